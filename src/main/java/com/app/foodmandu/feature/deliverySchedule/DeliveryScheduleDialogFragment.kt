/*
 * Shows a small fixed-size dialog with an icon, a title and a description, all taken from its
 * arguments bundle, and closes it when the okay button is tapped. onCreateView inflates the layout
 * and strips the window's background and title. onResume then sizes the window, and onViewCreated
 * wires the button and fills the views. Each of the three argument keys is optional: a missing key
 * leaves that view as the layout defines it.
 */
package com.app.foodmandu.feature.deliverySchedule

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

import com.app.foodmandu.R
import com.app.foodmandu.util.DensityUtils
import com.app.foodmandu.util.ImageLoadUtils
import com.app.foodmandu.util.customView.customFontView.bold.BoldTextView
import com.app.foodmandu.util.customView.customFontView.regular.RegularButton
import com.app.foodmandu.util.customView.customFontView.regular.RegularTextView

class DeliveryScheduleDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.dialog_delivery_schedule, container, false)
        // requestFeature has to run before the dialog's content is set, so it happens here rather
        // than in a later callback. The transparent background means only the inflated layout's
        // own background is drawn.
        if (dialog != null && dialog!!.window != null) {
            dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }

        return view
    }

    /**
     * The size is applied on every resume, once the dialog window is shown. Both 235 and 240 dp
     * are converted to pixels for the current screen density.
     */
    override fun onResume() {
        super.onResume()
        //specify the dialog dimension by providing the width and height
        dialog?.window?.setLayout(
            DensityUtils.dpToPx(235),
            DensityUtils.dpToPx(240)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        getArgumentsAndSetValue()

    }

    private fun initListeners() {
        val btnOkay: RegularButton? = requireView().findViewById(R.id.btnOkay)
        btnOkay?.setOnClickListener { view: View? -> dismiss() }
    }

    private fun getArgumentsAndSetValue() {

        // With no bundle at all the dialog is dismissed, and the null checks below then skip every
        // view.
        if (arguments == null) dismiss()

        // Each key is checked separately, so the caller may supply any subset of icon, title and
        // description.
        if (arguments != null && arguments!!.containsKey("DELIVERY_SCHEDULE_ICON"))
            ImageLoadUtils.loadImage(
                arguments?.getString("DELIVERY_SCHEDULE_ICON"),
                requireView().findViewById<ImageView>(R.id.imgDeliverySchedule)
            )

        if (arguments != null && arguments!!.containsKey("DELIVERY_SCHEDULE_TITLE"))
            requireView().findViewById<BoldTextView>(R.id.txvDeliverySchedule)
                .setText(arguments?.getString("DELIVERY_SCHEDULE_TITLE"))

        if (arguments != null && arguments!!.containsKey("DELIVERY_SCHEDULE_DESC"))
            requireView().findViewById<RegularTextView>(R.id.txvDeliveryScheduleDesc)
                .setText(arguments?.getString("DELIVERY_SCHEDULE_DESC"))
    }
}
