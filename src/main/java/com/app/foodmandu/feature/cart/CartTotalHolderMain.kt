package com.app.foodmandu.feature.cart

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base of the rows in the cart totals list (CartTotalVH for a total, CartTipVH for the
 * rider tip), so CartSubTotalAdapter can hold both.
 */
open class CartTotalHolderMain(itemView: View) : RecyclerView.ViewHolder(itemView)
