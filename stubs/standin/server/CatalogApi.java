/*
 * Stand-in API server, browsing calls (a small replacement written for this project): app info, city status,
 * home layouts, vendor lists and search, vendor detail, menu and timing, favourites, customer feedback, logs.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register() {
        AppServer.route("v2", "GET", "App/Info", CatalogApi::appInfo);
        AppServer.route("v2", "GET", "app/cityStatus", CatalogApi::cityStatus);
        AppServer.route("v2", "GET", "vendor/ServingRestaurantCount", CatalogApi::servingCount);
        AppServer.route("v2", "GET", "General/HomePageLayoutV2", CatalogApi::home);
        AppServer.route("v2", "POST", "General/logAction", CatalogApi::logAction);
        AppServer.route("v2", "POST", "Order/FeedbackPromptChoice", CatalogApi::promptChoice);
        AppServer.route("v2", "POST", "General/CustomerFeedback", CatalogApi::customerFeedback);
        AppServer.route("v2", "GET", "Vendor/GetVendors1", CatalogApi::vendors);
        AppServer.route("v2", "GET", "vendor/AutoSuggest", CatalogApi::autoSuggest);
        AppServer.route("v2", "GET", "product/InitialAutoSuggestItems", CatalogApi::trending);
        AppServer.route("v2", "GET", "product/SearchInMultiVendor", CatalogApi::searchItems);
        AppServer.route("v2", "GET", "vendor/GetVendorDetail", CatalogApi::vendorDetail);
        AppServer.route("v2", "GET", "product/GetVendorProductsBySubCategoryV2", CatalogApi::menu);
        AppServer.route("v2", "GET", "Vendor/GetVendorTiming", CatalogApi::timing);
        AppServer.route("v2", "POST", "vendor/UpdateUserFavorite", CatalogApi::favouriteVendor);
        AppServer.route("v2", "POST", "product/UpdateUserFavorite", CatalogApi::favouriteProduct);
    }

    // ---- app info and location ----

    static JsonElement appInfo(Req r) {
        Store s = r.s;
        Store.User u = r.userOrNull();
        JsonObject o = s.seed.app.deepCopy();
        o.addProperty("notificationCount", u == null ? 0 : u.inbox.size());
        JsonObject shake = new JsonObject();
        shake.addProperty("gameId", s.seed.shakeGame.gameId);
        shake.addProperty("show", s.seed.shakeGame.show);
        shake.addProperty("start", s.seed.shakeGame.start);
        shake.addProperty("end", s.seed.shakeGame.end);
        o.add("shakeGame", shake);
        // nothing to rate: an empty prompt whose id (0) is never newer than one already seen
        JsonObject none = new JsonObject();
        none.addProperty("ratingId", "0");
        o.add("orderRating", none);
        if (u != null) {
            // the latest completed order without feedback and not yet prompted for
            for (int i = s.orders.size() - 1; i >= 0; i--) {
                Store.Order order = s.orders.get(i);
                if (order.userId == u.id && order.status.equals("Complete") && order.feedback == null
                        && !prompted(s, order.id)) {
                    Store.Vendor v = s.vendors.get(order.vendorId);
                    JsonObject rating = new JsonObject();
                    rating.addProperty("ratingId", String.valueOf(order.id));
                    rating.addProperty("notice", "How was your order " + order.number + " from " + v.name + "?");
                    rating.addProperty("actionTitle", "Rate now");
                    rating.addProperty("okTitle", "Later");
                    rating.addProperty("imagePath", v.logo);
                    JsonObject link = new JsonObject();
                    link.addProperty("type", "Order");
                    link.addProperty("action", "Direct");
                    link.addProperty("orderId", order.id);
                    rating.add("link", link);
                    o.add("orderRating", rating);
                    break;
                }
            }
        }
        return o;
    }

    private static boolean prompted(Store s, int orderId) {
        for (JsonObject e : s.log) {
            if ("feedbackPrompt".equals(e.get("type").getAsString())
                    && String.valueOf(orderId).equals(e.get("promptId").getAsString())) {
                return true;
            }
        }
        return false;
    }

    static JsonElement cityStatus(Req r) {
        Store s = r.s;
        double[] past = Req.pair(r.dbl("PastLocationLat"), r.dbl("PastLocationLng"));
        double[] now = Req.pair(Req.parse(r.header("Meta-CurrentLat")), Req.parse(r.header("Meta-CurrentLng")));
        if (now == null) now = Req.pair(Req.parse(r.header("Meta-LocationLat")), Req.parse(r.header("Meta-LocationLng")));
        Store.City pastCity = past == null ? null : s.cityAt(past[0], past[1]);
        Store.City nowCity = now == null ? null : s.cityAt(now[0], now[1]);
        boolean changed = pastCity != null && nowCity != null && pastCity != nowCity;
        JsonObject o = new JsonObject();
        o.addProperty("isCityChanged", changed);
        o.addProperty("message", changed ? "You are now in " + nowCity.name + ". Do you want to see restaurants in "
                + nowCity.name + "?" : "");
        o.addProperty("currentCity", nowCity == null ? "" : nowCity.name);
        o.addProperty("pastCity", pastCity == null ? "" : pastCity.name);
        o.addProperty("topBanner", nowCity == null ? "" : nowCity.topBanner);
        o.addProperty("popupImage", changed ? nowCity.popupImage : "");
        return o;
    }

    static JsonElement servingCount(Req r) {
        double[] loc = Req.pair(r.dbl("LocationLat"), r.dbl("LocationLng"));
        int count = loc == null ? 0 : r.s.servingVendors(loc).size();
        JsonObject o = new JsonObject();
        o.addProperty("servingRestaurantCount", count);
        o.addProperty("servingRestaurantText", AccountApi.servingText(count));
        o.addProperty("servingRestaurantTextColor", count > 0 ? "#4CAF50" : "#F44336");
        return o;
    }

    // ---- home ----

    /** `[]` when no vendor serves the location; otherwise the seed layouts filled from the vendors. */
    static JsonElement home(Req r) {
        Store s = r.s;
        double[] loc = r.loc();
        if (s.servingVendors(loc).isEmpty()) return new JsonArray();
        JsonArray layouts = new JsonArray();
        for (JsonObject l : s.seed.layouts) {
            int layoutId = l.get("layoutId").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("layoutId", layoutId);
            out.addProperty("displayOrder", l.get("displayOrder").getAsInt());
            out.addProperty("layout", l.get("layout").getAsString());
            out.addProperty("title", str(l, "title"));
            out.addProperty("tagline", str(l, "tagline"));
            out.addProperty("ratio", str(l, "ratio"));
            if (l.has("seeMore")) out.add("seeMore", l.get("seeMore").deepCopy());
            JsonArray items = new JsonArray();
            int order = 0;
            for (JsonElement e : l.getAsJsonArray("items")) {
                JsonObject item = layoutItem(s, e.getAsJsonObject(), loc);
                if (item == null) continue;
                item.addProperty("displayOrder", ++order);
                item.addProperty("LayoutItemId", layoutId * 100 + order);
                items.add(item);
            }
            if (items.size() == 0) continue;
            out.add("items", items);
            out.add("sliders", new JsonArray());
            layouts.add(out);
        }
        JsonArray categories = new JsonArray();
        for (Store.Category c : s.seed.categories) {
            JsonArray ids = new JsonArray();
            for (Store.Vendor v : s.servingVendors(loc)) if (v.categories.contains(c.id)) ids.add(v.id);
            JsonObject j = new JsonObject();
            j.addProperty("id", c.id);
            j.addProperty("title", c.title);
            j.addProperty("icon", c.icon);
            j.addProperty("menuIcon", c.menuIcon);
            j.addProperty("displayOrder", c.displayOrder);
            j.addProperty("featured", c.featured);
            j.add("vendors", ids);
            JsonArray placements = new JsonArray();
            placements.add("home");
            j.add("placements", placements);
            j.add("sliders", new JsonArray());
            categories.add(j);
        }
        JsonObject o = new JsonObject();
        o.addProperty("out_of_service", false);
        o.add("layouts", layouts);
        o.add("categories", categories);
        return o;
    }

    private static JsonObject layoutItem(Store s, JsonObject seed, double[] loc) {
        JsonObject item = new JsonObject();
        JsonObject link = new JsonObject();
        link.addProperty("action", "Direct");
        if (seed.has("productId")) {
            Store.Item i = s.items.get(seed.get("productId").getAsInt());
            Store.Vendor v = i.vendor;
            if (!Store.serves(v, loc)) return null;
            item.addProperty("title", i.name);
            item.addProperty("subtitle1", v.name);
            item.addProperty("subtitle2", "Rs " + Store.money(i.price));
            item.addProperty("subtitle3", i.oldPrice > 0 ? "Rs " + Store.money(i.oldPrice) : "");
            item.addProperty("type", "Food");
            item.addProperty("image", i.image);
            item.addProperty("featured", i.recommended);
            item.addProperty("menuId", i.id);
            item.addProperty("vendorId", v.id);
            item.addProperty("logo", v.logo);
            item.addProperty("extraInfo1", v.cuisine);
            item.addProperty("extraInfo2", v.closed ? v.closeLabel : "");
            link.addProperty("type", "Food");
            link.addProperty("vendorId", v.id);
            link.addProperty("menuId", i.id);
            link.addProperty("menuCategoryId", i.category.id);
        } else if (seed.has("vendorId") && !seed.has("url")) {
            Store.Vendor v = s.vendors.get(seed.get("vendorId").getAsInt());
            if (!Store.serves(v, loc)) return null;
            item.addProperty("title", v.name);
            item.addProperty("subtitle1", v.cuisine);
            item.addProperty("subtitle2", v.address1);
            item.addProperty("subtitle3", String.valueOf(v.rating));
            item.addProperty("type", "Vendor");
            item.addProperty("image", seed.has("image") ? seed.get("image").getAsString() : v.cover);
            item.addProperty("featured", v.featured);
            item.addProperty("vendorId", v.id);
            item.addProperty("logo", v.logo);
            item.addProperty("extraInfo1", v.promoText);
            item.addProperty("extraInfo2", v.closed ? v.closeLabel : openingHours(v));
            link.addProperty("type", "Vendor");
            link.addProperty("vendorId", v.id);
        } else if (seed.has("categoryId")) {
            Store.Category c = s.category(seed.get("categoryId").getAsInt());
            item.addProperty("title", c.title);
            item.addProperty("type", "Category");
            item.addProperty("image", c.icon);
            item.addProperty("logo", c.menuIcon);
            item.addProperty("featured", c.featured);
            link.addProperty("type", "Category");
            link.addProperty("categoryId", c.id);
        } else {
            item.addProperty("title", str(seed, "title"));
            item.addProperty("type", "url");
            item.addProperty("image", str(seed, "image"));
            link.addProperty("type", "url");
            link.addProperty("url", str(seed, "url"));
        }
        item.add("link", link);
        return item;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    // ---- logs ----

    static JsonElement logAction(Req r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "action");
        entry.addProperty("from", r.str("From", ""));
        entry.addProperty("fromId", r.str("FromId", ""));
        entry.addProperty("to", r.str("To", ""));
        entry.addProperty("toId", r.str("ToId", ""));
        r.s.log.add(entry);
        return AccountApi.msg("SUCCESS", "Logged.");
    }

    static JsonElement promptChoice(Req r) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "feedbackPrompt");
        entry.addProperty("promptId", r.str("PromptId", ""));
        entry.addProperty("ratingInitiated", r.bool("RatingInitiated", false));
        r.s.log.add(entry);
        return AccountApi.msg("SUCCESS", "Saved.");
    }

    static JsonElement customerFeedback(Req r) {
        String text = r.str("Feedback", "").trim();
        if (text.isEmpty()) throw Fail.message(400, "Please write your feedback.");
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "customerFeedback");
        entry.addProperty("name", r.str("Name", ""));
        entry.addProperty("email", r.str("Email", ""));
        entry.addProperty("platform", r.str("Platform", ""));
        entry.addProperty("feedback", text);
        r.s.log.add(entry);
        return AccountApi.msg("SUCCESS", "Thank you for your feedback.");
    }

    // ---- vendor lists and search ----

    static String openingHours(Store.Vendor v) {
        return Store.clock(v.open) + " - " + Store.clock(v.close);
    }

    static boolean matches(Store s, Store.Vendor v, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        StringBuilder hay = new StringBuilder();
        hay.append(v.name).append(' ').append(v.shortName).append(' ').append(v.cuisine).append(' ')
                .append(v.cuisineTags).append(' ').append(v.keyword).append(' ').append(v.address1);
        for (int id : v.categories) hay.append(' ').append(s.category(id).title);
        for (Store.MenuCategory c : v.menu) for (Store.Item i : Store.allItems(c)) hay.append(' ').append(i.name);
        String h = hay.toString().toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (!h.contains(word)) return false;
        return true;
    }

    static JsonObject vendorJson(Store s, Store.Vendor v, Store.User u, double[] loc) {
        JsonObject o = new JsonObject();
        boolean fav = u != null && u.favouriteVendors.contains(v.id);
        o.addProperty("Id", v.id);
        o.addProperty("Name", v.name);
        o.addProperty("ShortName", v.shortName);
        o.addProperty("Address1", v.address1);
        o.addProperty("Address2", v.address2);
        o.addProperty("Cuisine", v.cuisine);
        o.addProperty("CuisineTags", v.cuisineTags);
        o.addProperty("Image", v.logo);
        o.addProperty("VendorLogoName", v.logo.substring(v.logo.lastIndexOf('/') + 1));
        o.addProperty("VendorLogoPath", v.logo);
        o.addProperty("VendorLogoThumbPath", v.logo);
        o.addProperty("VendorCoverImageName", v.cover);
        o.addProperty("VendorImageName", v.cover);
        o.addProperty("VendorListingWebImageName", v.cover);
        o.addProperty("LocationLat", v.lat);
        o.addProperty("LocationLng", v.lng);
        o.addProperty("Distance", loc == null ? 0 : Store.round(Store.distanceKm(v.lat, v.lng, loc[0], loc[1])));
        o.addProperty("IsFavorite", fav ? 1 : 0);
        o.addProperty("IsFavouriteVendor", fav ? 1 : 0);
        o.addProperty("IsFeaturedVendor", v.featured);
        o.addProperty("IsFeatured", v.featured);
        o.addProperty("IsVendorClosed", v.closed);
        o.addProperty("vendorClosed", v.closed ? 1 : 0);
        o.addProperty("VendorCloseLabel", v.closed ? v.closeLabel : "");
        o.addProperty("VendorNotice", v.notice);
        o.addProperty("OpeningHours", openingHours(v));
        o.addProperty("OpeningTime", Store.clock(v.open));
        o.addProperty("ClosingTime", Store.clock(v.close));
        o.addProperty("MinimumOrderAmount", v.minOrder);
        o.addProperty("ServiceCharge", v.serviceCharge * 100);
        o.addProperty("IsVATApplicable", v.vat ? 1 : 0);
        o.addProperty("PromoText", v.promoText);
        o.addProperty("DefaultView", v.multivendor ? "grid" : "list");
        o.addProperty("GridViewAvailable", v.multivendor);
        o.addProperty("RecurringOrderAvailable", !v.recurringDays.isEmpty());
        o.addProperty("RecurringOrderAvailableDays", v.recurringDays);
        o.addProperty("MaxRecurringOrderDate", maxRecurringDate(v));
        o.addProperty("VendorRating", v.rating);
        o.addProperty("VendorKeyword", v.keyword);
        o.addProperty("VendorType", v.type);
        o.addProperty("AcceptsDeliveryOrder", v.acceptsDelivery);
        o.addProperty("AcceptsTakeoutOrder", v.acceptsTakeout);
        o.addProperty("PrevVendorId", 0);
        return o;
    }

    static String maxRecurringDate(Store.Vendor v) {
        if (v.recurringDays.isEmpty()) return "";
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 30);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(c.getTime());
    }

    /** Vendor/GetVendors1 (also vendor/getVendors1 from search): filter, sort and page the vendors. */
    static JsonElement vendors(Req r) {
        Store s = r.s;
        Store.User u = r.userOrNull();
        double[] loc = r.loc();
        boolean favOnly = r.bool("IsFavorite", false);
        int categoryId = r.num("VendorLayoutCategoryId", 0);
        boolean openOnly = r.bool("showOpenOnly", false);
        String keyword = r.str("Keyword");
        String searchBy = r.str("search_by");
        List<Store.Vendor> list = new ArrayList<>();
        for (Store.Vendor v : s.seed.vendors) {
            if (favOnly && (u == null || !u.favouriteVendors.contains(v.id))) continue;
            if (categoryId > 0 && !v.categories.contains(categoryId)) continue;
            if (openOnly && v.closed) continue;
            if (!Store.serves(v, loc)) continue;
            if (!matches(s, v, keyword)) continue;
            // search_by names the kind of vendor listed (restaurant, store)
            if (searchBy != null && !searchBy.isEmpty() && !v.type.equalsIgnoreCase(searchBy)) continue;
            list.add(v);
        }
        int sortBy = r.num("SortBy", 4);
        Comparator<Store.Vendor> byDistance = Comparator.comparingDouble(
                v -> loc == null ? 0 : Store.distanceKm(v.lat, v.lng, loc[0], loc[1]));
        Comparator<Store.Vendor> byName = Comparator.comparing(v -> v.name.toLowerCase(Locale.ROOT));
        switch (sortBy) {
            case 0:
                list.sort(byDistance.thenComparing(byName));
                break;
            case 1:
                list.sort(Comparator.<Store.Vendor, Boolean>comparing(
                        v -> !(u != null && u.favouriteVendors.contains(v.id))).thenComparing(byDistance));
                break;
            case 2:
                list.sort(byName);
                break;
            case 3:
                list.sort(byName.reversed());
                break;
            default:
                break;
        }
        int total = list.size();
        JsonArray out = new JsonArray();
        int[] page = page(r.num("PageNo", 1), r.num("PageSize", 0), total);
        for (int i = page[0]; i < page[1]; i++) {
            JsonObject o = vendorJson(s, list.get(i), u, loc);
            o.addProperty("RowNo", i + 1);
            o.addProperty("TotalCount", total);
            out.add(o);
        }
        return out;
    }

    /** [from, to) of a 1-based page; size 0 = everything. */
    static int[] page(int pageNo, int size, int total) {
        if (size <= 0) return new int[]{0, total};
        int from = Math.max(0, (Math.max(pageNo, 1) - 1) * size);
        return new int[]{Math.min(from, total), Math.min(from + size, total)};
    }

    static JsonElement autoSuggest(Req r) {
        Store s = r.s;
        String kw = r.str("Keyword", "").trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (Store.Category c : s.seed.categories) {
            if (kw.isEmpty() || c.title.toLowerCase(Locale.ROOT).contains(kw)) {
                out.add(suggestion("Category", c.title, c.title, null));
            }
        }
        if (kw.isEmpty()) return out;
        double[] loc = r.loc();
        for (Store.Vendor v : s.seed.vendors) {
            if (Store.serves(v, loc) && (v.name.toLowerCase(Locale.ROOT).contains(kw)
                    || v.keyword.toLowerCase(Locale.ROOT).contains(kw)
                    || v.cuisineTags.toLowerCase(Locale.ROOT).contains(kw))) {
                out.add(suggestion("Vendor", String.valueOf(v.id), v.name, null));
            }
        }
        for (Store.Item i : s.items.values()) {
            if (Store.serves(i.vendor, loc) && i.name.toLowerCase(Locale.ROOT).contains(kw)) {
                out.add(suggestion("Item", i.name, i.name + " - " + i.vendor.name, i.name));
            }
        }
        return out;
    }

    private static JsonObject suggestion(String type, String value, String text, String item) {
        JsonObject o = new JsonObject();
        o.addProperty("ValueType", type);
        o.addProperty("Value", value);
        o.addProperty("DisplayText", text);
        if (item != null) o.addProperty("Item", item);
        return o;
    }

    /** Most ordered items first, then the recommended ones. */
    static JsonElement trending(Req r) {
        Store s = r.s;
        Map<Integer, Integer> count = new LinkedHashMap<>();
        for (Store.Order o : s.orders) {
            if (o.status.equals("Cancelled")) continue;
            for (Store.OrderItem oi : o.items) count.merge(oi.productId, oi.quantity, Integer::sum);
        }
        List<Integer> ids = new ArrayList<>(count.keySet());
        ids.sort((a, b) -> count.get(b) - count.get(a));
        JsonArray top = new JsonArray();
        for (int i = 0; i < ids.size() && i < 5; i++) top.add(s.items.get(ids.get(i)).name);
        JsonArray picks = new JsonArray();
        for (Store.Item i : s.items.values()) if (i.recommended && !i.vendor.closed) picks.add(i.name);
        JsonArray out = new JsonArray();
        out.add(section("Trending now", top));
        out.add(section("Chef's picks", picks));
        return out;
    }

    private static JsonObject section(String heading, JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("heading", heading);
        o.add("items", items);
        return o;
    }

    /** Items matching the keyword, grouped by vendor, vendors paged. */
    static JsonElement searchItems(Req r) {
        Store s = r.s;
        Store.User u = r.userOrNull();
        String kw = r.str("Keyword", "").trim().toLowerCase(Locale.ROOT);
        double[] loc = r.loc();
        List<JsonObject> groups = new ArrayList<>();
        for (Store.Vendor v : s.seed.vendors) {
            if (!Store.serves(v, loc)) continue;
            JsonArray foods = new JsonArray();
            for (Store.MenuCategory c : v.menu) {
                for (Store.Item i : Store.allItems(c)) {
                    String hay = (i.name + " " + i.tags + " " + i.desc).toLowerCase(Locale.ROOT);
                    if (kw.isEmpty() || hay.contains(kw)) foods.add(productJson(i, u));
                }
            }
            if (foods.size() == 0) continue;
            JsonObject g = new JsonObject();
            g.addProperty("VendorId", v.id);
            g.addProperty("VendorName", v.name);
            g.addProperty("VendorLogo", v.logo);
            g.addProperty("VendorAddress", v.address1);
            g.addProperty("IsVendorClosed", v.closed);
            g.addProperty("Distance", loc == null ? 0 : Store.round(Store.distanceKm(v.lat, v.lng, loc[0], loc[1])));
            g.add("FoodItemDTOs", foods);
            groups.add(g);
        }
        int[] page = page(r.num("pageno", 1), r.num("pagesize", 0), groups.size());
        JsonArray out = new JsonArray();
        for (int i = page[0]; i < page[1]; i++) out.add(groups.get(i));
        return out;
    }

    private static JsonObject productJson(Store.Item i, Store.User u) {
        JsonObject f = new JsonObject();
        f.addProperty("ProductId", i.id);
        f.addProperty("Name", i.name);
        f.addProperty("Price", i.price);
        f.addProperty("OldPrice", i.oldPrice);
        f.addProperty("Description", i.desc);
        f.addProperty("ProductImage", i.image);
        f.addProperty("CategoryId", i.category.id);
        f.addProperty("IsFavouriteProduct", u != null && u.favouriteProducts.contains(i.id));
        return f;
    }

    // ---- vendor detail, menu, timing ----

    static Store.Vendor vendorParam(Req r) {
        int id = r.num("VendorId", 0);
        return r.s.vendors.get(id);
    }

    /** `[]` for an unknown vendor. */
    static JsonElement vendorDetail(Req r) {
        Store s = r.s;
        Store.Vendor v = vendorParam(r);
        if (v == null) return new JsonArray();
        Store.User u = r.userOrNull();
        double[] loc = Req.pair(r.dbl("LocationLat"), r.dbl("LocationLng"));
        boolean delivering = Store.serves(v, loc);
        JsonObject o = new JsonObject();
        o.addProperty("Id", v.id);
        o.addProperty("Name", v.name);
        o.addProperty("ShortName", v.shortName);
        o.addProperty("Address1", v.address1);
        o.addProperty("Address2", v.address2);
        o.addProperty("Cuisine", v.cuisine);
        o.addProperty("VendorCoverImageName", v.cover);
        o.addProperty("VendorLogoImageName", v.logo);
        o.addProperty("MinimumOrderAmount", v.minOrder);
        o.addProperty("IsVendorClosed", v.closed);
        o.addProperty("CloseNotice", v.closed ? v.closeNotice : "");
        o.addProperty("HasDeal", !v.promoText.isEmpty());
        o.addProperty("DealDescription", v.promoText);
        o.addProperty("LocationLat", v.lat);
        o.addProperty("LocationLng", v.lng);
        o.addProperty("Description", v.description);
        o.addProperty("IsFavorite", u != null && u.favouriteVendors.contains(v.id) ? 1 : 0);
        o.addProperty("OpeningTime", Store.clock(v.open));
        o.addProperty("ClosingTime", Store.clock(v.close));
        o.addProperty("MaxRecurringOrderDate", maxRecurringDate(v));
        o.addProperty("RecurringOrderAvailableDays", v.recurringDays);
        o.addProperty("allowAR", v.allowAR);
        o.addProperty("radiusAR", v.radiusAR);
        o.addProperty("multivendor", v.multivendor);
        o.addProperty("PhoneNumber1", v.phone1);
        o.addProperty("PhoneNumber2", v.phone2);
        o.addProperty("VendorWebSite", v.website);
        o.addProperty("VendorShareLink", "https://app.example/vendors/" + v.id);
        if (!v.itemAddWarning.isEmpty()) o.addProperty("ItemAddWarning", v.itemAddWarning);
        if (!v.promoText.isEmpty()) {
            o.addProperty("PromoTitle", "Offer");
            o.addProperty("PromoText", v.promoText);
        }
        o.addProperty("Delivering", delivering);
        o.addProperty("NotDeliveryMessage", delivering ? "" : v.name + " does not deliver to your location.");
        o.addProperty("NotDeliveryMessageColor", delivering ? "" : "#F44336");
        o.addProperty("AllowSortByCategory", v.allowSortByCategory);
        o.addProperty("BeyoundHoursWarning", "Orders placed after " + Store.clock(v.close)
                + " are delivered the next day.");
        o.addProperty("Distance", loc == null ? "0.0"
                : String.valueOf(Store.round(Store.distanceKm(v.lat, v.lng, loc[0], loc[1]))));
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    /**
     * show=CATEGORY: one entry per menu category, its subcategories as "subCategory" rows before their items;
     * show=VENDOR: the items grouped by supplier (brand), for multi-vendor stores.
     */
    static JsonElement menu(Req r) {
        Store.Vendor v = vendorParam(r);
        if (v == null) throw Fail.message(400, "The restaurant was not found.");
        Store.User u = r.userOrNull();
        JsonArray out = new JsonArray();
        if ("VENDOR".equalsIgnoreCase(r.str("show", "")) && v.multivendor) {
            Map<String, List<Store.Item>> byBrand = new LinkedHashMap<>();
            for (Store.MenuCategory c : v.menu) {
                for (Store.Item i : Store.allItems(c)) {
                    byBrand.computeIfAbsent(i.brand == null ? v.name : i.brand, k -> new ArrayList<>()).add(i);
                }
            }
            int n = 0;
            for (Map.Entry<String, List<Store.Item>> e : byBrand.entrySet()) {
                JsonArray items = new JsonArray();
                for (Store.Item i : e.getValue()) items.add(menuItem(i, u));
                out.add(menuCategory(v.id * 100 + (++n), e.getKey(), "", "", e.getValue().size(), v, items));
            }
            return out;
        }
        for (Store.MenuCategory c : v.menu) {
            JsonArray items = new JsonArray();
            int count = 0;
            if (c.subcategories != null) {
                for (Store.SubCategory sc : c.subcategories) {
                    JsonObject head = new JsonObject();
                    head.addProperty("productId", String.valueOf(sc.id));
                    head.addProperty("name", sc.name);
                    head.addProperty("type", "subCategory");
                    head.addProperty("price", 0);
                    head.addProperty("oldprice", 0);
                    items.add(head);
                    for (Store.Item i : sc.items) {
                        items.add(menuItem(i, u));
                        count++;
                    }
                }
            }
            if (c.items != null) {
                for (Store.Item i : c.items) {
                    items.add(menuItem(i, u));
                    count++;
                }
            }
            out.add(menuCategory(c.id, c.name, c.desc, c.icon, count, v, items));
        }
        return out;
    }

    private static JsonObject menuCategory(int id, String name, String desc, String icon, int count, Store.Vendor v,
                                           JsonArray items) {
        JsonObject o = new JsonObject();
        o.addProperty("category", name);
        o.addProperty("categoryId", String.valueOf(id));
        o.addProperty("totalItems", String.valueOf(count));
        o.addProperty("gridViewAvailable", v.multivendor);
        o.addProperty("defaultView", v.multivendor ? "grid" : "list");
        o.addProperty("hidden", false);
        o.addProperty("categoryDesc", desc);
        o.addProperty("icon", icon);
        o.addProperty("url", "");
        o.add("items", items);
        return o;
    }

    static JsonObject menuItem(Store.Item i, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("productId", String.valueOf(i.id));
        o.addProperty("name", i.name);
        o.addProperty("price", i.price);
        o.addProperty("oldprice", i.oldPrice);
        o.addProperty("productDesc", i.desc);
        o.addProperty("ProductImage", i.image);
        o.addProperty("ProductGridImage", i.image);
        o.addProperty("IsFavouriteProduct", u != null && u.favouriteProducts.contains(i.id));
        o.addProperty("type", "product");
        o.addProperty("tags", i.tags);
        o.addProperty("itemDisplayTag", i.displayTag);
        o.addProperty("ProductDeliveryTargetId", i.deliveryTargetId);
        // the app splits the keywords at commas and looks for the query in each: the name and the tags
        o.addProperty("Keyword", i.name + "," + i.tags.replace('|', ','));
        return o;
    }

    static JsonElement timing(Req r) {
        Store.Vendor v = vendorParam(r);
        if (v == null) throw Fail.message(400, "The restaurant was not found.");
        String[] days = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        JsonArray out = new JsonArray();
        for (int d = 0; d < 7; d++) {
            JsonObject o = new JsonObject();
            o.addProperty("Day", days[d]);
            o.addProperty("DayOfWeek", d + 1);
            o.addProperty("OpeningTime", Store.clock(v.open));
            o.addProperty("ClosingTime", Store.clock(v.close));
            o.addProperty("IsVendorClosed", v.closed);
            out.add(o);
        }
        return out;
    }

    // ---- favourites ----

    static JsonElement favouriteVendor(Req r) {
        Store.User u = r.user();
        Store.Vendor v = vendorParam(r);
        if (v == null) throw Fail.message(400, "The restaurant was not found.");
        boolean add = !"Remove".equalsIgnoreCase(r.str("action", "Add"));
        if (add) u.favouriteVendors.add(v.id);
        else u.favouriteVendors.remove(v.id);
        return AccountApi.msg("SUCCESS", add ? v.name + " was added to your favourites."
                : v.name + " was removed from your favourites.");
    }

    static JsonElement favouriteProduct(Req r) {
        Store.User u = r.user();
        Store.Item i = r.s.items.get(r.num("ProductId", 0));
        if (i == null) throw Fail.message(400, "The item was not found.");
        boolean add = !"Remove".equalsIgnoreCase(r.str("action", "Add"));
        if (add) u.favouriteProducts.add(i.id);
        else u.favouriteProducts.remove(i.id);
        return AccountApi.msg("SUCCESS", add ? i.name + " was added to your favourites."
                : i.name + " was removed from your favourites.");
    }
}
