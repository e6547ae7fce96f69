/*
 * An ActiveAndroid table of home page categories. Rows are filled through the setters and saved by
 * Model, then read back by getById and getFeaturedinHome. The vendor ids and the placements are
 * kept as JSON text and parsed again on every read through toArray. Sliders are matched on the
 * local row id that Model assigns, not on the server categoryId.
 */
package com.app.foodmandu.model.listener;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.app.foodmandu.model.ResItemSlider;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A vendor category of the home page (categories of HomePageLayoutV2). vendors (ids) and
 * placements (where the category appears, e.g. "home") are kept as JSON text. Its sliders are
 * ResItemSlider rows whose HomeCategoryId is this row's id.
 */
@Table(name = "CategoryItem")
public class CategoryItem extends Model {

    /**
     * The category id on the server.
     */
    @Column
    long categoryId;
    /**
     * The sort key for getFeaturedinHome, which orders ascending, so a category with 1 comes
     * before one with 2.
     */
    @Column
    int displayOrder;
    @Column
    String title;
    @Column
    String icon;
    @Column
    String menuIcon;
    @Column
    boolean featured;
    /**
     * Stored in the column VendorsJSON as the array text that setVendors writes. It is null until
     * set, and getVendors reads null as an empty array.
     */
    @Column(name = "VendorsJSON")
    String vendors;
    /**
     * Stored in the column PlacementJSON. getFeaturedinHome scans this text for a "home" entry,
     * and no getter exposes it.
     */
    @Column(name = "PlacementJSON")
    String placements;

    public CategoryItem() {
    }

    /**
     * The category with this server id, or null.
     */
    public static CategoryItem getById(long categoryId) {
        // executeSingle gives the first matching row, or null when no row matches.
        return new Select().from(CategoryItem.class).where("categoryId = ?", categoryId).executeSingle();
    }

    /**
     * Featured categories placed on the home page, in display order.
     */
    public static List<CategoryItem> getFeaturedinHome() {
        // The featured filter and the ascending order run in SQL. The placements are JSON text, so
        // the home check has to happen in Java afterwards.
        List<CategoryItem> all = new Select().from(CategoryItem.class)
                .where("featured = ?", true)
                .orderBy("displayOrder ASC")
                .execute();
        ArrayList<CategoryItem> inHome = new ArrayList<>();
        for (CategoryItem item : all) {
            // Example: the text ["search","Home"] parses into two entries, and the second one
            // matches regardless of case.
            JSONArray placements = toArray(item.placements);
            for (int i = 0; i < placements.length(); i++) {
                if ("home".equalsIgnoreCase(placements.optString(i))) {
                    inHome.add(item);
                    // Stopping here keeps a row that lists "home" twice from being added twice.
                    break;
                }
            }
        }
        // Rows are only appended, so the SQL order is kept. The list is empty when nothing
        // matches.
        return inHome;
    }

    public static void deleteAll() {
        // Removes every row of this table only; ResItemSlider rows keep their HomeCategoryId.
        new Delete().from(CategoryItem.class).execute();
    }

    /**
     * A null column becomes "[]" and unparsable text is caught, so both give an empty array and
     * callers never see a JSONException. Each call builds a new array.
     */
    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json == null ? "[]" : json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public List<ResItemSlider> getSliders() {
        // Compares ResItemSlider.HomeCategoryId with getId, the local row id from Model, rather
        // than with categoryId. The table name qualifies the column.
        return new Select()
                .from(ResItemSlider.class)
                .where(Cache.getTableName(ResItemSlider.class) + ".HomeCategoryId=?", getId())
                .execute();
    }

    public long getcategoryId() {
        return categoryId;
    }

    public void setcategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    /**
     * The ids of the category's vendors.
     */
    public JSONArray getVendors() {
        // Changes made to the returned array are not stored until the array is passed back to
        // setVendors.
        return toArray(vendors);
    }

    public void setVendors(JSONArray vendors) {
        // Stores the array's JSON text. A null array throws here, and nothing reaches the database
        // until the row is saved.
        this.vendors = vendors.toString();
    }

    /**
     * There is no matching getter; only getFeaturedinHome reads this text.
     */
    public void setPlacements(JSONArray placements) {
        this.placements = placements.toString();
    }
}
