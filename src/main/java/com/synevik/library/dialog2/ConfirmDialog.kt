/*
 * Shows a confirmation dialog with no window title, whose title, message and two buttons are each
 * filled from a constructor argument or hidden when that argument is null. Everything is bound in
 * the constructor, and each button runs its optional action before closing the dialog.
 */
package com.synevik.library.dialog2

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import com.synevik.library.binding.DialogLayoutBinding

class ConfirmDialog(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val ok: String? = null,
    private val cancel: String? = null,
    private val okAction: (() -> Unit)? = null,
    private val cancelAction: (() -> Unit)? = null
) : Dialog(context) {

    private val binding: DialogLayoutBinding

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT));
        setCancelable(true)

        bindContent()
    }

    /**
     * A null label hides its button and leaves it without a click listener, so an okAction or
     * cancelAction passed with a null label never runs.
     */
    private fun bindContent() = with (binding) {
        title?.let {
            titleText.text = title
        }?: let {
            titleText.visibility = View.GONE
        }

        message?.let {
            messageText.text = message
        }?: let {
            messageText.visibility = View.GONE
        }

        ok?.let {
            okButton.setOnClickListener(::onOkClicked)
            okButton.text = it
        }?: let {
            okButton.visibility = View.GONE
        }

        cancel?.let {
            cancelButton.setOnClickListener(::onCancelClicked)
            cancelButton.text = it
        }?: let {
            cancelButton.visibility = View.GONE
        }
    }

    /**
     * Closing with cancel() rather than dismiss() also fires any cancel listener set on the
     * dialog, even when OK was pressed.
     */
    private fun onOkClicked(v: View) {
        okAction?.invoke()
        cancel()
    }

    private fun onCancelClicked(v: View) {
        cancelAction?.invoke()
        cancel()
    }
}
