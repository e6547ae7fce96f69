/*
 * Stores a saved full name and phone number as an ActiveAndroid row in the Profile table; getAll
 * reads back every stored row.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "Profile")
public class Profile extends Model {

    @Column
    String fullName;

    @Column
    String phoneNumber;

    /**
     * ActiveAndroid needs this no-argument constructor to build instances when it loads rows.
     */
    public Profile() {
    }

    public Profile(String fullName, String phoneNumber) {
        this.fullName = fullName;
        this.phoneNumber = phoneNumber;
    }

    public static List<Profile> getAll() {
        return new Select().from(Profile.class).execute();
    }

    public String getFullName() {
        return fullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
