/*
 * Stores a token answer as an ActiveAndroid row: the access token, its type and lifetime, the
 * refresh token, the user's names, and the issued and expires stamps as text. getAll and deleteAll
 * act on the whole table, and only the refresh token has a getter.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * The token answer of a login or guest login; the refresh token renews it.
 */
@Table(name = "UserCredentials")
public class UserCredentials extends Model {

    @Column
    String accessToken;
    @Column
    String tokenType;
    /**
     * Lifetime given with the token, as an int; this class never compares it with issued or
     * expires.
     */
    @Column
    int expiresIn;
    @Column
    String refreshToken;
    @Column
    String userName;
    @Column
    String fullName;
    @Column
    String issued;
    @Column
    String expires;

    public UserCredentials() {
    }

    public UserCredentials(String accessToken, String tokenType, int expiresIn, String refreshToken, String userName,
                           String fullName, String issued, String expires) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
        this.userName = userName;
        this.fullName = fullName;
        this.issued = issued;
        this.expires = expires;
    }

    /**
     * Every stored row, or an empty list when none is stored.
     */
    public static List<UserCredentials> getAll() {
        return new Select().from(UserCredentials.class).execute();
    }

    /**
     * Removes every stored token row in one statement.
     */
    public static void deleteAll() {
        new Delete().from(UserCredentials.class).execute();
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
