/*
 * Stand-in API server, basket and checkout calls (a small replacement written for this project): carts per
 * vendor, totals with delivery charge, coupon and reward points, checkout configuration, validation, payment
 * gateway configuration and order placement.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

final class CartApi {

    static final String PAY_URL = "https://app.example/payment/";
    static final String RETURN_URL = "https://app.example/payment/return";

    private CartApi() {
    }

    static void register() {
        AppServer.route("v2", "GET", "ShoppingCart/GetCarts", CartApi::getCarts);
        AppServer.route("v2", "POST", "ShoppingCart/Item", CartApi::changeItem);
        AppServer.route("v2", "DELETE", "ShoppingCart/Item", CartApi::deleteItem);
        AppServer.route("v2", "DELETE", "ShoppingCart/deleteCart", CartApi::deleteCart);
        AppServer.route("v2", "GET", "ShoppingCart/GetTotals_Mobile", CartApi::totals);
        AppServer.route("v2", "GET", "ShoppingCart/RecommendationShown", CartApi::recommendationShown);
        AppServer.route("v2", "GET", "checkout/checkoutconfig", CartApi::checkoutConfig);
        AppServer.route("v2", "GET", "Settings/GetAvailableDays", CartApi::availableDays);
        AppServer.route("v2", "POST", "Checkout/Validate", CartApi::validate);
        AppServer.route("v2", "POST", "Checkout/CheckoutOrders", CartApi::checkout);
        AppServer.route("v2", "GET", "Checkout/GetPaymentGatewayInfo", CartApi::gatewayInfo);
        AppServer.route("v2", "GET", "Checkout/FONEPAY_Config", r -> pageConfig(r, "FONEPAY_PP"));
        AppServer.route("v2", "GET", "Checkout/IMEPAY_Config", r -> pageConfig(r, "IMEPAY"));
        AppServer.route("v2", "GET", "Checkout/CYBNICASIA_Config", r -> pageConfig(r, "CSNICA"));
        AppServer.route("v2", "GET", "Checkout/Esewa_Config", CartApi::esewaConfig);
    }

    // ---- carts ----

    static JsonArray cartsJson(Store s, Store.User u) {
        JsonArray out = new JsonArray();
        for (Store.Cart c : s.carts(u)) out.add(cartJson(s, u, c));
        return out;
    }

    static JsonObject cartJson(Store s, Store.User u, Store.Cart c) {
        Store.Vendor v = s.vendors.get(c.vendorId);
        Store.Address home = defaultAddress(u);
        JsonObject o = new JsonObject();
        o.addProperty("ShoppingCartId", c.id);
        o.addProperty("VendorId", String.valueOf(v.id));
        o.addProperty("VendorName", v.name);
        o.addProperty("VendorLocation", v.address1);
        o.addProperty("VendorLogo", v.logo);
        o.addProperty("OpeningHours", CatalogApi.openingHours(v));
        o.addProperty("Distance", home == null ? 0 : Store.round(Store.distanceKm(v.lat, v.lng, home.lat, home.lng)));
        o.addProperty("DateTime", c.dateTime);
        o.addProperty("Note", c.note);
        o.addProperty("ItemsJson", "");
        JsonArray items = new JsonArray();
        int row = 0;
        for (Store.CartItem ci : c.items) {
            Store.Item i = s.items.get(ci.productId);
            JsonObject j = new JsonObject();
            j.addProperty("ShoppingCartItemId", ci.id);
            j.addProperty("ShoppingCartId", c.id);
            j.addProperty("ProductId", i.id);
            j.addProperty("Name", i.name);
            j.addProperty("Description", i.desc);
            j.addProperty("Image", i.image);
            // Price and OldPrice are line amounts (unit price times quantity)
            j.addProperty("Price", Store.round(i.price * ci.quantity));
            j.addProperty("OldPrice", Store.round(i.oldPrice * ci.quantity));
            j.addProperty("Quantity", ci.quantity);
            j.addProperty("Note", ci.note);
            j.addProperty("IsFavourite", u.favouriteProducts.contains(i.id) ? 1 : 0);
            j.addProperty("IsBeverage", i.beverage);
            j.addProperty("ProductDeliveryTargetId", i.deliveryTargetId);
            j.addProperty("RowNumber", ++row);
            j.addProperty("DateTime", ci.dateTime);
            j.addProperty("tags", i.tags);
            items.add(j);
        }
        o.add("ShoppingCartItems", items);
        return o;
    }

    static Store.Address defaultAddress(Store.User u) {
        for (Store.Address a : u.addresses) if (a.isDefault) return a;
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    static JsonElement getCarts(Req r) {
        return cartsJson(r.s, r.user());
    }

    /** Sets the item's quantity in the vendor's cart (0 removes it); the changed cart comes first. */
    static JsonElement changeItem(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Vendor v = s.vendors.get(r.num("VendorId", 0));
        Store.Item item = s.items.get(r.num("ProductId", 0));
        if (v == null || item == null || item.vendor != v) throw Fail.message(400, "This item is no longer available.");
        int qty = r.num("Quantity", 1);
        String note = r.str("Note", "");
        if (note.equals("null")) note = "";
        List<Store.Cart> carts = s.carts(u);
        Store.Cart cart = s.cart(u, v.id);
        String now = Store.now("yyyy-MM-dd HH:mm");
        if (cart == null) {
            if (qty <= 0) throw Fail.message(400, "The item is not in your basket.");
            cart = new Store.Cart();
            cart.id = s.nextId();
            cart.vendorId = v.id;
            cart.dateTime = now;
        }
        Store.CartItem line = null;
        for (Store.CartItem ci : cart.items) if (ci.productId == item.id) line = ci;
        if (qty <= 0) {
            if (line != null) cart.items.remove(line);
        } else {
            if (line == null) {
                line = new Store.CartItem();
                line.id = s.nextId();
                line.productId = item.id;
                cart.items.add(line);
            }
            line.quantity = qty;
            line.note = note;
            line.dateTime = now;
        }
        carts.remove(cart);
        if (!cart.items.isEmpty()) carts.add(0, cart);
        return cartsJson(s, u);
    }

    static JsonElement deleteItem(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        int id = r.num("ShoppingCartItemId", 0);
        for (Iterator<Store.Cart> it = s.carts(u).iterator(); it.hasNext(); ) {
            Store.Cart c = it.next();
            if (c.items.removeIf(ci -> ci.id == id)) {
                if (c.items.isEmpty()) it.remove();
                return cartsJson(s, u);
            }
        }
        throw Fail.message(400, "The basket item was not found.");
    }

    static JsonElement deleteCart(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        int id = r.num("ShoppingCartId", 0);
        if (!s.carts(u).removeIf(c -> c.id == id)) throw Fail.message(400, "The basket was not found.");
        return cartsJson(s, u);
    }

    // ---- totals ----

    static JsonElement totals(Req r) {
        Store s = r.s;
        Store.User u = r.userOrNull();
        Store.Vendor v = s.vendors.get(r.num("VendorId", 0));
        if (v == null) throw Fail.message(400, "The restaurant was not found.");
        Store.Cart cart = u == null ? null : s.cart(u, v.id);
        double sub = cart != null ? Store.cartSubTotal(s, cart) : (r.dbl("SubTotal") == null ? 0 : r.dbl("SubTotal"));
        Store.Address a = Store.address(u, r.num("addressId", 0));
        double[] loc = a != null ? new double[]{a.lat, a.lng} : r.loc();
        Double km = loc == null ? null : Store.distanceKm(v.lat, v.lng, loc[0], loc[1]);
        Store.Totals t = s.totals(v, sub, r.str("CouponCode"), r.num("Reward", 0), u, km, "DELIVERY");
        JsonObject o = new JsonObject();
        o.add("totals", t.rows());
        JsonObject vendor = new JsonObject();
        vendor.addProperty("VendorLocation", v.address1);
        vendor.addProperty("VendorName", v.name);
        vendor.addProperty("VendorMinOrder", v.minOrder);
        vendor.addProperty("VendorLogo", v.logo);
        vendor.addProperty("OpeningHours", CatalogApi.openingHours(v));
        o.add("vendor", vendor);
        JsonArray items = new JsonArray();
        for (Store.MenuCategory c : v.menu) {
            for (Store.Item i : Store.allItems(c)) {
                boolean inCart = false;
                if (cart != null) for (Store.CartItem ci : cart.items) inCart |= ci.productId == i.id;
                if (!i.recommended || inCart) continue;
                JsonObject j = new JsonObject();
                j.addProperty("productId", String.valueOf(i.id));
                j.addProperty("name", i.name);
                j.addProperty("price", i.price);
                j.addProperty("oldprice", i.oldPrice);
                j.addProperty("productDesc", i.desc);
                j.addProperty("ProductImage", i.image);
                j.addProperty("ProductGridImage", i.image);
                j.addProperty("IsFavouriteProduct", u != null && u.favouriteProducts.contains(i.id));
                items.add(j);
            }
        }
        JsonObject rec = new JsonObject();
        rec.addProperty("id", v.id);
        rec.addProperty("title", "Goes well with your order");
        rec.addProperty("showDialog", "basket".equalsIgnoreCase(r.str("page", "")) && items.size() > 0
                && !(cart != null && cart.recommendationShown));
        rec.addProperty("linkTitle", "Show Recommendations");
        rec.add("items", items);
        o.add("recommendation", rec);
        o.addProperty("DoNotCallText", "Confirm my order without calling me");
        o.addProperty("ShowRiderTipSection", "confirm".equalsIgnoreCase(r.str("page", "")));
        return o;
    }

    static JsonElement recommendationShown(Req r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "recommendationShown");
        entry.addProperty("shoppingCartId", r.str("ShoppingCartId", ""));
        r.s.log.add(entry);
        Store.Cart c = cartById(r.s, r.user(), r.num("ShoppingCartId", 0));
        if (c != null) c.recommendationShown = true;
        return AccountApi.msg("SUCCESS", "Logged.");
    }

    // ---- checkout configuration ----

    static Store.Cart cartById(Store s, Store.User u, int id) {
        for (Store.Cart c : s.carts(u)) if (c.id == id) return c;
        return null;
    }

    static JsonElement checkoutConfig(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Cart cart = cartById(s, u, r.num("shoppingCartID", 0));
        if (cart == null) throw Fail.message(400, "The basket was not found.");
        Store.Vendor v = s.vendors.get(cart.vendorId);
        JsonObject o = new JsonObject();
        JsonArray dates = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 3; d++) {
            JsonObject date = new JsonObject();
            boolean available = !(v.closed && d == 0);
            date.addProperty("Name", d == 0 ? "Today" : d == 1 ? "Tomorrow"
                    : new SimpleDateFormat("EEE, dd MMM", Locale.ENGLISH).format(day.getTime()));
            date.addProperty("Value", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()));
            date.addProperty("Available", available);
            date.addProperty("UnavailableMsg", available ? "" : v.name + " is closed today.");
            JsonArray slots = new JsonArray();
            if (d == 0) slots.add(slot("As soon as possible", "ASAP", true, available));
            int open = Integer.parseInt(v.open.substring(0, 2));
            int close = Integer.parseInt(v.close.substring(0, 2));
            for (int h = open + 1; h <= close; h++) {
                String hhmm = String.format(Locale.US, "%02d:00", h);
                slots.add(slot(Store.clock(hhmm), hhmm, d > 0 && h == open + 1, available));
            }
            date.add("TimeSlots", slots);
            dates.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        o.add("AvailableDates", dates);
        JsonArray methods = new JsonArray();
        for (JsonObject m : s.seed.paymentMethods) methods.add(m.deepCopy());
        o.add("PaymentMethods", methods);
        int selected = r.num("selectedAddressID", 0);
        JsonArray addresses = new JsonArray();
        for (Store.Address a : u.addresses) {
            JsonObject j = AccountApi.addressJson(u, a);
            if (selected > 0) j.addProperty("IsDefault", a.id == selected);
            boolean reached = Store.distanceKm(v.lat, v.lng, a.lat, a.lng) <= v.radiusKm;
            j.addProperty("Available", reached);
            j.addProperty("UnavailableMsg", reached ? "" : v.name + " does not deliver here.");
            addresses.add(j);
        }
        o.add("Addresses", addresses);
        String msg = "";
        for (Store.CartItem ci : cart.items) {
            int target = s.items.get(ci.productId).deliveryTargetId;
            if (target > 0) msg = "Some items in your basket are delivered on a schedule: " + scheduleLabel(s, target) + ".";
        }
        o.addProperty("DeliveryTargetMsg", msg);
        return o;
    }

    private static String scheduleLabel(Store s, int id) {
        for (JsonElement e : s.seed.app.getAsJsonArray("deliverySchedule")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("ProductDeliveryTargetId").getAsInt() == id) return o.get("TargetLabel").getAsString();
        }
        return "";
    }

    private static JsonObject slot(String name, String value, boolean isDefault, boolean available) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.addProperty("Value", value);
        o.addProperty("IsDefault", isDefault);
        o.addProperty("Available", available);
        o.addProperty("UnavailableMsg", available ? "" : "Not available");
        return o;
    }

    /** The next seven days on which the vendor takes recurring orders. */
    static JsonElement availableDays(Req r) {
        Store.Vendor v = r.s.vendors.get(r.num("VendorId", 0));
        if (v == null) throw Fail.message(400, "The restaurant was not found.");
        JsonArray dates = new JsonArray();
        Calendar day = Calendar.getInstance();
        for (int d = 0; d < 7; d++) {
            String weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime());
            if (v.recurringDays.isEmpty() || v.recurringDays.contains(weekday)) {
                JsonObject o = new JsonObject();
                o.addProperty("Name", (d == 0 ? "Today" : d == 1 ? "Tomorrow" : weekday)
                        + new SimpleDateFormat(", dd MMM", Locale.ENGLISH).format(day.getTime()));
                o.addProperty("Value", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()));
                dates.add(o);
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        JsonObject o = new JsonObject();
        o.add("AvailableDates", dates);
        return o;
    }

    // ---- validation and order placement ----

    /** What a valid checkout request resolves to. */
    static final class Checkout {
        Store.Cart cart;
        Store.Vendor vendor;
        Store.Address address;
        Store.Totals totals;
        String deliveryType;
    }

    static Checkout check(Req r, Store.User u) {
        Store s = r.s;
        Checkout c = new Checkout();
        c.vendor = s.vendors.get(r.num("VendorId", 0));
        if (c.vendor == null) throw Fail.message(400, "The restaurant was not found.");
        c.cart = s.cart(u, c.vendor.id);
        if (c.cart == null || c.cart.items.isEmpty()) throw Fail.message(400, "Your basket for " + c.vendor.name + " is empty.");
        if (c.vendor.closed) throw Fail.message(400, c.vendor.name + " is closed at the moment.");
        c.deliveryType = "PICKUP".equalsIgnoreCase(r.str("DeliveryType", "")) ? "PICKUP" : "DELIVERY";
        Double km = null;
        if (c.deliveryType.equals("PICKUP")) {
            if (!c.vendor.acceptsTakeout) throw Fail.message(400, c.vendor.name + " does not take pickup orders.");
        } else {
            if (!c.vendor.acceptsDelivery) throw Fail.message(400, c.vendor.name + " does not deliver.");
            c.address = Store.address(u, r.num("ShippingAddressId", 0));
            double[] loc = c.address != null ? new double[]{c.address.lat, c.address.lng}
                    : Req.pair(r.dbl("LocationLat"), r.dbl("LocationLng"));
            if (loc == null) throw Fail.message(400, "Please choose a delivery address.");
            km = Store.distanceKm(c.vendor.lat, c.vendor.lng, loc[0], loc[1]);
            if (km > c.vendor.radiusKm) throw Fail.message(400, c.vendor.name + " does not deliver to this address.");
        }
        double sub = Store.cartSubTotal(s, c.cart);
        if (sub < c.vendor.minOrder) {
            throw Fail.message(400, "The minimum order at " + c.vendor.name + " is Rs " + Store.money(c.vendor.minOrder) + ".");
        }
        c.totals = s.totals(c.vendor, sub, r.str("Coupon"), r.num("Reward", 0), u, km, c.deliveryType);
        return c;
    }

    static JsonElement validate(Req r) {
        check(r, r.user());
        return AccountApi.msg("SUCCESS", "OK");
    }

    static JsonElement checkout(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Checkout c = check(r, u);
        JsonObject method = s.paymentMethod(r.num("PaymentMethodId", 1));
        String code = method == null ? "CASH" : method.get("code").getAsString();
        String paymentStatus = "Pending";
        String prn = r.str("PRN");
        if (code.equals("FONEPAY_PP") || code.equals("IMEPAY") || code.equals("CSNICA")) {
            Store.Payment p = prn == null ? null : s.payments.get(prn);
            if (p == null || !p.paid || p.cartId != c.cart.id) return AccountApi.msg("ERROR", "The payment was not completed.");
            paymentStatus = "Paid";
        } else if (code.equals("ESEWA")) {
            Store.Payment p = prn == null ? null : s.payments.get(prn);
            if (p == null || r.str("RefId", "").isEmpty() || "null".equals(r.str("RefId"))) {
                return AccountApi.msg("ERROR", "CALLBACK_VALIDATE_ERROR");
            }
            p.paid = true;
            paymentStatus = "Paid";
        } else if (code.equals("MELDEREL")) {
            String token = r.str("token", "");
            if (token.isEmpty() || token.equals("null")) return AccountApi.msg("ERROR", "The payment was not completed.");
            paymentStatus = "Paid";
        }
        Store.Order o = new Store.Order();
        int maxId = 0;
        for (Store.Order x : s.orders) maxId = Math.max(maxId, x.id);
        o.id = maxId + 1;
        o.number = "FM" + o.id;
        o.userId = u.id;
        o.vendorId = c.vendor.id;
        o.date = Store.now("yyyy-MM-dd HH:mm");
        o.status = "Pending";
        o.paymentMethodId = method == null ? 1 : method.get("paymentid").getAsInt();
        o.paymentStatus = paymentStatus;
        o.addressId = c.address == null ? 0 : c.address.id;
        o.deliveryType = c.deliveryType;
        o.deliveryDateTime = r.str("DeliveryDateTime", "ASAP");
        o.note = r.str("OrderNote", "");
        o.riderTip = Math.max(0, r.dbl("RiderTip") == null ? 0 : r.dbl("RiderTip"));
        o.couponCode = c.totals.couponCode;
        o.reward = (int) c.totals.reward;
        o.recurring = r.bool("IsRecurringOrder", false);
        if (o.recurring) {
            o.recurringStart = r.str("RecurringStartDate", "");
            o.recurringEnd = r.str("RecurringEndDate", "");
            o.recurringTime = r.str("RecurringTime", "");
            o.recurringDays = r.str("RecurringDaysOfWeek", "");
        }
        for (Store.CartItem ci : c.cart.items) {
            Store.Item i = s.items.get(ci.productId);
            Store.OrderItem oi = new Store.OrderItem();
            oi.productId = i.id;
            oi.quantity = ci.quantity;
            oi.note = ci.note;
            oi.name = i.name;
            oi.price = i.price;
            oi.description = i.desc;
            o.items.add(oi);
        }
        o.totals = c.totals;
        o.totals.tip = o.riderTip;
        s.orders.add(o);
        s.carts(u).remove(c.cart);
        u.redeemablePoints -= o.reward;
        u.ownCoupons.removeIf(k -> k.code.equalsIgnoreCase(o.couponCode));
        int earned = (int) (o.totals.total() / 100) * s.seed.charges.pointsPerHundred;
        u.totalPoints += earned;
        u.redeemablePoints += earned;
        Store.Inbox msg = new Store.Inbox();
        msg.title = "Order placed";
        msg.message = "Your order " + o.number + " from " + c.vendor.name + " has been placed.";
        msg.image = c.vendor.logo;
        msg.category = "Order";
        msg.badgeColor = "#4CAF50";
        msg.sentOn = o.date;
        msg.link = new JsonObject();
        msg.link.addProperty("type", "Order");
        msg.link.addProperty("action", "Direct");
        msg.link.addProperty("orderId", o.id);
        u.inbox.add(msg);
        JsonObject out = AccountApi.msg("SUCCESS", "Thank you! Your order has been placed.");
        out.addProperty("MsgText1", "Your order number is " + o.number + ".");
        out.addProperty("OrderNumber", o.number);
        out.addProperty("OrderId", String.valueOf(o.id));
        // predict and win runs while the seed has matches today
        out.addProperty("IsEventAvailable", !s.seed.matches.isEmpty());
        out.addProperty("EventImageUrl", "");
        return out;
    }

    // ---- payment gateways ----

    private static Store.Payment newPayment(Req r, String code, int cartId) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Cart cart = cartById(s, u, cartId);
        if (cart == null) throw Fail.message(400, "The basket was not found.");
        Store.Payment p = new Store.Payment();
        p.prn = "PRN" + s.nextId();
        p.code = code;
        p.cartId = cart.id;
        p.userId = u.id;
        Double amount = r.dbl("amount");
        p.amount = amount == null ? 0 : amount;
        s.payments.put(p.prn, p);
        return p;
    }

    /** Fonepay, IME Pay and card: a payment page on the stand-in that returns to RU. */
    static JsonElement pageConfig(Req r, String code) {
        Store.Payment p = newPayment(r, code, r.num("shoppingCartID", 0));
        JsonObject o = new JsonObject();
        o.addProperty("RequestURL", PAY_URL + p.prn);
        o.addProperty("PRN", p.prn);
        o.addProperty("RU", RETURN_URL);
        if (code.equals("CSNICA")) {
            JsonObject g = r.s.seed.gateways.getAsJsonObject("CSNICA");
            Store.User u = r.user();
            Store.Address a = defaultAddress(u);
            JsonObject f = new JsonObject();
            f.addProperty("access_key", g.get("access_key").getAsString());
            f.addProperty("profile_id", g.get("profile_id").getAsString());
            f.addProperty("transaction_uuid", UUID.randomUUID().toString());
            f.addProperty("signed_field_names", "access_key,profile_id,transaction_uuid,signed_field_names,"
                    + "unsigned_field_names,signed_date_time,locale,transaction_type,reference_number,amount,currency");
            f.addProperty("unsigned_field_names", "");
            f.addProperty("signed_date_time", Store.now("yyyy-MM-dd'T'HH:mm:ss'Z'"));
            f.addProperty("locale", g.get("locale").getAsString());
            f.addProperty("transaction_type", "sale");
            f.addProperty("reference_number", p.prn);
            f.addProperty("amount", Store.money(p.amount));
            f.addProperty("currency", g.get("currency").getAsString());
            f.addProperty("payment_method", "card");
            f.addProperty("bill_to_forename", u.firstName);
            f.addProperty("bill_to_surname", u.lastName);
            f.addProperty("bill_to_email", u.email);
            f.addProperty("bill_to_phone", u.phone);
            f.addProperty("bill_to_address_line1", a == null ? "" : a.address1);
            f.addProperty("bill_to_address_city", "Kathmandu");
            f.addProperty("bill_to_address_state", "Bagmati");
            f.addProperty("bill_to_address_country", "NP");
            f.addProperty("bill_to_address_postal_code", "44600");
            f.addProperty("auth_trans_ref_no", p.prn);
            // In this stub the signature is just the hexadecimal hash code of the PRN followed by
            // the amount, unlike CyberSource Secure Acceptance, whose form fields these are, which
            // checks a Base64 HMAC-SHA256 of the signed fields computed with the profile's secret
            // key.
            f.addProperty("signature", Integer.toHexString((p.prn + p.amount).hashCode()));
            o.add("nicajsonstr", f);
        }
        return o;
    }

    static JsonElement esewaConfig(Req r) {
        Store.Payment p = newPayment(r, "ESEWA", r.num("shoppingCartID", 0));
        JsonObject g = r.s.seed.gateways.getAsJsonObject("ESEWA");
        JsonObject o = new JsonObject();
        o.addProperty("callbackurl", PAY_URL + "esewa/" + p.prn);
        o.addProperty("scd", g.get("scd").getAsString());
        o.addProperty("pid", p.prn);
        o.addProperty("amt", p.amount);
        o.addProperty("txAmt", 0);
        o.addProperty("psc", 0);
        o.addProperty("pdc", 0);
        o.addProperty("su", RETURN_URL + "?success=true");
        o.addProperty("fu", RETURN_URL + "?success=false");
        o.addProperty("tAmt", p.amount);
        o.addProperty("client_id", g.get("client_id").getAsString());
        o.addProperty("client_secret", g.get("client_secret").getAsString());
        return o;
    }

    static JsonElement gatewayInfo(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Cart cart = cartById(s, u, r.num("CartId", 0));
        JsonObject g = s.seed.gateways.getAsJsonObject("MELDEREL");
        JsonObject gw = new JsonObject();
        gw.addProperty("PublicKey", g.get("PublicKey").getAsString());
        gw.addProperty("ProductIdentity", "cart-" + (cart == null ? 0 : cart.id));
        gw.addProperty("ProductName", cart == null ? "Order" : s.vendors.get(cart.vendorId).name);
        gw.addProperty("ProductURL", g.get("ProductURL").getAsString());
        gw.addProperty("GatewayId", g.get("GatewayId").getAsString());
        JsonArray list = new JsonArray();
        list.add(gw);
        JsonObject o = new JsonObject();
        o.add("Gateways", list);
        return o;
    }
}
