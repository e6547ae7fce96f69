/*
 * Stores at most one detail row per AddressWhich slot and finds it by that value.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.app.foodmandu.enums.AddressWhich;

/**
 * A stored user detail, one per address slot.
 */
@Table(name = "UserDetail")
public class UserDetail extends Model {

    @Column
    AddressWhich addressWhich;

    public UserDetail() {
    }

    /**
     * The detail stored for the slot, or null.
     */
    public static UserDetail getUserDetail(AddressWhich addressWhich) {
        // If several rows share a slot, executeSingle returns only one of them.
        return new Select().from(UserDetail.class).where("addressWhich = ?", addressWhich).executeSingle();
    }
}
