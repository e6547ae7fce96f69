/*
 * Stores the see-more entry of a home layout as an ActiveAndroid row whose id column is named
 * seeMoreSettingId, the key other rows point at. The other fields are plain columns with getters
 * and setters. linkId ties the entry to a Link row, which getLinkInfo fetches through
 * ReferenceItem. deleteAll empties the table.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

/**
 * The "see more" entry of a home layout (seeMore); HomeCategoryItems points at it by
 * seeMoreSettingId. A layout without one gets an empty row.
 */
@Table(name = "SeeMoreSetting", id = "seeMoreSettingId")
public class SeeMoreSetting extends Model {

    @Column
    String action;
    @Column
    String type;
    @Column
    String keyword;
    /**
     * Starts at 0 until set.
     */
    @Column
    int vendorId;
    @Column
    String image;
    @Column
    String icon;
    @Column
    String title;
    /**
     * linkId of the stored Link, -1 when the entry has no link.
     */
    @Column
    long linkId;

    /**
     * ActiveAndroid builds objects from rows through this constructor.
     */
    public SeeMoreSetting() {
    }

    /**
     * Removes every stored entry in one statement; rows that point at them by seeMoreSettingId are
     * left untouched by this call.
     */
    public static void deleteAll() {
        new Delete().from(SeeMoreSetting.class).execute();
    }

    /**
     * The stored Link with this linkId, or null.
     */
    public static Link getLinkInfo(long linkId) {
        // Passes straight to ReferenceItem.getLinkInfo; nothing here checks for -1 before the
        // lookup.
        return ReferenceItem.getLinkInfo(linkId);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }
}
