/*
 * Holds the target of a link as one row of the Link table. A row carries ids for a category, menu,
 * menu category, vendor and order, plus keyword, layout name, action, URL and type text. The
 * fields are public and can also be reached through getters and setters, and deleteAll clears the
 * whole table.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;

import java.io.Serializable;

/**
 * The primary key column is linkId, so getId() returns that value.
 */
@Table(name = "Link", id = "linkId")
public class Link extends Model implements Serializable {

    /**
     * The numeric ids default to 0 when never set, and a reader cannot tell that apart from an
     * explicit 0.
     */
    @Column
    public long category_id;
    @Column
    public long menu_id;
    @Column
    public long menuCategoryId;
    @Column
    public long vendor_id;
    @Column
    public String keyword;
    @Column
    public String layoutName;
    @Column
    public String action;
    @Column
    public String url;
    @Column
    public String type;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Column
    public long orderId;

    public String getType() {
        return type;
    }

    public void setType(String layout) {
        this.type = layout;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getLayoutName() {
        return layoutName;
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    public long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(long category_id) {
        this.category_id = category_id;
    }

    public long getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(long menu_id) {
        this.menu_id = menu_id;
    }

    public long getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(long vendor_id) {
        this.vendor_id = vendor_id;
    }

    public long getMenuCategoryId() {
        return menuCategoryId;
    }

    public void setMenuCategoryId(long menuCategoryId) {
        this.menuCategoryId = menuCategoryId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Issues one DELETE over the table with no WHERE clause, removing every stored link; unlike
     * HomeCategoryItems.deleteAll, no exception is caught here.
     */
    public static void deleteAll() {
        new Delete().from(Link.class).execute();
    }

}
