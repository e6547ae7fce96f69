/*
 * Shows a dialog listing the cart items stored for one restaurant and passes the user's choice
 * back through an OnExistingItemsClicked listener. onViewCreated reads the restaurant id from the
 * INTENT_EXISTING_CART_ID argument, looks up that restaurant's food items, fills the list and
 * wires the update and delete buttons. onStart then sizes the window. Each button dismisses the
 * dialog before it calls the listener.
 */
package com.app.foodmandu.feature.cart.existingItems

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Food
import com.app.foodmandu.util.DensityUtils
import com.app.foodmandu.util.extensions.getVerticleLinearLayoutManager

/** Re-created by the system, it has no listener and closes. */
class ExistingItemsDialogFragment(val listener: OnExistingItemsClicked? = null) :
    DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_existing_cart_items, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (listener == null) return dismiss()

        if (arguments == null) {
            return
        }

        val arguments = arguments ?: return

        if (arguments.containsKey("INTENT_EXISTING_CART_ID")) {
            val existingRestaurantId =
                arguments.getString("INTENT_EXISTING_CART_ID")
            val existingCartItems = Food.getFoodByRestaurantid(existingRestaurantId)
            initRecyclerView(existingCartItems)
        }

        // listener is a val that was checked for null above, so it is smart-cast to non-null
        // inside these click handlers.
        requireView().findViewById<Button>(R.id.btnUpdate)?.setOnClickListener {
            dismiss()
            listener.onUpdateClicked()
        }

        requireView().findViewById<Button>(R.id.btnDelete)?.setOnClickListener {
            dismiss()
            listener.onDeleteClicked()
        }

    }

    override fun onStart() {
        super.onStart()

        this.dialog?.also {

            // The width is the screen width minus 32dp. For example, if dpToPx(32) gives 64 on a
            // 720px-wide screen, the dialog is 656px wide, and its height wraps the content.
            val width = DensityUtils.getScreenWidth(requireContext()) - DensityUtils.dpToPx(32)
            val height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.window?.setLayout(width, height)
        }
    }

    /**
     * Adds and commits its own transaction. Any exception, such as committing after the manager
     * has saved its state, is only printed, and the dialog is then not shown.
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

    private fun initRecyclerView(
        dataList: List<Food>?
    ) {
        requireView().findViewById<RecyclerView>(R.id.rcvExistingItems)?.layoutManager =
            getVerticleLinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rcvExistingItems)?.adapter =
            ExistingItemsAdapter(dataList)
        // Cap the list height when there are many items
        if (dataList?.size!! >= 10) {
            // With ten or more items, the list is fixed at 300dp tall so that it scrolls inside
            // the dialog. Shorter lists keep the height set by the layout.
            requireView().findViewById<RecyclerView>(R.id.rcvExistingItems)?.layoutParams?.height =
                DensityUtils.dpToPx(300)
        }
    }


}
