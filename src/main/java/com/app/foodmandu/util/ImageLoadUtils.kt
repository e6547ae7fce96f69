/*
 * Loads remote images into views through the Picasso singleton and builds a product-name label
 * that ends in a downloaded icon. The two loadImage variants differ in failure handling: one falls
 * back to the placeholder resource, the other hides the view. setProductDeliveryScheduleIcon loads
 * a bitmap into a Target, scales it and lays it over a trailing character of the product name.
 * Clickable spans on that text route taps on the name and on the icon to separate listener
 * callbacks. The Target is stored in the TextView's tag before the load starts.
 */
package com.app.foodmandu.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.StrictMode
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.OnProductNameClickListener
import com.app.foodmandu.util.extensions.viewGone
import com.app.foodmandu.util.extensions.viewVisible
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

object ImageLoadUtils {

    /**
     * A null or empty URL returns at once and leaves the view as it was; noFade makes the loaded
     * image replace the placeholder without a cross-fade.
     */
    fun loadImage(imageUrl: String?, imageView: ImageView?, imgPlaceHolder: Int) {
        if (imageUrl != null) {
            if (imageUrl.isNotEmpty()) {
                Picasso.get().load(imageUrl).placeholder(imgPlaceHolder).noFade()
                    .into(imageView, object : Callback {
                         override fun onSuccess() {}

                        override fun onError(e: java.lang.Exception) {
                            // No error drawable is set on the request, so on failure the
                            // placeholder resource is loaded as the final image and the view keeps
                            // showing it.
                            Picasso.get().load(imgPlaceHolder).into(imageView)
                        }
                    })


            }
        }
    }

    /**
     * Visibility follows the outcome: the view is shown on success and hidden on a load error or a
     * null or empty URL.
     */
    fun loadImage(imageUrl: String?, imageView: ImageView?) {
        if (!imageUrl.isNullOrEmpty()) {
            Picasso.get().load(imageUrl).into(imageView, object : Callback {
                override fun onSuccess() {
                    imageView?.viewVisible()
                }

                override fun onError(e: java.lang.Exception) {
                    imageView?.viewGone()
                }
            })
        } else {
            imageView?.viewGone()
        }
    }

    fun loadFbProfileUrl(userID: String) {
    }

    fun loadProfilePicture(
        profileUrl: String?,
        imgProfile: ImageView?
    ) {
        // The image is downscaled to fit inside a 100 by 100 pixel box with its aspect ratio kept,
        // and the grey profile drawable shows until it arrives.
        Picasso.get().load(profileUrl).placeholder(R.drawable.ic_profile_image_grey)
            .resize(100, 100).centerInside().into(imgProfile)
    }

    /**
     * The text is only set once the icon bitmap has loaded, so if the download fails the TextView
     * keeps whatever text it had.
     */
    fun setProductDeliveryScheduleIcon(
        context: Context?,
        productName: String?,
        textView: TextView?,
        url: String?,
        listener: OnProductNameClickListener?
    ) {

       StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder()
                .permitAll().build())


        Logger.d("deliveryIcon", url)
        val target = object : Target {
            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                Logger.d("deliveryIcon", "onprepare")

            }

            override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                Logger.d("deliveryIcon", "insidefailed : ${e?.message}")

            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                Logger.d("deliveryIcon", "insideloaded")
                // The icon is enlarged by half with truncation, so a 40 by 25 bitmap becomes 60 by
                // 37; filtering is off. A null bitmap throws here.
                val newBitmap = Bitmap.createScaledBitmap(
                    bitmap!!,
                    (bitmap.width * 1.5).toInt(),
                    (bitmap.height * 1.5).toInt(),
                    false
                )

                // The trailing hyphen is the character the icon is drawn over: "Momo" gives
                // "Momo-", length 5, with the icon on index 4. A null name yields "null-".
                val builder = SpannableString("$productName-")

                val image = ImageSpan(newBitmap, ImageSpan.ALIGN_BOTTOM)
                val clickableSpan2 = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onIconClicked()
                    }
                }
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onNameClicked()
                    }

                    // Overrides ClickableSpan's link styling so the name keeps the primary text
                    // colour with no underline; with a null context the default link colour stays.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        context?.let {
                            ds.color = it.getColor(R.color.colorTextPrimary)
                        }
                        ds.isUnderlineText = false
                    }
                }
                val clickableSpan3 = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        listener?.onNameClicked()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        context?.let {
                            ds.color = it.getColor(R.color.colorTextPrimary)
                        }
                        ds.isUnderlineText = false
                    }
                }


                builder.setSpan(
                    image,
                    builder.length - 1,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This span covers the same character as the icon.
                builder.setSpan(
                    clickableSpan2,
                    builder.getSpanStart(image),
                    builder.getSpanEnd(image),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // This span ends just before the icon, so taps on the name and on the icon reach
                // different listener callbacks.
                builder.setSpan(
                    clickableSpan,
                    0,
                    builder.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    clickableSpan3,
                    builder.length,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView?.text = builder
                // ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
                textView?.movementMethod = LinkMovementMethod.getInstance()


            }

        }
        // Keeps a strong reference to the target so it is not collected before loading finishes
        textView?.tag = target
        // Picasso calls back into the Target on the main thread, where the TextView can be
        // updated.
        Picasso.get().load(url).into(target)
    }


}
