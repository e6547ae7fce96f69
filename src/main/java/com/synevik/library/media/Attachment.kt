/*
 * Holds one attachment's name, title, timestamp, enabled flag, web or file address and content
 * Uri. It is built through Builder and passed between components as a Parcelable, with CREATOR
 * rebuilding instances from a parcel. The parcel constructor and writeToParcel must read and write
 * fields in the same order. Builder starts from defaults (empty name, zero timestamp, disabled,
 * null title, address and Uri) and keeps an address only if it passes a format check.
 */
package com.synevik.library.media

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.synevik.library.logger.Logger

class Attachment : Parcelable {
    val uri: Uri?

    val url: String?
    private val title: String?
    val name: String?
    val timestamp: Long
    val enabled: Boolean

    /**
     * Reads in exactly the order writeToParcel writes: name, timestamp, enabled byte, title, url,
     * uri. Changing one side alone shifts every later field.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString()
        timestamp = parcel.readLong()
        enabled = parcel.readByte() != 0.toByte()
        title = parcel.readString()
        url = parcel.readString()
        uri = parcel.readParcelable(Uri::class.java.classLoader)
    }

    private constructor(builder: Builder) {
        name = builder.getName()
        timestamp = builder.getTimestamp()
        enabled = builder.isEnabled()
        title = builder.getTitle()
        url = builder.getUrl()
        uri = builder.getUri()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeLong(timestamp)
        parcel.writeByte((if (enabled) 1 else 0).toByte())
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeParcelable(uri, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Builder {
        private var title: String? = null
        private var timestamp: Long = 0
        private var enabled = false
        private var name: String? = ""
        private var uri: Uri? = null
        private var url: String? = null

        fun getName() = name
        fun getTitle() = title
        fun isEnabled() = enabled
        fun getTimestamp() = timestamp
        fun getUri() = uri
        fun getUrl() = url

        fun setTimestamp(timestamp: Long): Builder {
            this.timestamp = timestamp
            return this
        }

        fun setName(name: String?): Builder {
            this.name = name
            return this
        }

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setUrl(url: String?): Builder {
            // The value is logged before it is checked. Regex.matches needs the whole string to
            // fit one pattern: either a path starting with a slash and containing a dot, or a host
            // name ending in a two-to-five-letter suffix with optional scheme, port and path. A
            // null or failing value leaves url unchanged, so an earlier accepted value survives.
            Logger.d("URLURL", "Supposed url: $url")
            // Only a local file path or a web address is accepted
            if (url != null && (Regex("^\\/(\\w*\\/)*(.*)\\..*").matches(url)
                            || Regex("(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-zA-Z0-9]+([\\-\\.]{1}[a-zA-Z0-9]+)*\\.[a-zA-Z]{2,5}(:[0-9]{1,5})?(?:\\/?\\S*)?").matches(url))
            ) {
                this.url = url
            }
            return this
        }

        fun setEnabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return this
        }

        fun setUri(uri: Uri?): Builder {
            this.uri = uri
            return this
        }

        fun build(): Attachment {
            return Attachment(this)
        }
    }

    companion object CREATOR : Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(parcel)
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }
}
