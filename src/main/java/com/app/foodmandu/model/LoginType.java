/*
 * Picks the saved login method from three boolean preference flags.
 */
package com.app.foodmandu.model;

import com.app.foodmandu.util.prefs.Prefs;

public class LoginType {

    /**
     * The checks run in order and later hits overwrite earlier ones, so GOOGLE beats FACEBOOK,
     * which beats FOODMANDU; the result is null when no flag is set.
     */
    public static Type getLoginType(){
        Type type=null;
        if (Prefs.getBoolean("prefs_lg_type_foodmandu",false)){
            type=Type.FOODMANDU;
        }
        if (Prefs.getBoolean("prefs_lg_type_facebook",false)){
            type=Type.FACEBOOK;
        }
        if (Prefs.getBoolean("prefs_lg_type_google",false)){
            type=Type.GOOGLE;
        }
        return type;
    }

    public enum Type {
        FOODMANDU,
        GOOGLE,
        FACEBOOK,
    }
}
