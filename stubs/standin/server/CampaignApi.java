/*
 * Stand-in API server, campaign calls (a small replacement written for this project): the shake game, the AR
 * coupon game, today's match predictions (V1) and the live concert info.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CampaignApi {

    private CampaignApi() {
    }

    static void register() {
        AppServer.route("v2", "GET", "FoodFest/2020/games/shakegame", CampaignApi::shake);
        AppServer.route("v2", "GET", "FoodFest/2020/games/shakegame/claimprize", CampaignApi::claimShake);
        AppServer.route("v2", "GET", "argame/gamedetail", CampaignApi::arGame);
        AppServer.route("v2", "GET", "argame/claimcoupon", CampaignApi::claimAr);
        AppServer.route("v2", "GET", "FoodFest/2021/GetLiveConcertInfo", CampaignApi::live);
        AppServer.route("v1", "GET", "WC2018/GetTodaysMatchList", CampaignApi::matches);
        AppServer.route("v1", "POST", "WC2018/AddMatchPredictions", CampaignApi::predict);
    }

    /** One play per user and game: the prize goes round the seed's prizes; the code is claimed next. */
    static JsonElement shake(Req r) {
        Store s = r.s;
        Store.Shake game = s.seed.shakeGame;
        Store.User u = r.userOrNull();
        JsonObject o = new JsonObject();
        o.addProperty("id", game.gameId);
        o.addProperty("rules", game.rules);
        if (u == null || !game.show || !u.shakeWins.isEmpty()) {
            o.addProperty("allow", false);
            o.addProperty("disallowMsg", u == null ? "Please log in to play." : game.show ? game.disallowMsg
                    : "The game is not running right now.");
            o.addProperty("prize", "");
            o.addProperty("code", "");
            return o;
        }
        int played = 0;
        for (Store.User other : s.users) played += other.shakeWins.size();
        Store.Coupon prize = game.prizes.get(played % game.prizes.size());
        Store.Coupon won = new Store.Coupon();
        won.code = "SHAKE" + u.id + "X" + s.nextId();
        won.type = prize.type;
        won.value = prize.value;
        won.maxDiscount = prize.maxDiscount;
        won.minOrder = prize.minOrder;
        won.description = prize.title != null ? prize.title : prize.description;
        u.shakeWins.put(won.code, won);
        o.addProperty("allow", true);
        o.addProperty("disallowMsg", "");
        o.addProperty("prize", prizeText(prize));
        o.addProperty("code", won.code);
        return o;
    }

    private static String prizeText(Store.Coupon prize) {
        return "percent".equals(prize.type) ? Math.round(prize.value) + "% off your next order"
                : "Rs " + Math.round(prize.value) + " off your next order";
    }

    static JsonElement claimShake(Req r) {
        Store.User u = r.user();
        String code = r.str("code", "");
        Store.Coupon won = u.shakeWins.get(code);
        if (won == null) throw Fail.message(400, "This prize code is not valid.");
        if (u.claimedShake.contains(code)) throw Fail.message(400, "You have already claimed this prize.");
        u.claimedShake.add(code);
        won.description = prizeText(won);
        u.ownCoupons.add(won);
        JsonObject o = new JsonObject();
        o.addProperty("MsgText", "You won " + prizeText(won) + "! Use the code " + won.code + " at checkout.");
        o.addProperty("ShareMsg", "I just won " + prizeText(won) + " in the shake game!");
        return o;
    }

    /** The AR coupons the user has not claimed; with a location, only near a participating vendor. */
    static JsonElement arGame(Req r) {
        Store s = r.s;
        Store.User u = r.userOrNull();
        double[] loc = Req.pair(r.dbl("LocationLat"), r.dbl("LocationLng"));
        JsonArray coupons = new JsonArray();
        int radius = 0;
        for (Store.Coupon c : s.seed.arGame.coupons) {
            Store.Vendor v = s.vendors.get(c.vendorId);
            radius = Math.max(radius, v.radiusAR);
            if (u != null && u.arClaimed.contains(c.id)) continue;
            if (loc != null && Store.distanceKm(v.lat, v.lng, loc[0], loc[1]) * 1000 > v.radiusAR) continue;
            JsonObject j = new JsonObject();
            j.addProperty("id", c.id);
            j.addProperty("title", c.title);
            j.addProperty("code", c.code);
            j.addProperty("rules", c.rules);
            j.addProperty("expiry", c.expiry);
            coupons.add(j);
        }
        JsonObject game = new JsonObject();
        game.add("coupons", coupons);
        game.addProperty("noMessage", s.seed.arGame.noMessage);
        game.addProperty("rules", s.seed.arGame.rules);
        game.addProperty("radiusAR", radius);
        JsonObject o = new JsonObject();
        o.add("ARGame", game);
        o.addProperty("noMessage", s.seed.arGame.noMessage);
        o.addProperty("rules", s.seed.arGame.rules);
        o.addProperty("radius", radius);
        return o;
    }

    static JsonElement claimAr(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        String code = r.str("coupon", "");
        int id = r.num("id", 0);
        Store.Coupon found = null;
        for (Store.Coupon c : s.seed.arGame.coupons) {
            if (c.code.equalsIgnoreCase(code) && (id == 0 || c.id == id)) found = c;
        }
        if (found == null) throw Fail.message(400, "This coupon is not valid.");
        if (u.arClaimed.contains(found.id)) throw Fail.message(400, "You have already collected this coupon.");
        double[] loc = Req.pair(r.dbl("LocationLat"), r.dbl("LocationLng"));
        Store.Vendor v = s.vendors.get(found.vendorId);
        if (loc != null && Store.distanceKm(v.lat, v.lng, loc[0], loc[1]) * 1000 > v.radiusAR) {
            throw Fail.message(400, "Move closer to " + v.name + " to collect this coupon.");
        }
        u.arClaimed.add(found.id);
        u.ownCoupons.add(found);
        JsonObject o = new JsonObject();
        o.addProperty("MsgText", "Coupon " + found.code + " has been added to your account: " + found.title + ".");
        return o;
    }

    static JsonElement live(Req r) {
        Store.Live l = r.s.seed.live;
        JsonObject o = new JsonObject();
        o.addProperty("live_streaming_started", l.started);
        o.addProperty("live_streaming_not_started_msg", l.started ? "" : l.notStartedMsg);
        o.addProperty("live_streaming_id", l.started ? l.id : "");
        return o;
    }

    static JsonElement matches(Req r) {
        JsonArray list = new JsonArray();
        for (Store.Match m : r.s.seed.matches) {
            JsonObject j = new JsonObject();
            j.addProperty("id", m.id);
            j.addProperty("question", m.question);
            j.addProperty("optionA_id", m.optionA.id);
            j.addProperty("optionB_id", m.optionB.id);
            j.addProperty("optionA_title", m.optionA.title);
            j.addProperty("optionB_title", m.optionB.title);
            j.addProperty("optionA_image", m.optionA.image);
            j.addProperty("optionB_image", m.optionB.image);
            j.addProperty("has_DrawOption", m.hasDraw);
            j.addProperty("optionDraw_id", m.drawId);
            list.add(j);
        }
        JsonObject o = new JsonObject();
        o.add("matches", list);
        return o;
    }

    /** One prediction per order and match, for an order of the caller's. */
    static JsonElement predict(Req r) {
        Store s = r.s;
        Store.User u = r.user();
        Store.Order o = s.order(u, r.str("OrderNumber"));
        if (o == null || o.status.equals("Cancelled")) {
            throw Fail.message(400, "Please enter the number of one of your orders.");
        }
        int matchId = r.num("MatchId", 0);
        int team = r.num("PredictedTeamId", 0);
        Store.Match match = null;
        for (Store.Match m : s.seed.matches) if (m.id == matchId) match = m;
        if (match == null) throw Fail.message(400, "This match is not open for predictions.");
        if (team != match.optionA.id && team != match.optionB.id && !(match.hasDraw && team == match.drawId)) {
            throw Fail.message(400, "Please pick one of the options.");
        }
        String key = o.number + "/" + matchId;
        for (String p : s.predictions) {
            if (p.startsWith(key + "/")) throw Fail.message(400, "You have already predicted this match with order " + o.number + ".");
        }
        s.predictions.add(key + "/" + team);
        return AccountApi.msg("SUCCESS", "Your prediction has been recorded. Good luck!");
    }
}
