package com.app.foodmandu.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.foodmandu.R
import com.app.foodmandu.model.cityStatus.CityStatus
import com.app.foodmandu.model.listener.OnDialogClickListener
import com.app.foodmandu.model.listener.OnYesNoDialogClickListener

/**
 * Shows dialogs for confirming a phone call, asking to enable GPS, and announcing a city change.
 * Each takes a nullable context and reports the user's choice through a listener, except the call
 * dialog, which acts directly.
 */
object DialogUtils {
    fun showCallConfirmationDialog(phoneNo: String, context: Context?) {
        DialogUtil.showPoseNegMessageDialog(context,
            context?.getString(R.string.title_confirm),
            context?.getString(R.string.confirm_call),
            context?.getString(R.string.btn_yes),
            context?.getString(R.string.btn_no),
            true,
            object : OnDialogClickListener<Void> {
                override fun onPosClicked() {
                    // ACTION_CALL dials without further confirmation. When the permission check
                    // fails, tapping Yes does nothing.
                    val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNo"))
                    if (PermissionUtil.checkHasCallPermission(context)) context?.startActivity(intent)
                }

                override fun onNegClicked() {}
            }
        )
    }

    /**
     * Not cancelable, so the dialog closes only through one of its two buttons. Yes opens the
     * location settings screen before calling onPosClicked.
     */
    fun showGPSEnableDialog(context: Context?, listener: OnYesNoDialogClickListener) {
        val builder = AlertDialog.Builder(context)

        builder.setMessage(R.string.no_gps)
            .setNegativeButton(R.string.btnNo) { dialog, _ ->
                dialog.dismiss()
                listener.onNegClicked()
            }.setCancelable(false)
            .setPositiveButton(R.string.btnYes) { dialog, _ ->
                context?.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                dialog.dismiss()
                listener.onPosClicked()
            }
        builder.create().show()

    }

    fun showCityChangeDialog(context: Context?, listener: OnYesNoDialogClickListener?, cityStatus: CityStatus) {
        val dialog = AlertDialog.Builder(context).create()
        // A null window means no dialog and no listener callback.
        if (dialog.window == null) return

        dialog.window!!.attributes.windowAnimations = R.style.animationDialog
        val view = LayoutInflater.from(context).inflate(R.layout.home_city_change, null)
        dialog.setView(view)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCancelable(false)
        // Shown before the view lookups, but the inflated view is already attached, so the clicks
        // and content set below apply to the visible dialog.
        dialog.show()

        val titleView = view.findViewById<TextView>(R.id.txvCityChangeTitle)
        val cancelButton = view.findViewById<LinearLayout>(R.id.btnCancel)
        val yesButton = view.findViewById<LinearLayout>(R.id.btnYes)
        val cityImage = view.findViewById<ImageView>(R.id.imgCity)

        // Both buttons dismiss before notifying, and with cancel disabled they are the only way to
        // close the dialog.
        yesButton.setOnClickListener {
            dialog.dismiss()
            listener?.onPosClicked()
        }
        cancelButton.setOnClickListener {
            dialog.dismiss()
            listener?.onNegClicked()
        }

        titleView.text = cityStatus.message
        ImageLoadUtils.loadImage(cityStatus.popupImage, cityImage)
    }
}
