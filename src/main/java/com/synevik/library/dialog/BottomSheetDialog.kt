/*
 * Extends the Material bottom-sheet dialog so the sheet ignores system window insets, takes its
 * width from a dimension resource when that value is positive, and opens fully or half expanded.
 * onCreate changes the views after super has built them. show and showHalfExpanded both run the
 * base show, then post a state change to the sheet view. Posting makes the change wait until the
 * current UI-thread work, including the showing pass, has finished.
 */
package com.synevik.library.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.synevik.library.R
import com.synevik.library.util.DimenUtils

open class BottomSheetDialog : com.google.android.material.bottomsheet.BottomSheetDialog {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(
        context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Turning off fitsSystemWindows on the container and coordinator stops them padding for
        // system bars; a missing window or view is skipped by the safe calls.
        window?.apply {
            findViewById<View>(R.id.container)?.apply {
                fitsSystemWindows = false
            }
            findViewById<View>(R.id.coordinator)?.apply {
                fitsSystemWindows = false
            }
        }

        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            val context = this@BottomSheetDialog.context
            val dialogWidth = DimenUtils.dimenPixels(context, R.dimen.hc_bottom_dialog_width)
            // Assigning layoutParams back, not only mutating them, makes the view request a new
            // layout so the width takes effect.
            layoutParams = layoutParams.apply {
                // A resolved size of 0 or less keeps the width the layout already had, while 600
                // pixels sets the sheet to 600 wide.
                if (dialogWidth > 0) {
                    width = DimenUtils.dimenPixels(context, R.dimen.hc_bottom_dialog_width)
                }
            }
        }
    }

    override fun show() {
        super.show()

        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            post { expandSheet(this) }
        }
    }

    /**
     * This calls super.show rather than show, so the full expansion that show posts never runs and
     * half expansion is the only state change.
     */
    fun showHalfExpanded() {
        super.show()

        findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
            post { halfExpandSheet(this) }
        }
    }

    private fun expandSheet(view: View) {
        BottomSheetBehavior.from(view).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun halfExpandSheet(view: View) {
        BottomSheetBehavior.from(view).apply {
            state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
    }
}
