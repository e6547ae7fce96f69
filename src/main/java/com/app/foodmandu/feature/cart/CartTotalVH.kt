/*
 * Cart totals row holder that looks up the subtotal title, subtotal price, cancel-tip and
 * description views once at construction; callers fill these public fields directly.
 */
package com.app.foodmandu.feature.cart

import android.view.View
import android.widget.TextView
import com.app.foodmandu.R

open class CartTotalVH(itemView: View) : CartTotalHolderMain(itemView) {
    var mSubTotalTitle: TextView? = null
    var subTotalPrice: TextView? = null
    var txvCancelTip: TextView? = null
    var txtDescription : TextView? = null

    init {
        mSubTotalTitle = itemView.findViewById(R.id.txt_subTotal_title)
        subTotalPrice = itemView.findViewById(R.id.txt_subTotal_price)
        txvCancelTip = itemView.findViewById(R.id.txvCancelTip)
        txtDescription = itemView.findViewById(R.id.txtDescription)
    }
}
