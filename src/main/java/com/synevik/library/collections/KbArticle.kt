/*
 * Holds a knowledge-base article that travels between screens as a Parcelable; the rating is kept
 * apart from the constructor and is written as the last field.
 */
package com.synevik.library.collections

import android.os.Parcel
import android.os.Parcelable

/**
 * A knowledge-base article with its HTML content and, when the customer rated it, the rating
 * given.
 */
class KbArticle(
    private val id: Int,
    private val title: String,
    private val content: String,
    private val categoryId: Int,
    private val sectionId: Int?,
    private val dateText: String?
) : Parcelable {

    /**
     * Null until setRating is called; it is not a constructor argument, so the parcel constructor
     * sets it after the main fields.
     */
    private var rating: Int? = null

    fun id(): Int = id

    fun title(): String = title

    fun content(): String = content

    fun categoryId(): Int = categoryId

    fun sectionId(): Int? = sectionId

    /** When the article was last updated, as the server wrote it. */
    fun dateText(): String? = dateText

    fun getRating(): Int? = rating

    fun setRating(rating: Int?) {
        this.rating = rating
    }

    /**
     * The read order must match writeToParcel: id, title, content, categoryId, sectionId,
     * dateText, rating. A null title or content comes back as an empty string.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readString()
    ) {
        // Read last because writeToParcel writes it last; readValue gives back null when no rating
        // was set.
        rating = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeInt(categoryId)
        // writeValue rather than writeInt, so a null sectionId survives the round trip.
        parcel.writeValue(sectionId)
        parcel.writeString(dateText)
        parcel.writeValue(rating)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<KbArticle> {
        override fun createFromParcel(parcel: Parcel): KbArticle = KbArticle(parcel)

        override fun newArray(size: Int): Array<KbArticle?> = arrayOfNulls(size)
    }
}
