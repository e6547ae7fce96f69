/*
 * Shows a dialog listing the item names passed in the INTENT_UNAVAILABLE_ITEMS argument and closes
 * when the okay button is pressed. onViewCreated calls populateData, which builds the list from
 * the arguments. When a cartRestaurantid argument is present, populateData also looks up that
 * restaurant's shopping cart and puts its vendor name into the title. onStart then sizes the
 * window to the screen width minus 32dp.
 */
package com.app.foodmandu.feature.cart.unavailableItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.util.DensityUtils
import com.app.foodmandu.util.extensions.getVerticleLinearLayoutManager

class UnavailableItemsDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_unavailable_items, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        populateData()

        requireView().findViewById<Button>(R.id.btnOkay)?.setOnClickListener {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()

        this.dialog?.also {
            val width = DensityUtils.getScreenWidth(requireContext()) - DensityUtils.dpToPx(32)
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.window?.setLayout(width, height)
        }
    }

    /**
     * Adds and commits its own transaction. A failed commit is only printed, which leaves the
     * dialog unshown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val fragmentTransaction = manager.beginTransaction()
            fragmentTransaction.add(this, tag)
            fragmentTransaction.commit()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun populateData() {
        var unavailableItems: ArrayList<String>? = ArrayList()

        // The list is set up only when the unavailable-items key exists. Otherwise the
        // RecyclerView gets no adapter.
        if (arguments?.containsKey("INTENT_UNAVAILABLE_ITEMS")!!) {
            unavailableItems =
                arguments?.getStringArrayList("INTENT_UNAVAILABLE_ITEMS")
            initRecyclerView(unavailableItems)
        }

        if (arguments?.containsKey("cartRestaurantid")!!) {
            // A missing string under this key ends populateData without changing the title.
            val cartRestaurantId = arguments?.getString("cartRestaurantid")
                ?: return
            val existingShoppingCart = ShoppingCart.findByRestaurantId(cartRestaurantId)
            val restaurantName = existingShoppingCart?.vendorName

            // The title becomes the txtUnavailableItemTitle text, then " in ", then the cart's
            // vendor name.
            requireView().findViewById<TextView>(R.id.txvUnavailableItemsTitle)?.text =
                getString(R.string.txtUnavailableItemTitle) + " in " + restaurantName
        }
    }

    private fun initRecyclerView(
        dataList: ArrayList<String>?
    ) {
        requireView().findViewById<RecyclerView>(R.id.rcvUnavailableItems)?.layoutManager =
            getVerticleLinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcvUnavailableItems)?.adapter =
            UnavailableItemsAdapter(dataList)
    }

}
