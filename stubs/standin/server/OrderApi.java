/*
 * Stand-in API server, order calls (a small replacement written for this project): order history with paging
 * and bookmarks, order detail, cancel by reason, cancel rider tip, order feedback, inbox.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class OrderApi {

    private OrderApi() {
    }

    static void register() {
        AppServer.route("v2", "GET", "user/Orders", OrderApi::history);
        AppServer.route("v2", "GET", "order/OrderDetailWithTipCancel/*", OrderApi::detail);
        AppServer.route("v2", "POST", "order/CancelOrderByReason", OrderApi::cancel);
        AppServer.route("v2", "POST", "order/UpdateCancelTipReasons", OrderApi::cancelTip);
        AppServer.route("v2", "POST", "order/bookmark", OrderApi::bookmark);
        AppServer.route("v2", "POST", "order/OrderFeedbackWithAnswers", OrderApi::sendFeedback);
        AppServer.route("v2", "GET", "order/OrderFeedbackWithAnswers/*", OrderApi::getFeedback);
        AppServer.route("v2", "GET", "user/inbox", OrderApi::inbox);
        AppServer.route("v2", "GET", "user/PreviouslyOrderedVendors", OrderApi::orderedVendors);
    }

    static String paymentName(Store s, Store.Order o) {
        JsonObject m = s.paymentMethod(o.paymentMethodId);
        return m == null ? "Cash on Delivery" : m.get("paymentName").getAsString();
    }

    /** Newest first; VendorId, DateFrom/DateTo and Bookmark=1 filter; PageNumber/PageSize (10) page. */
    static JsonElement history(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        int vendorId = r.num("VendorId", 0);
        boolean bookmarkedOnly = r.num("Bookmark", 0) == 1;
        Date from = Store.parseDate(r.str("DateFrom"));
        Date to = Store.parseDate(r.str("DateTo"));
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : s.orders) {
            if (o.userId != u.id) continue;
            if (vendorId > 0 && o.vendorId != vendorId) continue;
            if (bookmarkedOnly && !o.bookmarked) continue;
            Date d = Store.parseDate(o.date);
            if (from != null && d != null && d.before(from)) continue;
            if (to != null && d != null && d.getTime() >= to.getTime() + 86_400_000L) continue;
            list.add(o);
        }
        list.sort((a, b) -> b.date.compareTo(a.date));
        int[] page = CatalogApi.page(r.num("PageNumber", 1), r.num("PageSize", 10), list.size());
        JsonArray out = new JsonArray();
        for (int i = page[0]; i < page[1]; i++) {
            Store.Order o = list.get(i);
            Store.Vendor v = s.vendors.get(o.vendorId);
            JsonObject j = new JsonObject();
            j.addProperty("RowNo", i + 1);
            j.addProperty("OrderId", String.valueOf(o.id));
            j.addProperty("OrderNumber", o.number);
            j.addProperty("ShippingAddressId", String.valueOf(o.addressId));
            j.addProperty("UserId", String.valueOf(u.id));
            j.addProperty("UserName", u.email);
            j.addProperty("VendorId", String.valueOf(v.id));
            j.addProperty("VendorName", v.name);
            j.addProperty("VendorAddress", v.address1 + ", " + v.address2);
            j.addProperty("OrderTotal", Store.money(o.totals.total()));
            j.addProperty("OrderDate", Store.appDate(o.date));
            j.addProperty("PaymentMethod", paymentName(s, o));
            j.addProperty("PaymentStatus", o.paymentStatus);
            j.addProperty("OrderStatus", o.status);
            j.addProperty("DeliveryType", o.deliveryType);
            j.addProperty("DeliveryDateTime", o.deliveryDateTime);
            j.addProperty("DeliveryBoyId", o.riderId == null ? "0" : String.valueOf(o.riderId));
            j.addProperty("IsRecurringOrder", String.valueOf(o.recurring));
            j.addProperty("VendorLocation", v.address1);
            j.addProperty("BookMarked", o.bookmarked);
            j.addProperty("FeedbackScore", o.feedback == null ? 0 : o.feedback.overall());
            out.add(j);
        }
        JsonObject o = new JsonObject();
        o.add("OrderResult", out);
        return o;
    }

    static boolean cancellable(Store.Order o) {
        return o.status.equals("Pending");
    }

    static boolean tipCancellable(Store.Order o) {
        return o.riderTip > 0 && !o.tipCancelled && !o.status.equals("Cancelled");
    }

    static JsonElement detail(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Order o = s.order(u, r.arg);
        if (o == null) throw Fail.message(404, "The order was not found.");
        Store.Vendor v = s.vendors.get(o.vendorId);
        Store.Address a = Store.address(u, o.addressId);
        Store.Totals t = o.totals;
        Store.Rider rider = s.rider(o.riderId);
        boolean riderActive = rider != null && o.status.equals("Processing");
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", String.valueOf(o.id));
        order.addProperty("OrderNumber", o.number);
        order.addProperty("OrderStatus", o.status);
        order.addProperty("OrderDate", Store.appDate(o.date));
        order.addProperty("OrderTotal", Store.money(t.total()));
        order.addProperty("UserName", u.email);
        order.addProperty("FirstName", u.firstName);
        order.addProperty("LastName", u.lastName);
        order.addProperty("Organization", a == null ? "" : a.organization);
        order.addProperty("UserEmail", u.email);
        order.addProperty("PhoneNumber1", a == null ? u.phone : a.phone1);
        order.addProperty("VendorId", String.valueOf(v.id));
        order.addProperty("VendorName", v.name);
        order.addProperty("VendorAddress", v.address1 + ", " + v.address2);
        order.addProperty("VendorLocation", v.address1);
        order.addProperty("VendorLogo", v.logo);
        order.addProperty("VendorServiceCharge", Store.money(v.serviceCharge * 100));
        order.addProperty("VendorMinimumOrderAmount", Store.money(v.minOrder));
        order.addProperty("VAT", Store.money(t.vat));
        order.addProperty("DeliveryAddress", a == null ? (o.deliveryType.equals("PICKUP") ? "Pickup at " + v.address1 : "")
                : a.address1 + ", " + a.address2);
        order.addProperty("PaymentStatus", o.paymentStatus);
        order.addProperty("PaymentMethod", paymentName(s, o));
        order.addProperty("CancellationReason", o.cancelReason);
        order.addProperty("AllowCancellation", cancellable(o));
        order.addProperty("ShowRiderSection", riderActive);
        order.addProperty("OrderSubTotal", Store.money(t.subTotal));
        order.addProperty("OrderDiscount", Store.money(t.discount));
        order.addProperty("OrderSubTotalAfterDiscount", Store.money(t.subTotal - t.discount));
        order.addProperty("OrderServiceCharge", Store.money(t.service));
        order.addProperty("OrderSubTotalAfterServiceCharge", Store.money(t.subTotal - t.discount + t.service));
        order.addProperty("OrderTax", Store.money(t.vat));
        order.addProperty("OrderTotalAfterTax", Store.money(t.subTotal - t.discount + t.service + t.vat));
        order.addProperty("OrderDeliveryCharge", Store.money(t.delivery));
        order.addProperty("OrderCashBack", Store.money(t.reward));
        order.addProperty("OrderNote", o.note);
        order.addProperty("CustomerIp", "");
        order.addProperty("DeliveryBoyName", rider == null ? "" : rider.name);
        order.addProperty("DeliveryType", o.deliveryType);
        order.addProperty("DeliveryDateTime", o.deliveryDateTime);
        order.addProperty("FeedbackScore", o.feedback == null ? 0 : o.feedback.overall());
        order.addProperty("IsRecurringOrder", String.valueOf(o.recurring));
        order.addProperty("RecurringStartDate", o.recurringStart);
        order.addProperty("RecurringEndDate", o.recurringEnd);
        order.addProperty("RecurringTime", o.recurringTime);
        order.addProperty("RecurringDaysOfWeek", o.recurringDays);
        order.addProperty("OrderFeedbackId", o.feedback == null ? 0 : o.feedback.id);
        order.addProperty("BookMarked", o.bookmarked);
        order.addProperty("ShowReorderButton", !o.status.equals("Pending") && !o.status.equals("Processing"));
        JsonArray items = new JsonArray();
        for (Store.OrderItem oi : o.items) {
            JsonObject j = new JsonObject();
            j.addProperty("productId", String.valueOf(oi.productId));
            j.addProperty("name", oi.name);
            j.addProperty("price", Store.money(oi.price));
            j.addProperty("quantity", String.valueOf(oi.quantity));
            j.addProperty("description", oi.note == null || oi.note.isEmpty() ? oi.description : oi.note);
            j.addProperty("amount", Store.money(oi.price * oi.quantity));
            j.addProperty("attributesXml", "");
            j.addProperty("ProductDeliveryTargetId",
                    String.valueOf(s.items.containsKey(oi.productId) ? s.items.get(oi.productId).deliveryTargetId : 0));
            items.add(j);
        }
        JsonObject out = new JsonObject();
        out.add("order", order);
        out.add("shoppingCartItems", items);
        out.add("totals", t.rows());
        JsonObject status = new JsonObject();
        status.addProperty("title", statusTitle(o));
        status.addProperty("status", o.status);
        status.addProperty("cancellationReasonId", o.cancelReasonId);
        status.addProperty("CancellationReason", o.cancelReason);
        status.addProperty("statusImage", "https://app.example/img/status-" + o.status.toLowerCase() + ".png");
        // the app reads the status only with its deliveryBoy: an order with no rider yet has an empty one
        JsonObject boy = new JsonObject();
        boy.addProperty("id", rider == null ? "0" : String.valueOf(rider.id));
        boy.addProperty("name", rider == null ? "" : rider.name);
        boy.addProperty("details", rider == null ? "" : rider.details);
        JsonArray phones = new JsonArray();
        if (rider != null) phones.add(rider.phone);
        boy.add("phone", phones);
        boy.addProperty("image", rider == null ? "" : rider.image);
        boy.addProperty("trackRiderAvailable", rider != null && riderActive);
        boy.addProperty("callRiderAvailable", rider != null && riderActive);
        status.add("deliveryBoy", boy);
        out.add("orderStatus", status);
        JsonObject cancel = new JsonObject();
        cancel.addProperty("title", "Why do you want to cancel this order?");
        cancel.addProperty("allowOtherOption", true);
        JsonArray options = new JsonArray();
        for (Store.Reason reason : s.seed.cancelReasons) {
            JsonObject j = new JsonObject();
            j.addProperty("id", reason.id);
            j.addProperty("title", reason.title);
            options.add(j);
        }
        cancel.add("cancelOptions", options);
        out.add("cancelOrder", cancel);
        JsonObject support = new JsonObject();
        support.addProperty("title", "Need help with this order?");
        support.addProperty("showChatOption", s.seed.app.has("showchatwindow") && s.seed.app.get("showchatwindow").getAsBoolean());
        support.add("phone", s.seed.app.getAsJsonArray("phone").deepCopy());
        out.add("customerSupport", support);
        JsonObject tip = new JsonObject();
        tip.addProperty("canCancelTip", tipCancellable(o));
        tip.addProperty("cancelTipAlertMsg", tipCancellable(o) ? "Rs " + Store.money(o.riderTip)
                + " rider tip will be removed from this order." : "");
        out.add("cancelTip", tip);
        return out;
    }

    private static String statusTitle(Store.Order o) {
        switch (o.status) {
            case "Pending":
                return "Your order has been received";
            case "Processing":
                return "Your order is on the way";
            case "Complete":
                return "Your order was delivered";
            case "Cancelled":
                return "Your order was cancelled";
            default:
                return o.status;
        }
    }

    static JsonElement cancel(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Order o = s.order(u, r.str("OrderId"));
        if (o == null) throw Fail.message(404, "The order was not found.");
        if (!cancellable(o)) throw Fail.message(400, "Order " + o.number + " can no longer be cancelled.");
        int reasonId = r.num("CancelReasonId", 0);
        String reason = s.cancelReasonTitle(reasonId);
        if (reason.isEmpty()) reason = r.str("Reason", "").trim();
        if (reason.isEmpty()) throw Fail.message(400, "Please tell us why you are cancelling.");
        o.status = "Cancelled";
        o.cancelReasonId = reasonId;
        o.cancelReason = reason;
        JsonObject out = new JsonObject();
        out.addProperty("MsgType", "SUCCESS");
        out.addProperty("MsgText", "Order " + o.number + " has been cancelled.");
        return out;
    }

    static JsonElement cancelTip(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Order o = s.order(u, r.str("OrderId"));
        if (o == null) throw Fail.message(404, "The order was not found.");
        if (!tipCancellable(o)) return AccountApi.msg("ERROR", "There is no rider tip to cancel on this order.");
        String reason = r.str("Text", "");
        for (JsonElement e : s.seed.app.getAsJsonObject("cancelTip").getAsJsonArray("reasons")) {
            JsonObject j = e.getAsJsonObject();
            if (j.get("id").getAsString().equals(r.str("ReasonId", ""))) reason = j.get("value").getAsString();
        }
        o.tipCancelled = true;
        o.tipCancelReason = reason;
        o.riderTip = 0;
        o.totals.tip = 0;
        return AccountApi.msg("OK", "The rider tip has been removed from order " + o.number + ".");
    }

    /** The vendors the user has ordered from, each once, in the order of their first order. */
    static JsonElement orderedVendors(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        java.util.Set<Integer> seen = new java.util.LinkedHashSet<>();
        for (Store.Order o : s.orders) if (o.userId == u.id) seen.add(o.vendorId);
        JsonArray out = new JsonArray();
        for (int id : seen) {
            Store.Vendor v = s.vendors.get(id);
            JsonObject j = new JsonObject();
            j.addProperty("VendorId", String.valueOf(v.id));
            j.addProperty("VendorName", v.name);
            j.addProperty("Address", v.address1 + ", " + v.address2);
            out.add(j);
        }
        return out;
    }

    static JsonElement bookmark(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Order o = s.order(u, r.str("OrderId"));
        if (o == null) throw Fail.message(404, "The order was not found.");
        o.bookmarked = !"Remove".equalsIgnoreCase(r.str("Action", "Add"));
        return AccountApi.msg("SUCCESS", o.bookmarked ? "Order bookmarked." : "Bookmark removed.");
    }

    static JsonElement sendFeedback(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Order o = s.order(u, r.str("OrderId"));
        if (o == null) throw Fail.message(404, "The order was not found.");
        if (!o.status.equals("Complete")) return AccountApi.msg("ERROR", "You can rate an order once it is delivered.");
        if (o.feedback != null) return AccountApi.msg("ERROR", "You have already rated this order.");
        Store.Feedback f = new Store.Feedback();
        f.id = s.nextId();
        f.DeliveryDriverScore = r.dbl("DeliveryDriverScore") == null ? 0 : r.dbl("DeliveryDriverScore");
        f.CustomerServiceScore = r.dbl("CustomerServiceScore") == null ? 0 : r.dbl("CustomerServiceScore");
        f.FoodConditionScore = r.dbl("FoodConditionScore") == null ? 0 : r.dbl("FoodConditionScore");
        f.Comment = r.str("Comment", "");
        f.CreatedOn = Store.now("yyyy-MM-dd HH:mm");
        JsonObject rate = r.obj("rateFeedBack");
        if (rate != null && rate.has("questionaries") && rate.get("questionaries").isJsonArray()) {
            for (JsonElement e : rate.getAsJsonArray("questionaries")) {
                JsonObject q = e.getAsJsonObject();
                Store.Answer a = new Store.Answer();
                a.id = q.has("id") ? q.get("id").getAsInt() : 0;
                a.value = q.has("value") && !q.get("value").isJsonNull() ? q.get("value").getAsString() : "";
                f.answers.add(a);
            }
        }
        o.feedback = f;
        return AccountApi.msg("OK", "Thank you for rating your order.");
    }

    /** `[]` before feedback; else the feedback with the questionnaire answered. */
    static JsonElement getFeedback(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Order o = s.order(u, r.arg);
        if (o == null) throw Fail.message(404, "The order was not found.");
        JsonArray out = new JsonArray();
        Store.Feedback f = o.feedback;
        if (f == null) return out;
        JsonObject j = new JsonObject();
        j.addProperty("Id", f.id);
        j.addProperty("OrderId", o.id);
        j.addProperty("UserId", u.id);
        j.addProperty("DeliveryDriverScore", f.DeliveryDriverScore);
        j.addProperty("CustomerServiceScore", f.CustomerServiceScore);
        j.addProperty("FoodConditionScore", f.FoodConditionScore);
        j.addProperty("OverallScore", f.overall());
        j.addProperty("Comment", f.Comment);
        j.addProperty("CreatedOn", Store.appDate(f.CreatedOn));
        JsonObject questionnaire = s.seed.app.getAsJsonObject("covidFeedback").getAsJsonArray("questionaries")
                .get(0).getAsJsonObject();
        JsonObject rate = new JsonObject();
        rate.addProperty("title", questionnaire.get("title").getAsString());
        JsonArray qs = new JsonArray();
        for (JsonElement e : questionnaire.getAsJsonArray("questionaries")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            String value = "";
            for (Store.Answer a : f.answers) if (a.id == q.get("id").getAsInt()) value = a.value;
            q.addProperty("value", value);
            qs.add(q);
        }
        rate.add("questionaries", qs);
        j.add("rateFeedBack", rate);
        out.add(j);
        return out;
    }

    /** Newest first, paged by PageNumber/PageSize. */
    static JsonElement inbox(Req r) {
        Store.User u = r.user();
        List<Store.Inbox> list = new ArrayList<>(u.inbox);
        list.sort((a, b) -> b.sentOn.compareTo(a.sentOn));
        int[] page = CatalogApi.page(r.num("PageNumber", 1), r.num("PageSize", 10), list.size());
        JsonArray out = new JsonArray();
        for (int i = page[0]; i < page[1]; i++) {
            Store.Inbox m = list.get(i);
            JsonObject j = new JsonObject();
            j.addProperty("messageTitle", m.title);
            j.addProperty("message", m.message);
            j.addProperty("image", m.image);
            j.addProperty("category", m.category);
            j.addProperty("categoryBadgeColor", m.badgeColor);
            // the inbox reads ISO times with milliseconds
            j.addProperty("sentOn", m.sentOn.replace(' ', 'T') + ":00.000");
            if (m.link != null) j.add("link", m.link.deepCopy());
            out.add(j);
        }
        return out;
    }
}
