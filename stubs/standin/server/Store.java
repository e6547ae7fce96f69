/*
 * Stand-in for the app's server-side data (a small replacement written for this project): the in-memory state
 * of the stand-in API server, loaded from seed.json, with the computations several endpoints share.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    /** Every request and every rider tick runs under this lock. */
    static final Object LOCK = new Object();
    static Store state;

    // ---- seed model (field names follow seed.json) ----

    static class Seed {
        JsonObject app;
        Charges charges;
        List<City> cities;
        List<JsonObject> paymentMethods;
        JsonObject gateways;
        List<Reason> cancelReasons;
        List<Category> categories;
        List<Vendor> vendors;
        List<JsonObject> layouts;
        List<Coupon> coupons;
        List<User> users;
        List<Rider> riders;
        List<Order> orders;
        Shake shakeGame;
        ArGame arGame;
        List<Match> matches;
        Live live;
    }

    static class Charges { double vatRate; double freeKm; double perKm; int pointsPerHundred; }
    static class City { String name; double lat; double lng; double radiusKm; String topBanner; String popupImage; }
    static class Reason { int id; String title; }
    static class Category { int id; String title; String icon; String menuIcon; int displayOrder; boolean featured; }

    static class Vendor {
        int id; String name; String shortName; String address1; String address2; double lat; double lng;
        String cuisine; String cuisineTags; String keyword; List<Integer> categories = new ArrayList<>();
        String logo; String cover; double minOrder; double serviceCharge; boolean vat; double deliveryCharge;
        double radiusKm; String open; String close; boolean closed; String closeLabel = ""; String closeNotice = "";
        double rating; boolean featured; String promoText = ""; String notice = ""; String type = "Restaurant";
        String phone1 = ""; String phone2 = ""; String website = ""; String description = "";
        boolean acceptsDelivery; boolean acceptsTakeout; String recurringDays = ""; boolean allowAR; int radiusAR;
        boolean multivendor; boolean allowSortByCategory; String itemAddWarning = "";
        List<MenuCategory> menu = new ArrayList<>();
    }

    static class MenuCategory {
        int id; String name; String desc = ""; String icon = "";
        List<SubCategory> subcategories; List<Item> items;
    }

    static class SubCategory { int id; String name; List<Item> items = new ArrayList<>(); }

    static class Item {
        int id; String name; double price; double oldPrice; String desc = ""; String tags = ""; String displayTag = "";
        String image = ""; String brand; boolean recommended; boolean beverage; int deliveryTargetId;
        transient Vendor vendor;
        transient MenuCategory category;
    }

    static class Coupon {
        int id; int vendorId; String code; String type; double value; double maxDiscount; double minOrder;
        String description = ""; String title; String rules; String expiry;
    }

    static class User {
        int id; String email; String password; String firstName = ""; String lastName = ""; String phone = "";
        int totalPoints; int redeemablePoints;
        Set<Integer> favouriteVendors = new LinkedHashSet<>();
        Set<Integer> favouriteProducts = new LinkedHashSet<>();
        List<Address> addresses = new ArrayList<>();
        List<Inbox> inbox = new ArrayList<>();
        transient List<Coupon> ownCoupons = new ArrayList<>();
        transient Map<String, Coupon> shakeWins = new LinkedHashMap<>();
        transient Set<String> claimedShake = new LinkedHashSet<>();
        transient Set<Integer> arClaimed = new LinkedHashSet<>();

        String fullName() {
            return (firstName + " " + lastName).trim();
        }
    }

    static class Address {
        int id; String label = ""; String address1 = ""; String address2 = ""; double lat; double lng;
        String phone1 = ""; String phone2 = ""; String organization = ""; boolean isDefault;
        String firstName; String lastName; String email;
    }

    static class Inbox {
        String title; String message; String image = ""; String category = ""; String badgeColor = ""; String sentOn;
        JsonObject link;
    }

    static class Rider { int id; String name; String phone; String image; String details; List<double[]> route = new ArrayList<>(); }

    static class OrderItem {
        int productId; int quantity; String note = "";
        String name; double price; String description;
    }

    static class Feedback {
        int id; double DeliveryDriverScore; double CustomerServiceScore; double FoodConditionScore;
        String Comment = ""; String CreatedOn; List<Answer> answers = new ArrayList<>();

        double overall() {
            return Math.round((DeliveryDriverScore + CustomerServiceScore + FoodConditionScore) / 3.0 * 10) / 10.0;
        }
    }

    static class Answer { int id; String value; }

    static class Order {
        int id; String number; int userId; int vendorId; String date; String status; int paymentMethodId;
        String paymentStatus; int addressId; String deliveryType = "DELIVERY"; String deliveryDateTime = "ASAP";
        List<OrderItem> items = new ArrayList<>(); Integer riderId; double riderTip; String note = "";
        boolean bookmarked; Feedback feedback; int cancelReasonId; String cancelReason = "";
        String couponCode = ""; int reward; boolean tipCancelled; String tipCancelReason = "";
        boolean recurring; String recurringStart = ""; String recurringEnd = ""; String recurringTime = "";
        String recurringDays = "";
        transient Totals totals;
    }

    static class Shake {
        int gameId; boolean show; String start; String end; String rules; String disallowMsg; List<Coupon> prizes;
    }

    static class ArGame { String rules; String noMessage; List<Coupon> coupons = new ArrayList<>(); }

    static class Option { int id; String title; String image; }

    static class Match { int id; String question; Option optionA; Option optionB; int drawId; boolean hasDraw; }

    static class Live { boolean started; String id; String notStartedMsg; }

    static class Cart {
        int id; int vendorId; String note = ""; String dateTime;
        boolean recommendationShown;
        List<CartItem> items = new ArrayList<>();
    }

    static class CartItem { int id; int productId; int quantity; String note = ""; String dateTime; }

    static class Payment {
        String prn; String code; int cartId; int userId; double amount; boolean paid;
    }

    /** The money rows of a basket or an order. */
    static class Totals {
        double subTotal; double discount; double service; double delivery; double vat; double reward; double tip;
        String couponCode = ""; String couponDesc = "";

        double total() {
            return round(subTotal - discount + service + delivery + vat - reward + tip);
        }

        JsonArray rows() {
            JsonArray rows = new JsonArray();
            rows.add(row(1, "Sub Total", subTotal, "", ""));
            rows.add(row(2, "Discount", discount, couponCode, couponDesc));
            rows.add(row(3, "Service Charge", service, "", ""));
            rows.add(row(4, "Delivery Charge", delivery, "", ""));
            rows.add(row(5, "VAT", vat, "", ""));
            rows.add(row(6, "Reward Points", reward, "", ""));
            if (tip > 0) rows.add(row(7, "Rider Tip", tip, "TIP", ""));
            rows.add(row(8, "Grand Total", total(), "", ""));
            return rows;
        }

        private static JsonObject row(int id, String label, double value, String code, String desc) {
            JsonObject o = new JsonObject();
            o.addProperty("RowId", id);
            o.addProperty("Label", label);
            o.addProperty("Value", money(value));
            o.addProperty("Code", code);
            o.addProperty("Description", desc);
            return o;
        }
    }

    // ---- state ----

    final Seed seed;
    final Map<Integer, Vendor> vendors = new LinkedHashMap<>();
    final Map<Integer, Item> items = new LinkedHashMap<>();
    final List<User> users;
    final List<Order> orders;
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, Integer> refreshTokens = new HashMap<>();
    final Map<Integer, List<Cart>> carts = new HashMap<>();
    final Map<String, Payment> payments = new HashMap<>();
    final Map<Integer, Integer> riderProgress = new HashMap<>();
    final List<JsonObject> log = new ArrayList<>();
    final List<String> predictions = new ArrayList<>();
    int nextId = 100000;

    Store(Seed seed) {
        this.seed = seed;
        for (Vendor v : seed.vendors) {
            vendors.put(v.id, v);
            for (MenuCategory c : v.menu) {
                for (Item i : allItems(c)) {
                    i.vendor = v;
                    i.category = c;
                    items.put(i.id, i);
                }
            }
        }
        users = seed.users;
        orders = seed.orders;
        for (Order o : orders) {
            for (OrderItem oi : o.items) {
                Item item = items.get(oi.productId);
                oi.name = item.name;
                oi.price = item.price;
                oi.description = item.desc;
            }
            Address a = address(user(o.userId), o.addressId);
            Vendor v = vendors.get(o.vendorId);
            double sub = 0;
            for (OrderItem oi : o.items) sub += oi.price * oi.quantity;
            Double km = a == null ? null : distanceKm(v.lat, v.lng, a.lat, a.lng);
            o.totals = totals(v, sub, null, 0, null, km, o.deliveryType);
            o.totals.tip = o.riderTip;
            if (o.cancelReasonId > 0) o.cancelReason = cancelReasonTitle(o.cancelReasonId);
            if (o.feedback != null && o.feedback.id == 0) o.feedback.id = nextId();
        }
    }

    /** Reads the seed: -Dstandin.seed, the class path (standin/server/seed.json), or the source tree. */
    static Store load() {
        try {
            String prop = System.getProperty("standin.seed");
            Reader reader = null;
            if (prop != null) {
                reader = Files.newBufferedReader(new File(prop).toPath(), StandardCharsets.UTF_8);
            } else {
                InputStream in = Store.class.getResourceAsStream("seed.json");
                if (in != null) {
                    reader = new InputStreamReader(in, StandardCharsets.UTF_8);
                } else {
                    for (String p : new String[]{"stubs/standin/server/seed.json", "../stubs/standin/server/seed.json"}) {
                        if (new File(p).isFile()) {
                            reader = Files.newBufferedReader(new File(p).toPath(), StandardCharsets.UTF_8);
                            break;
                        }
                    }
                }
            }
            if (reader == null) throw new IllegalStateException("seed.json not found (set -Dstandin.seed)");
            try (Reader r = reader) {
                return new Store(new Gson().fromJson(r, Seed.class));
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- look-ups ----

    static List<Item> allItems(MenuCategory c) {
        List<Item> list = new ArrayList<>();
        if (c.subcategories != null) for (SubCategory s : c.subcategories) list.addAll(s.items);
        if (c.items != null) list.addAll(c.items);
        return list;
    }

    User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) if (u.email.equalsIgnoreCase(email == null ? "" : email.trim())) return u;
        return null;
    }

    static Address address(User u, int id) {
        if (u == null) return null;
        for (Address a : u.addresses) if (a.id == id) return a;
        return null;
    }

    Order order(User u, String idOrNumber) {
        if (idOrNumber == null) return null;
        String key = idOrNumber.trim();
        for (Order o : orders) {
            if (o.userId == u.id && (String.valueOf(o.id).equals(key) || o.number.equalsIgnoreCase(key))) return o;
        }
        return null;
    }

    Rider rider(Integer id) {
        if (id == null) return null;
        for (Rider r : seed.riders) if (r.id == id) return r;
        return null;
    }

    Category category(int id) {
        for (Category c : seed.categories) if (c.id == id) return c;
        return null;
    }

    JsonObject paymentMethod(int id) {
        for (JsonObject m : seed.paymentMethods) if (m.get("paymentid").getAsInt() == id) return m;
        return null;
    }

    String cancelReasonTitle(int id) {
        for (Reason r : seed.cancelReasons) if (r.id == id) return r.title;
        return "";
    }

    List<Cart> carts(User u) {
        return carts.computeIfAbsent(u.id, k -> new ArrayList<>());
    }

    Cart cart(User u, int vendorId) {
        for (Cart c : carts(u)) if (c.vendorId == vendorId) return c;
        return null;
    }

    static double cartSubTotal(Store s, Cart c) {
        double sum = 0;
        for (CartItem ci : c.items) sum += s.items.get(ci.productId).price * ci.quantity;
        return round(sum);
    }

    int nextId() {
        return ++nextId;
    }

    // ---- geography ----

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    City cityAt(double lat, double lng) {
        City best = null;
        double bestKm = Double.MAX_VALUE;
        for (City c : seed.cities) {
            double km = distanceKm(lat, lng, c.lat, c.lng);
            if (km <= c.radiusKm && km < bestKm) {
                best = c;
                bestKm = km;
            }
        }
        return best;
    }

    static boolean serves(Vendor v, double[] loc) {
        return loc == null || distanceKm(v.lat, v.lng, loc[0], loc[1]) <= v.radiusKm;
    }

    List<Vendor> servingVendors(double[] loc) {
        List<Vendor> list = new ArrayList<>();
        for (Vendor v : seed.vendors) if (serves(v, loc)) list.add(v);
        return list;
    }

    // ---- money ----

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    double deliveryCharge(Vendor v, Double km) {
        double charge = v.deliveryCharge;
        if (km != null && km > seed.charges.freeKm) charge += Math.ceil(km - seed.charges.freeKm) * seed.charges.perKm;
        return charge;
    }

    /** A coupon the user may use at this vendor, or null when the code is unknown. */
    Coupon coupon(User u, String code) {
        if (code == null) return null;
        for (Coupon c : seed.coupons) if (c.code.equalsIgnoreCase(code.trim())) return c;
        if (u != null) for (Coupon c : u.ownCoupons) if (c.code.equalsIgnoreCase(code.trim())) return c;
        return null;
    }

    /**
     * The basket's rows: coupon and reward points are checked here; an unusable one is a 400 with the reason.
     */
    Totals totals(Vendor v, double subTotal, String couponCode, int rewardPoints, User u, Double km, String deliveryType) {
        Totals t = new Totals();
        t.subTotal = round(subTotal);
        if (couponCode != null && !couponCode.trim().isEmpty() && !"null".equalsIgnoreCase(couponCode.trim())) {
            Coupon c = coupon(u, couponCode);
            if (c == null) throw Fail.message(400, "The coupon code " + couponCode.trim() + " is not valid.");
            if (c.vendorId != 0 && c.vendorId != v.id) {
                throw Fail.message(400, "The coupon code " + c.code + " is valid at " + vendors.get(c.vendorId).name + " only.");
            }
            if (subTotal < c.minOrder) {
                throw Fail.message(400, "The coupon code " + c.code + " needs an order of at least Rs " + money(c.minOrder) + ".");
            }
            double d = "percent".equals(c.type) ? subTotal * c.value / 100.0 : c.value;
            if (c.maxDiscount > 0) d = Math.min(d, c.maxDiscount);
            t.discount = round(Math.min(d, subTotal));
            t.couponCode = c.code;
            t.couponDesc = c.description;
        }
        if (rewardPoints > 0) {
            if (u == null || rewardPoints > u.redeemablePoints) {
                throw Fail.message(400, "You do not have " + rewardPoints + " redeemable reward points.");
            }
            t.reward = rewardPoints;
        }
        double afterDiscount = t.subTotal - t.discount;
        t.service = round(afterDiscount * v.serviceCharge);
        t.delivery = "PICKUP".equalsIgnoreCase(deliveryType) ? 0 : deliveryCharge(v, km);
        t.vat = v.vat ? round((afterDiscount + t.service) * seed.charges.vatRate) : 0;
        t.reward = Math.min(t.reward, afterDiscount + t.service + t.vat);
        return t;
    }

    // ---- time ----

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date());
    }

    /** Seed and stored dates are "yyyy-MM-dd HH:mm"; the app reads "MM/dd/yyyy HH:mm". */
    static String appDate(String stored) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(stored);
            return new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.ENGLISH).format(d);
        } catch (Exception e) {
            return stored;
        }
    }

    static Date parseDate(String s) {
        if (s == null) return null;
        for (String p : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd", "MM/dd/yyyy", "dd/MM/yyyy", "MM-dd-yyyy"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
                f.setLenient(false);
                return f.parse(s.trim());
            } catch (Exception ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** "10:00" -> "10:00 AM". */
    static String clock(String hhmm) {
        try {
            Date d = new SimpleDateFormat("HH:mm", Locale.ENGLISH).parse(hhmm);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(d);
        } catch (Exception e) {
            return hhmm;
        }
    }
}
