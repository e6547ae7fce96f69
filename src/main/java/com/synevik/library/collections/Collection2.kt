/*
 * Describes one collection record and lets Android carry it between components as a Parcel. The
 * parcel constructor reads the fields in exactly the order that writeToParcel writes them, so the
 * two must change together whenever a field is added, removed or reordered.
 */
package com.synevik.library.collections

import android.os.Parcel
import android.os.Parcelable

class Collection2(
    val categoryId: Int = 0,
    val title: String = "",
    val slug: String = "",
    val sectionId: Int = 0,
    val position: Int = 0,
    val authors: List<Int> = emptyList(),
    val sortOrder: Int = 0,
    val categorySlug: String = "",
    val articleCount: Int = 0,
    val updatedAt: String = "",
    val owner: CollectionOwner? = null,
    val createdAt: String = "",
    val articles: List<KbArticle> = emptyList()
) : Parcelable {

    /**
     * Null strings read back as "", and null author arrays or article lists read back as empty
     * lists, so a rebuilt instance never holds null there; only owner can come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.createIntArray()?.toList() ?: emptyList(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readParcelable(CollectionOwner::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(KbArticle.CREATOR) ?: emptyList()
    )

    // Written in the same order as the parcel constructor reads them
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeString(title)
        parcel.writeString(slug)
        parcel.writeInt(sectionId)
        parcel.writeInt(position)
        // Stored as a primitive int array and turned back into a List by createIntArray().toList()
        // when read.
        parcel.writeIntArray(authors.toIntArray())
        parcel.writeInt(sortOrder)
        parcel.writeString(categorySlug)
        parcel.writeInt(articleCount)
        parcel.writeString(updatedAt)
        parcel.writeParcelable(owner, flags)
        parcel.writeString(createdAt)
        // Pairs with createTypedArrayList(KbArticle.CREATOR) in the parcel constructor, so each
        // article is written and rebuilt by KbArticle's own Parcelable code.
        parcel.writeTypedList(articles)
    }

    override fun describeContents(): Int {
        // Zero means the parcel has no special contents, such as file descriptors.
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Collection2> {

        override fun createFromParcel(parcel: Parcel): Collection2 {
            return Collection2(parcel)
        }

        override fun newArray(size: Int): Array<Collection2?> {
            return arrayOfNulls(size)
        }

    }

}
