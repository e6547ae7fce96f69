/*
 * Stores one saved delivery location (id, display text, latitude, longitude and title) as a row in
 * the SavedAddressId table through ActiveAndroid. The static helpers treat the table as holding a
 * single current address: getAll reads one row and deleteAll clears every row.
 */
package com.app.foodmandu.model;

import android.database.sqlite.SQLiteException;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;

@Table(name = "SavedAddressId")
public class SavedAddressId extends Model implements Serializable {

    @Column
    private int addressId;
    @Column
    private String addressString;
    @Column
    private double locationLat;
    @Column
    private double locationLang;
    @Column
    private String addressTitle;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getAddressString() {
        return addressString;
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public double getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(double locationLat) {
        this.locationLat = locationLat;
    }

    public double getLocationLang() {
        return locationLang;
    }

    public void setLocationLang(double locationLang) {
        this.locationLang = locationLang;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    /**
     * Removes every row. An SQLiteException is printed and swallowed, so callers get no signal
     * that the delete failed.
     */
    public static void deleteAll() {
        try {
            new Delete().from(SavedAddressId.class).execute();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, returns only the first row the select yields, or null if the table is
     * empty. On an SQLiteException it returns a new unsaved instance instead, with id 0, null
     * strings and 0.0 coordinates.
     */
    public static SavedAddressId getAll() {
        SavedAddressId savedAddressId;
        try {
            savedAddressId = new Select().from(SavedAddressId.class).executeSingle();

        } catch (SQLiteException e) {
            savedAddressId = new SavedAddressId();
        }
        return savedAddressId;

    }
}
