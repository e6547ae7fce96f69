/*
 * Shows a themed two-button permissions dialog that displays itself as soon as it is constructed,
 * because init ends by running bindViews, which calls show(). ColorScheme holds the color
 * integers, which are either given directly or resolved from an HCSystemAlertsTheme through
 * ContextUtils. Both buttons run their optional callback and then dismiss the dialog.
 */
package com.synevik.library.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import com.synevik.library.R
import com.synevik.library.core.options.design.HCSystemAlertsTheme
import com.synevik.library.util.ContextUtils

/**
 * Dialog for displaying attachment permissions message.
 *
 * The dialog has a card like UI design with a colored header and content.
 * It takes the dialog content as String [message] argument.
 * [ColorScheme] is [themeModel] for getting dialog components color.
 *
 * The layout for this dialog is implemented in: dialog_hc_attachment_permissions.xml
 */
class PermissionsDialog(
    context: Context,
    private val message: String?,
    private val themeModel: ColorScheme,
    private val okAction: (() -> Unit)? = null,
    private val cancelAction: (() -> Unit)? = null
) : Dialog(context) {

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_hc_attachment_permissions)
        setCancelable(true)
        // The transparent window background lets only the card layout's own background show around
        // the content, instead of the default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        bindViews()
    }

    /**
     * Binds the views and sets the themed colors.
     */
    private fun bindViews() {
        // Copies the window's current attributes so that only width and height differ when this
        // copy is applied back after show().
        val resizedLI = WindowManager.LayoutParams()
        resizedLI.copyFrom(window?.attributes)
        resizedLI.width = WindowManager.LayoutParams.WRAP_CONTENT
        resizedLI.height = WindowManager.LayoutParams.WRAP_CONTENT

        findViewById<CardView>(R.id.dialog_container)
            .setCardBackgroundColor(themeModel.backgroundColor)

        findViewById<View>(R.id.dialog_header).setBackgroundColor(themeModel.headerColor)

        findViewById<TextView>(R.id.content).apply {
            setTextColor(themeModel.messageTextColor)
            text = message
        }

        // Button labels come from string resources, so only the message text and the colors vary
        // per instance.
        findViewById<AppCompatButton>(R.id.btn_close).apply {
            setTextColor(themeModel.cancelButtonTextColor)
            setText(R.string.hc_permissions_cancel)
            setOnClickListener(::onCancelClicked)
        }

        findViewById<AppCompatButton>(R.id.btn_ok).apply {
            setTextColor(themeModel.acceptButtonTextColor)
            setText(R.string.hc_permissions_ok)
            setOnClickListener(::onOkClicked)
        }

        // The dialog shows itself here, so callers need not call show(); the wrap-content size is
        // assigned afterwards so that it replaces the attributes the shown window has.
        show()
        window?.attributes = resizedLI
    }

    /**
     * Uses dismiss() rather than cancel(), so a cancel listener on the dialog is not triggered by
     * either button.
     */
    private fun onOkClicked(v: View) {
        okAction?.invoke()
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        cancelAction?.invoke()
        dismiss()
    }

    /**
     * Class for holding color schema for attachments permission dialog.
     */
    class ColorScheme(
        val headerColor: Int,
        val backgroundColor: Int,
        val messageTextColor: Int,
        val acceptButtonTextColor: Int,
        val cancelButtonTextColor: Int
    ) {
        /**
         * Each theme color passes through ContextUtils.resolveColor with ctx, and the results fill
         * the five fields in the primary constructor's order.
         */
        constructor(ctx: Context, dialogTheme: HCSystemAlertsTheme) : this(
            ContextUtils.resolveColor(ctx, dialogTheme.headerColor),
            ContextUtils.resolveColor(ctx, dialogTheme.backgroundColor),
            ContextUtils.resolveColor(ctx, dialogTheme.messageTextColor),
            ContextUtils.resolveColor(ctx, dialogTheme.acceptButtonTextColor),
            ContextUtils.resolveColor(ctx, dialogTheme.cancelButtonTextColor)
        )
    }
}
