/*
 * Stores each support phone number as one row of the AppContacts table through ActiveAndroid.
 * getAll reads every row and deleteAll empties the table. save only adds or updates rows, so
 * replacing the list takes deleteAll followed by saveContact for each number.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A support phone number from App/Info ("phone").
 */
@Table(name = "AppContacts")
public class AppContacts extends Model {

    @Column
    String appContacts;

    /**
     * ActiveAndroid needs this no-argument constructor to build rows from query results.
     */
    public AppContacts() {
    }

    public AppContacts(String appContacts) {
        this.appContacts = appContacts;
    }

    public static List<AppContacts> getAll() {
        return new Select().from(AppContacts.class).execute();
    }

    public static void deleteAll() {
        new Delete().from(AppContacts.class).execute();
    }

    /**
     * Stores the number and returns this contact.
     */
    public AppContacts saveContact() {
        save();
        return this;
    }

    public String getappContacts() {
        return appContacts;
    }
}
