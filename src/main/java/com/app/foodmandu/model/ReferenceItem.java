/*
 * Stores a content item as an ActiveAndroid row keyed by an _id column, with its display texts,
 * images, ordering and target ids. Items nest inside the same table: a child's referenceItemId
 * column holds its parent's row id, and getHomeSubCategoryDTOs or getReferenceItemsFromDb read the
 * children back. Each item also refers to a HomeCategory row through a cascading foreign key, so
 * deleting that row removes the item. The static helpers clear the table and look up a related
 * Link by linkId.
 */
package com.app.foodmandu.model;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;

@Table(id = "_id", name = "ReferenceItem")
public class ReferenceItem extends Model implements Serializable {

    /**
     * Value matched against the linkId column of Link by getLinkInfo.
     */
    @Column
    private long linkId;
    @Column
    private String type;
    @Column
    private String imageUrl;
    @Column
    private int vendorId;
    @Column
    private int displayOrder;
    @Column
    private int featured;
    @Column
    private int menuId;
    @Column
    private String subtitle1;
    @Column
    private String title;
    @Column
    private String subtitle2;
    @Column
     private String subtitle3;
    @Column
    private String logo;
    @Column
    private String extraInfo1;
    @Column
    private String extraInfo2;
    @Column
    private int layoutItemId;

    /**
     * Parent item's row id for nested items; getHomeSubCategoryDTOs compares it with the parent's
     * getId().
     */
    @Column(name = "referenceItemId")
    private Long referenceItemId;

    private List<ReferenceItem> referenceItemList;
    //Relations
    @Column(name = "HomeCategoryId", onDelete = Column.ForeignKeyAction.CASCADE)
    public Long homeCategorydtoId;

    public long getLinkId() {
        return linkId;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getVendorId() {
        return vendorId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public int getFeatured() {
        return featured;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getSubtitle1() {
        return subtitle1;
    }

    public void setSubtitle1(String subtitle1) {
        this.subtitle1 = subtitle1;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    public String getSubtitle3() {
        return subtitle3;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSubtitle3(String subtitle3) {
        this.subtitle3 = subtitle3;
    }

    public String getExtraInfo1() {
        return extraInfo1;
    }

    public void setExtraInfo1(String extraInfo1) {
        this.extraInfo1 = extraInfo1;
    }

    public String getExtraInfo2() {
        return extraInfo2;
    }

    public void setExtraInfo2(String extraInfo2) {
        this.extraInfo2 = extraInfo2;
    }

    public Long getHomeCategorydtoId() {
        return homeCategorydtoId;
    }

    public void setHomeCategorydtoId(Long homeCategorydtoId) {
        this.homeCategorydtoId = homeCategorydtoId;
    }

    public Long getReferenceItemId() {
        return referenceItemId;
    }

    public void setReferenceItemId(Long referenceItemId) {
        this.referenceItemId = referenceItemId;
    }

    /**
     * Deletes all records from local DB
     */
    public static void deleteAll() {
        // A single DELETE with no where clause, so parent and child items are all removed
        // together.
        new Delete().from(ReferenceItem.class).execute();
    }

    /**
     * Fetches Link object related to ReferenceItem
     * @param linkId of Link
     * @return   Link linked object
     */
    public static Link getLinkInfo(long linkId)  {
        // Returns the first Link whose linkId column equals the argument, as a single row rather
        // than a list.
        return (Link)new Select().from(Link.class).where("linkId = ?",linkId).executeSingle();
    }

    public List<ReferenceItem> getReferenceItemList() {
        return referenceItemList;
    }

    public void setReferenceItemList(List<ReferenceItem> referenceItemList) {
        this.referenceItemList = referenceItemList;
    }

    public int getLayoutItemId() {
        return layoutItemId;
    }

    public void setLayoutItemId(int layoutItemId) {
        this.layoutItemId = layoutItemId;
    }

    /**
     * Static counterpart of getHomeSubCategoryDTOs for a known parent id. No orderBy is applied,
     * so the rows come back in no set order.
     */
    public static List<ReferenceItem> getReferenceItemsFromDb(long referenceItemId){
       return  new Select().from(ReferenceItem.class).where("referenceItemId = ?",referenceItemId).execute();
    }

    /**
     * Loads this item's children: rows whose referenceItemId equals this row's _id, sorted by
     * displayOrder ascending. The column is qualified with the table name from Cache. getId() has
     * a value only once the item has been saved, so call this on a stored item.
     */
    public List<ReferenceItem> getHomeSubCategoryDTOs() {
        return new Select().from(ReferenceItem.class)
                .where(Cache.getTableName(ReferenceItem.class) + ".referenceItemId=?", getId())
                .orderBy("displayOrder ASC")
                .execute();
    }

}
