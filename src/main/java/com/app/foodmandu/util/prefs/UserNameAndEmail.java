/*
 * Returns the signed-in user's name and email as a two-element list, name first, read from stored
 * preferences under keys chosen by the current login type. Each login type has its own pair of
 * keys, and a missing preference yields an empty string.
 */
package com.app.foodmandu.util.prefs;

import com.app.foodmandu.model.LoginType;

import java.util.ArrayList;

//This class returns name and email of loggedin user either from facebook or google or the app's own server
public class UserNameAndEmail
{

   public static ArrayList<String> getLoggedInUserNameAndEmail()
    {
        ArrayList<String> nameAndEmail = new ArrayList<>();

        if(LoginType.getLoginType() == LoginType.Type.FACEBOOK)
        {
            String facebookProfileName = Prefs.getString("prefs_facebook_profile_name","");
            String facebookProfileEmail = Prefs.getString("prefs_facebook_profile_email","");
            nameAndEmail.add(facebookProfileName);
            nameAndEmail.add(facebookProfileEmail);
        }
        else if(LoginType.getLoginType() == LoginType.Type.GOOGLE)
        {
            String googleProfileName = Prefs.getString("prefs_google_profile_name","");
            String googleProfileEmail = Prefs.getString("prefs_google_profile_email","");
            nameAndEmail.add(googleProfileName);
            nameAndEmail.add(googleProfileEmail);
        }
        else if(LoginType.getLoginType() == LoginType.Type.FOODMANDU)
        {
            String fmdProfileName = Prefs.getString("prefs_fmd_profile_name","");
            String fmdProfileEmail = Prefs.getString("prefs_fmd_profile_email","");
            nameAndEmail.add(fmdProfileName);
            nameAndEmail.add(fmdProfileEmail);
        }

        // The list is empty when the login type matches none of the three branches, so callers
        // reading indexes 0 and 1 must check its size first.
        return nameAndEmail;

    }
}
