/*
 * Persists home-screen category rows in a local ActiveAndroid table and answers lookups over them.
 * Static finders query the table by id, type, title or display order. Instance methods use the
 * row's own id to fetch its linked slider and reference-item rows from their tables. Several
 * readers hand back clones of the queried rows rather than the rows themselves. The title and
 * tag-line setters turn the literal text "null" into an empty string.
 */
package com.app.foodmandu.model;

import android.database.sqlite.SQLiteException;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The primary key column is named HomeCategoryId, so getId() returns that value, and child tables
 * link back through a column with the same name.
 */
@Table(name = "HomeCategoryItems", id = "HomeCategoryId")
public class HomeCategoryItems extends Model implements Serializable, Cloneable {

    @Column
    private String Title;
    @Column
    private String Type;
    @Column
    private String Image;
    @Column
    private String Icon;
    @Column
    private int DisplayOrder;
    /**
     * Package-private, unlike the other columns; it forms the second half of the lookup key in
     * getCategoryByType(String, int) and of each pair from getDisplayOrderList.
     */
    @Column
    int layoutId;
    @Column
    private String CuisineTypeLabel;
    @Column
    private Long seeMoreSettingId;
    @Column
    private String ratio;
    @Column
    private String tagLine;

    public HomeCategoryItems() {
        super();
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        // Only the exact four-letter text "null" is cleared; variants such as "Null" or " null"
        // are stored unchanged.
        if (title.equals("null")) {
            Title = "";
        } else {
            Title = title;
        }

    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int homecategoryId) {
        this.layoutId = homecategoryId;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public String getCuisineTypeLabel() {
        return CuisineTypeLabel;
    }

    public void setCuisineTypeLabel(String cuisineTypeLabel) {
        CuisineTypeLabel = cuisineTypeLabel;
    }

    public long getSeeMoreSettingId() {
        return seeMoreSettingId;
    }

    public void setSeeMoreSettingId(long seeMoreContentId) {
        this.seeMoreSettingId = seeMoreContentId;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    /**
     * Looks up the SeeMoreSetting row whose seeMoreSettingId column equals the argument;
     * executeSingle gives null when no row matches.
     */
    public static SeeMoreSetting getsettings(long seeMorecontentId) {
        return new Select().from(SeeMoreSetting.class).where("seeMoreSettingId = ?", seeMorecontentId).executeSingle();
    }

    /**
     * The constant names double as column names, so concatenating FieldName.DisplayOrder with "
     * ASC" yields the clause "DisplayOrder ASC".
     */
    enum FieldName {
        HomeCategoryId,
        TYPE,
        DisplayOrder,
        Title,
        Type
    }

    /**
     * Builds one (Type, layoutId) pair per row in ascending DisplayOrder; for example, rows stored
     * with orders 2 then 1 come out with the order-1 row first.
     */
    public static ArrayList<DisplayPair> getDisplayOrderList() {
        List<HomeCategoryItems> contacts = null;
        try {
            contacts = new Select().from(HomeCategoryItems.class).orderBy("DisplayOrder ASC").execute();
        } catch (SQLiteException e) {
            // If the query fails with SQLiteException the method goes on with an empty list, so
            // callers get an empty result instead of the exception.
            contacts = new ArrayList<HomeCategoryItems>();
        }
        ArrayList<DisplayPair> displaylist = new ArrayList<DisplayPair>();
        for (int i = 0; i < contacts.size(); i++) {
            displaylist.add(new DisplayPair(contacts.get(i).getType(), contacts.get(i).getLayoutId()));
        }
        return displaylist;
    }

    /**
     * Prefixing the table name qualifies HomeCategoryId as the slider table's link column, which
     * is matched against this row's id.
     */
    public List<ResItemSlider> getSliders() {
        return new Select()
                .from(ResItemSlider.class)
                .where(Cache.getTableName(ResItemSlider.class) + ".HomeCategoryId=?", this.getId())
                .execute();
    }

    /**
     * Fetches reference items linked to this row's id in ascending displayOrder; when onlyFeatured
     * is true, the list is filtered in memory and every item whose featured value is 0 is dropped.
     */
    public List<ReferenceItem> getHomeSubCategoryDTOs(boolean onlyFeatured) {
        List<ReferenceItem> homeSubCategoryDTOs = new Select()
                .from(ReferenceItem.class)
                .where(Cache.getTableName(ReferenceItem.class) + ".HomeCategoryId=?", this.getId())
                .orderBy("displayOrder ASC")
                .execute();
        if (onlyFeatured) {
            // Removing through the iterator avoids the ConcurrentModificationException that
            // calling list.remove inside a for-each loop would raise.
            Iterator<ReferenceItem> i = homeSubCategoryDTOs.iterator();
            while (i.hasNext()) {
                if (i.next().getFeatured() == 0)
                    i.remove();
            }
        }
        return homeSubCategoryDTOs;
    }

    /**
     * Uses the same linked reference items, but GROUP BY vendorId collapses them to one row per
     * vendor id.
     */
    public List<ReferenceItem> getGroupedHomeSubCategoryDTOs() {
        List<ReferenceItem> homeSubCategoryDTOs = new Select()
                .from(ReferenceItem.class)
                .where(Cache.getTableName(ReferenceItem.class) + ".HomeCategoryId=?", this.getId())
                .orderBy("displayOrder ASC")
                .groupBy("vendorId")
                .execute();
        return homeSubCategoryDTOs;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        // Uses "null".equals, so a null argument is stored as null, while the text "null" becomes
        // an empty string.
        this.tagLine = "null".equals(tagLine) ? "" : tagLine;
    }

    /**
     * Removes every HomeCategoryItems row; an SQLiteException is caught and dropped, so the call
     * returns normally and the table may be left as it was.
     */
    public static void deleteAll() {
        try
        {
            new Delete().from(HomeCategoryItems.class).execute();
        } catch (SQLiteException e){

        }

    }

    /**
     * Loads every row in ascending DisplayOrder and returns clones, so callers get objects
     * separate from those the query produced; a row whose clone fails is logged and left out of
     * the list.
     */
    private static List<HomeCategoryItems> getAll(){
        List<HomeCategoryItems> homeCategoryItems = new ArrayList<>();
        List<HomeCategoryItems> homeCategoryItemsTemp = new Select()
                .from(HomeCategoryItems.class)
                .orderBy(FieldName.DisplayOrder + " " + "ASC")
                .execute();

        for (HomeCategoryItems category : homeCategoryItemsTemp) {
            try {
                homeCategoryItems.add((HomeCategoryItems) category.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return homeCategoryItems;
    }

    public static HomeCategoryItems getCategoryById(long id) {
        return new Select().from(HomeCategoryItems.class)
                .where(FieldName.HomeCategoryId + "=?", id)
                .executeSingle();
    }

    /**
     * COLLATE NOCASE makes the Type match case-insensitive, so "Offers" matches "offers", while
     * layoutId must match exactly; the result is null when nothing matches.
     */
    public static HomeCategoryItems getCategoryByType(String name, int layoutId) {
        return new Select().from(HomeCategoryItems.class)
                .where(FieldName.Type + " COLLATE NOCASE =?", name)
                .and("layoutId =?", layoutId)
                .executeSingle();
    }



    /**
     * Never returns null: with no case-insensitive Type match, it returns a new, unsaved instance
     * whose title and tag line are empty strings.
     */
    public static HomeCategoryItems getCategoryByType(String name) {
        HomeCategoryItems homeCategoryItems = new Select().from(HomeCategoryItems.class)
                .where(FieldName.Type + " COLLATE NOCASE =?", name)
                .executeSingle();
        if (homeCategoryItems == null) {
            homeCategoryItems = new HomeCategoryItems();
            homeCategoryItems.setTitle("");
            homeCategoryItems.setTagLine("");
        }
        return  homeCategoryItems;
    }

    /**
     * Matches Title case-insensitively and returns null when no row has it.
     */
    public static HomeCategoryItems getCategoryByTitle(String title) {
        return new Select().from(HomeCategoryItems.class)
                .where(FieldName.Title + " COLLATE NOCASE =?", title)
                .executeSingle();
    }

    /**
     * Returns every row, ordered and cloned the same way as getAll, with no filter on any featured
     * value.
     */
    public static List<HomeCategoryItems> getFeatured() {
        List<HomeCategoryItems> homeCategoryItems = new ArrayList<>();
        List<HomeCategoryItems> homeCategoryItemsTemp = new Select()
                .from(HomeCategoryItems.class)
                .orderBy(FieldName.DisplayOrder + " " + "ASC")
                .execute();
        for (HomeCategoryItems category: homeCategoryItemsTemp) {
            try {
                homeCategoryItems.add((HomeCategoryItems) category.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        return homeCategoryItems;
    }

    /**
     * Reruns the full query and cloning on each call; position must run from 0 to the row count
     * minus one, or List.get throws IndexOutOfBoundsException.
     */
    public static HomeCategoryItems getCategoryByPosition(int position) {
        return getAll().get(position);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
