/*
 * Cart row that lets the user set a rider tip by tapping no tip, one of four preset amounts, or
 * typing an amount. bind wires each option to a click handler and the edit field to a text
 * watcher, so bind must run before any tap or typing reaches the RiderTipListener. Each click
 * handler highlights its option, resets the other four, reports the amount as a string, then
 * writes the same amount into the edit field. That write fires the watcher, so a tap reaches the
 * listener twice with the same value.
 */
package com.app.foodmandu.feature.cart

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import com.app.foodmandu.R
import com.app.foodmandu.model.listener.RiderTipListener
import com.app.foodmandu.util.customView.customFontView.medium.MediumEditText
import com.app.foodmandu.util.customView.customFontView.medium.MediumTextView

class CartTipVH(itemView: View, val listener: RiderTipListener) : CartTotalHolderMain(itemView) {

    /**
     * The no-tip option and the four presets share one highlight style; after any tap exactly one
     * of these five shows as selected.
     */
    private var txvNoTip : MediumTextView? = null
    private var txvTipOp1 : MediumTextView? = null
    private var txvTipOp2 : MediumTextView? = null
    private var txvTipOp3 : MediumTextView? = null
    private var txvTipOp4 : MediumTextView? = null
    private var edtRiderTip : MediumEditText? = null

    /**
     * Views are looked up once per holder; an id missing from the layout leaves its field null,
     * and every later ?. call on it does nothing.
     */
    init {
        txvNoTip = itemView.findViewById(R.id.txvNoTip)
        txvTipOp1 = itemView.findViewById(R.id.txvTipOp1)
        txvTipOp2 = itemView.findViewById(R.id.txvTipOp2)
        txvTipOp3 = itemView.findViewById(R.id.txvTipOp3)
        txvTipOp4 = itemView.findViewById(R.id.txvTipOp4)
        edtRiderTip = itemView.findViewById(R.id.edtRiderTip)
    }

    fun bind(){
        txvNoTip?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                onNoTipClicked()
            }
        })

        txvTipOp1?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onOp1Clicked()
            }
        })

        txvTipOp2?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onOp2Clicked()
            }
        })

        txvTipOp3?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onOp3Clicked()
            }
        })

        txvTipOp4?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onOp4Clicked()
            }
        })

        edtRiderTip?.addTextChangedListener(textWatcher)
    }

    /**
     * No tip is reported as "0", not as an empty string, so the listener always gets a number from
     * a tap.
     */
    private fun onNoTipClicked() {
        setSelectedField(txvNoTip)

        //Reset rest field
        setDefaultField(txvTipOp4)
        setDefaultField(txvTipOp3)
        setDefaultField(txvTipOp2)
        setDefaultField(txvTipOp1)
        // The listener is told before setText, so the watcher then reports "0" a second time.
        listener.onTipSelected("0")
        edtRiderTip?.setText("0")
    }

    private fun onOp1Clicked() {
        setSelectedField(txvTipOp1)

        //Reset rest field
        setDefaultField(txvTipOp4)
        setDefaultField(txvTipOp3)
        setDefaultField(txvTipOp2)
        setDefaultField(txvNoTip)
        // Example: tapping the first preset reports "20", then the field shows 20, which reports
        // "20" again.
        listener.onTipSelected("20")
        edtRiderTip?.setText("20")
    }

    private fun onOp2Clicked() {
        setSelectedField(txvTipOp2)

        //Reset rest field
        setDefaultField(txvTipOp4)
        setDefaultField(txvTipOp3)
        setDefaultField(txvTipOp1)
        setDefaultField(txvNoTip)
        listener.onTipSelected("50")
        edtRiderTip?.setText("50")
    }

    private fun onOp3Clicked() {
        setSelectedField(txvTipOp3)

        //Reset rest field
        setDefaultField(txvTipOp4)
        setDefaultField(txvTipOp2)
        setDefaultField(txvTipOp1)
        setDefaultField(txvNoTip)
        listener.onTipSelected("100")
        edtRiderTip?.setText("100")
    }

    private fun onOp4Clicked() {
        setSelectedField(txvTipOp4)

        //Reset rest field
        setDefaultField(txvTipOp3)
        setDefaultField(txvTipOp2)
        setDefaultField(txvTipOp1)
        setDefaultField(txvNoTip)
        listener.onTipSelected("150")
        edtRiderTip?.setText("150")
    }

    /**
     * Selected look is the bg_tip_tag_selected background with white text; setDefaultField below
     * restores bg_tip_tag with the primary text color.
     */
    private fun setSelectedField(textView: MediumTextView?){
        textView?.background = itemView?.context?.getDrawable(R.drawable.bg_tip_tag_selected)
        textView?.setTextColor(ContextCompat.getColor(itemView?.context!!, R.color.white))
    }

    private fun setDefaultField(textView: MediumTextView?) {
        textView?.background = itemView?.context?.getDrawable(R.drawable.bg_tip_tag)
        textView?.setTextColor(ContextCompat.getColor(itemView?.context!!, R.color.colorTextPrimary))
    }

    // For user typing manual tip
    private val textWatcher: TextWatcher = object : TextWatcher {
        // The text is passed on unchanged, so clearing the field reports "" and typing leaves
        // whichever preset was last highlighted still highlighted.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            listener.onTipSelected(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }
}
