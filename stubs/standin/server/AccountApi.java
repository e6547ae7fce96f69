/*
 * Stand-in API server, account calls (a small replacement written for this project): tokens (guest, password,
 * refresh), registration, password reset link, profile, password change, addresses, push registration.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

final class AccountApi {

    static final int TOKEN_SECONDS = 1209599;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountApi() {
    }

    static void register() {
        AppServer.route("login", "POST", "token", AccountApi::token);
        AppServer.route("v2", "POST", "Account/Register", AccountApi::signUp);
        AppServer.route("v2", "POST", "Account/ObtainLocalAccessTokenForExternalLogin", AccountApi::externalLogin);
        AppServer.route("v2", "POST", "account/SendPasswordResetLink", AccountApi::resetLink);
        AppServer.route("v2", "GET", "user/FullProfile", AccountApi::profile);
        AppServer.route("v2", "POST", "user/UpdateProfile", AccountApi::updateProfile);
        AppServer.route("v2", "POST", "user/ChangePassword", AccountApi::changePassword);
        AppServer.route("v2", "POST", "Address", AccountApi::saveAddress);
        AppServer.route("v2", "DELETE", "Address", AccountApi::deleteAddress);
        AppServer.route("v2", "POST", "PushNotification/RegisterClient", AccountApi::registerClient);
    }

    /** password grant with UserName = login; without = guest; refresh_token grant = refresh. */
    static JsonElement token(Req r) {
        Store s = r.s;
        String grant = r.str("grant_type", "");
        int userId;
        if (grant.equalsIgnoreCase("refresh_token")) {
            String refresh = r.str("refresh_token");
            Integer id = refresh == null ? null : s.refreshTokens.remove(refresh);
            // the splash screen looks for a bare "invalid_grant"
            if (id == null) throw Fail.grant(null);
            userId = id;
        } else if (grant.equalsIgnoreCase("password")) {
            String name = r.str("UserName");
            if (name == null || name.trim().isEmpty()) {
                userId = 0;
            } else {
                Store.User u = s.userByEmail(name);
                if (u == null || !u.password.equals(r.str("Password", ""))) {
                    throw Fail.grant("The user name or password is incorrect.");
                }
                userId = u.id;
            }
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("error", "unsupported_grant_type");
            throw new Fail(400, o);
        }
        String access = newToken();
        String refresh = newToken();
        s.accessTokens.put(access, userId);
        s.refreshTokens.put(refresh, userId);
        Store.User u = s.user(userId);
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        long now = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        o.addProperty("refresh_token", refresh);
        o.addProperty("userName", u == null ? "guest" : u.email);
        o.addProperty("as:full_name", u == null ? "Guest" : u.fullName());
        o.addProperty(".issued", http.format(new Date(now)));
        o.addProperty(".expires", http.format(new Date(now + TOKEN_SECONDS * 1000L)));
        return o;
    }

    /**
     * A Facebook or Google log-in: the provider's token is taken as given (no provider to ask here); the user with
     * that email logs in, or is made from the provider's name and email first.
     */
    static JsonElement externalLogin(Req r) {
        Store s = r.s;
        String email = r.str("Email", "").trim();
        String provider = r.str("Provider", "");
        if (r.str("ExternalAccessToken", "").isEmpty() || email.isEmpty()
                || !(provider.equals("Facebook") || provider.equals("Google"))) {
            throw Fail.message(400, "The external login could not be verified.");
        }
        Store.User u = s.userByEmail(email);
        if (u == null) {
            u = new Store.User();
            u.id = s.nextId();
            u.email = email;
            u.password = newToken();
            String[] name = r.str("FullName", "").trim().split("\\s+", 2);
            u.firstName = name[0];
            u.lastName = name.length > 1 ? name[1] : "";
            s.users.add(u);
        }
        String access = newToken();
        s.accessTokens.put(access, u.id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", access);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        return o;
    }

    private static String newToken() {
        byte[] b = new byte[24];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static JsonElement signUp(Req r) {
        Store s = r.s;
        String email = r.str("Email", "").trim();
        String password = r.str("Password", "");
        if (email.isEmpty() || !email.contains("@")) throw Fail.message(400, "The Email field is not a valid e-mail address.");
        if (password.length() < 6) throw Fail.message(400, "The Password must be at least 6 characters long.");
        if (!password.equals(r.str("ConfirmPassword", ""))) {
            throw Fail.message(400, "The password and confirmation password do not match.");
        }
        if (s.userByEmail(email) != null) throw Fail.message(400, "Email '" + email + "' is already taken.");
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.email = email;
        u.password = password;
        u.firstName = r.str("FirstName", "");
        u.lastName = r.str("LastName", "");
        u.phone = r.str("PhoneNumber", "");
        s.users.add(u);
        return msg("SUCCESS", "Your account has been created. Please log in with your email and password.");
    }

    static JsonElement resetLink(Req r) {
        Store s = r.s;
        String email = r.str("email");
        Store.User u = s.userByEmail(email);
        if (u == null) throw Fail.message(400, "No account is registered with " + email + ".");
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "passwordReset");
        entry.addProperty("email", u.email);
        s.log.add(entry);
        JsonObject o = new JsonObject();
        o.addProperty("Message", "A password reset link has been sent to " + u.email + ".");
        return o;
    }

    static JsonElement profile(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        int orderCount = 0;
        for (Store.Order o : s.orders) if (o.userId == u.id) orderCount++;
        JsonObject o = new JsonObject();
        o.addProperty("UserId", u.id);
        o.addProperty("UserName", u.email);
        o.addProperty("FirstName", u.firstName);
        o.addProperty("LastName", u.lastName);
        o.addProperty("FullName", u.fullName());
        o.addProperty("Email", u.email);
        o.addProperty("PhoneNumber", u.phone);
        o.addProperty("OrderHistoryCount", orderCount);
        o.addProperty("TotalLoyaltyPoints", u.totalPoints);
        o.addProperty("RedeemableLoyaltyPoints", u.redeemablePoints);
        JsonArray list = new JsonArray();
        for (Store.Address a : u.addresses) {
            JsonObject j = addressJson(u, a);
            int count = s.servingVendors(new double[]{a.lat, a.lng}).size();
            j.addProperty("ServingRestaurantCount", count);
            j.addProperty("ServingRestaurantText", servingText(count));
            j.addProperty("ServingRestaurantTextColor", count > 0 ? "#4CAF50" : "#F44336");
            list.add(j);
        }
        o.add("Addresses", list);
        return o;
    }

    static String servingText(int count) {
        if (count == 0) return "No restaurants deliver here yet";
        return count == 1 ? "1 restaurant delivers here" : count + " restaurants deliver here";
    }

    static JsonObject addressJson(Store.User u, Store.Address a) {
        JsonObject j = new JsonObject();
        j.addProperty("Id", a.id);
        j.addProperty("UserId", u.id);
        j.addProperty("FirstName", a.firstName != null ? a.firstName : u.firstName);
        j.addProperty("LastName", a.lastName != null ? a.lastName : u.lastName);
        j.addProperty("FullName", ((a.firstName != null ? a.firstName : u.firstName) + " "
                + (a.lastName != null ? a.lastName : u.lastName)).trim());
        j.addProperty("Email", a.email != null ? a.email : u.email);
        j.addProperty("Organization", a.organization);
        j.addProperty("Address1", a.address1);
        j.addProperty("Address2", a.address2);
        j.addProperty("Phone1", a.phone1);
        j.addProperty("Phone2", a.phone2);
        j.addProperty("LocationLat", a.lat);
        j.addProperty("LocationLng", a.lng);
        j.addProperty("AddressLabel", a.label);
        j.addProperty("IsDefault", a.isDefault);
        return j;
    }

    static JsonElement updateProfile(Req r) {
        Store.User u = r.user();
        String first = r.str("Firstname");
        String last = r.str("Lastname");
        String full = r.str("FullName");
        if ((first == null || first.trim().isEmpty()) && full != null && !full.trim().isEmpty()) {
            String[] parts = full.trim().split("\\s+", 2);
            first = parts[0];
            last = parts.length > 1 ? parts[1] : "";
        }
        if (first == null || first.trim().isEmpty()) throw Fail.message(400, "The first name is required.");
        u.firstName = first.trim();
        u.lastName = last == null ? "" : last.trim();
        String phone = r.str("PhoneNumber");
        if (phone != null) u.phone = phone.trim();
        return msg("SUCCESS", "Your profile has been updated.");
    }

    static JsonElement changePassword(Req r) {
        Store.User u = r.user();
        if (!u.password.equals(r.str("OldPassword", ""))) throw Fail.message(400, "Incorrect password.");
        String next = r.str("Newpassword", "");
        if (next.length() < 6) throw Fail.message(400, "The new password must be at least 6 characters long.");
        if (!next.equals(r.str("ConfirmPassword", ""))) {
            throw Fail.message(400, "The new password and confirmation password do not match.");
        }
        u.password = next;
        return msg("SUCCESS", "Your password has been changed.");
    }

    /** Id 0 adds an address; another Id edits that address. */
    static JsonElement saveAddress(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        int id = r.num("Id", 0);
        Store.Address a;
        if (id == 0) {
            a = new Store.Address();
            a.id = s.nextId();
        } else {
            a = Store.address(u, id);
            if (a == null) throw Fail.message(400, "The address was not found.");
        }
        String address1 = r.str("Address1", "").trim();
        Double lat = r.dbl("LocationLat");
        Double lng = r.dbl("LocationLng");
        if (address1.isEmpty()) throw Fail.message(400, "The address is required.");
        if (lat == null || lng == null) throw Fail.message(400, "The location of the address is required.");
        a.address1 = address1;
        a.address2 = r.str("Address2", "");
        a.lat = lat;
        a.lng = lng;
        a.label = r.str("AddressLabel", "");
        a.phone1 = r.str("Phone1", "");
        a.phone2 = r.str("Phone2", "");
        a.organization = r.str("Organization", "");
        a.firstName = r.str("FirstName");
        a.lastName = r.str("LastName");
        a.email = r.str("Email");
        boolean makeDefault = r.bool("IsDefault", false) || u.addresses.isEmpty() && id == 0;
        if (id == 0) u.addresses.add(a);
        if (makeDefault) for (Store.Address other : u.addresses) other.isDefault = other == a;
        JsonObject o = msg("SUCCESS", id == 0 ? "The address has been added." : "The address has been updated.");
        o.addProperty("ReturnId", a.id);
        return o;
    }

    static JsonElement deleteAddress(Req r) {
        Store.User u = r.user();
        int id = r.num("AddressId", 0);
        for (Iterator<Store.Address> it = u.addresses.iterator(); it.hasNext(); ) {
            Store.Address a = it.next();
            if (a.id == id) {
                it.remove();
                if (a.isDefault && !u.addresses.isEmpty()) u.addresses.get(0).isDefault = true;
                return new JsonPrimitive("Deleted");
            }
        }
        throw Fail.message(400, "The address was not found.");
    }

    static JsonElement registerClient(Req r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "pushRegistration");
        entry.addProperty("registrationId", r.str("RegistrationId", ""));
        entry.addProperty("platform", r.str("platform", ""));
        Store.User u = r.userOrNull();
        entry.addProperty("userId", u == null ? 0 : u.id);
        r.s.log.add(entry);
        return msg("SUCCESS", "Registered.");
    }

    static JsonObject msg(String type, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgType", type);
        o.addProperty("MsgText", text);
        return o;
    }
}
