/*
 * Stand-in API server error answer (a small replacement written for this project): an HTTP status with the
 * JSON body the app reads (Message, or error/error_description for the token call).
 */
package standin.server;

import com.google.gson.JsonObject;

final class Fail extends RuntimeException {

    private static final long serialVersionUID = 1L;

    final int status;
    final JsonObject body;

    Fail(int status, JsonObject body) {
        super(body.toString(), null, false, false);
        this.status = status;
        this.body = body;
    }

    static Fail message(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", message);
        return new Fail(status, o);
    }

    /** The token call's error; a null description leaves error_description out. */
    static Fail grant(String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", "invalid_grant");
        if (description != null) o.addProperty("error_description", description);
        return new Fail(400, o);
    }

    static Fail unauthorized() {
        return message(401, "Authorization has been denied for this request.");
    }
}
