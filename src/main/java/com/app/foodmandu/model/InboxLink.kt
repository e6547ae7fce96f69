/*
 * Carries the target of an inbox entry, filled by Gson from JSON and moved between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order. The CREATOR companion rebuilds instances on the receiving side. The class is
 * open so it can be subclassed.
 */
package com.app.foodmandu.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class InboxLink() : Parcelable {

    @SerializedName("type")
    @Expose
    var type: String? = null
    @SerializedName("action")
    @Expose
    var action: String? = null
    @SerializedName("vendorId")
    @Expose
    var vendorId: Long? = null
    @SerializedName("categoryId")
    @Expose
    var categoryId: Long? = null
    @SerializedName("menuCategoryId")
    @Expose
    var menuCategoryId: Long? = null
    @SerializedName("menuId")
    @Expose
    var menuId: Long? = null
    @SerializedName("orderId")
    @Expose
    var orderId: Long? = null
    @SerializedName("layoutName")
    @Expose
    var layoutName: String? = null

    @SerializedName("keyword")
    @Expose
    var keyword: String? = null

    @SerializedName("url")
    @Expose
    var url: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later value.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        action = parcel.readString()
        // readValue restores a null written by writeValue as null. The safe cast `as? Long` also
        // turns any non-Long value into null instead of throwing.
        vendorId = parcel.readValue(Long::class.java.classLoader) as? Long
        categoryId = parcel.readValue(Long::class.java.classLoader) as? Long
        menuCategoryId = parcel.readValue(Long::class.java.classLoader) as? Long
        menuId = parcel.readValue(Long::class.java.classLoader) as? Long
        orderId = parcel.readValue(Long::class.java.classLoader) as? Long
        layoutName = parcel.readString()
        keyword = parcel.readString()
        url = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(action)
        // writeValue is used instead of writeLong because it records a type tag, so a null id
        // survives the round trip.
        parcel.writeValue(vendorId)
        parcel.writeValue(categoryId)
        parcel.writeValue(menuCategoryId)
        parcel.writeValue(menuId)
        parcel.writeValue(orderId)
        parcel.writeString(layoutName)
        parcel.writeString(keyword)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InboxLink> {
        override fun createFromParcel(parcel: Parcel): InboxLink {
            return InboxLink(parcel)
        }

        override fun newArray(size: Int): Array<InboxLink?> {
            return arrayOfNulls(size)
        }
    }

}
