/*
 * Stores a slider image with a title and target vendor and menu ids as an ActiveAndroid row. The
 * row is linked to a HomeCategory row, and deleting that row cascades to it. deleteAll empties the
 * table, and clone gives a copy of an instance.
 */
package com.app.foodmandu.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Delete;

import java.io.Serializable;

public class ResItemSlider extends Model implements Serializable, Cloneable {

    @Column
    String homeCategoryTitle;
    @Column
    String sliderImage;
    @Column
    int targetVendorId;
    @Column
    int targetMenuId;

    //Relations
    @Column(name = "HomeCategoryId", onDelete = Column.ForeignKeyAction.CASCADE)
    public Long homeCategorydtoId;

    public String getHomeCategoryTitle() {
        return homeCategoryTitle;
    }

    public void setHomeCategoryTitle(String homeCategoryTitle) {
        this.homeCategoryTitle = homeCategoryTitle;
    }

    public String getSliderImage() {
        return sliderImage;
    }

    public void setSliderImage(String sliderImage) {
        this.sliderImage = sliderImage;
    }

    public int getTargetVendorId() {
        return targetVendorId;
    }

    public void setTargetVendorId(int targetVendorId) {
        this.targetVendorId = targetVendorId;
    }

    public int getTargetMenuId() {
        return targetMenuId;
    }

    public void setTargetMenuId(int targetMenuId) {
        this.targetMenuId = targetMenuId;
    }

    /**
     * Deletes all records from local DB
     */
    public static void deleteAll() {
        // One DELETE with no where clause, so the sliders of every home category are removed at
        // once.
        new Delete().from(ResItemSlider.class).execute();
    }


    /**
     * Passes through to the superclass clone; implementing Cloneable lets Object.clone copy the
     * object instead of throwing CloneNotSupportedException.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


}
