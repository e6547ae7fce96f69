/*
 * Makes a section owner parcelable, writing only its id as an int; a default-built owner has id 0.
 */
package com.synevik.library.collections

import android.os.Parcel
import android.os.Parcelable

/** Who a knowledge-base section belongs to, carried with the section in a parcel. */
class CollectionOwner(
    val id: Int = 0
) : Parcelable {

    /**
     * Reads back the single int that writeToParcel writes.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CollectionOwner> {
        override fun createFromParcel(parcel: Parcel): CollectionOwner = CollectionOwner(parcel)

        override fun newArray(size: Int): Array<CollectionOwner?> = arrayOfNulls(size)
    }
}
