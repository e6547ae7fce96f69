/*
 * Bottom sheet dialog that inflates fragment_category_bottomsheet, reads a serialized category
 * list from its arguments and shows it through BottomSheetCategoryAdapter. onViewCreated runs the
 * steps in order: it closes the sheet if there is no listener, loads the arguments, then attaches
 * the adapter. The adapter is therefore built from the loaded list.
 */
package com.app.foodmandu.feature.RestaurantDetail.bottomSheetCategoryList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet listing categories and their menus. The listener is a constructor argument, so it
 * is not restored if the system recreates the fragment; the sheet then closes.
 */
class CategoryListBottomSheet(
    private val listener: OnCategoryBottomSheetClickListener? = null
) :
    BottomSheetDialogFragment() {
    private var bottomSheetAdapter: BottomSheetCategoryAdapter? = null
    /**
     * Starts empty, so missing arguments show an empty sheet rather than failing.
     */
    private var dataList: MutableList<Category> = arrayListOf()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category_bottomsheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning here skips loading and adapter setup, since the rows would have no listener to
        // report taps to.
        if (listener == null) return dismiss()
        getArgs()
        initRecyclerView()
    }

    private fun getArgs() {
        if (arguments != null && arguments!!.containsKey("INTENT_CATEGORY_LIST")) {
            // The unchecked cast assumes the caller stored a MutableList<Category> under this key.
            dataList =
                arguments?.getSerializable("INTENT_CATEGORY_LIST") as MutableList<Category>
        }
    }

    private fun initRecyclerView() {
        bottomSheetAdapter = BottomSheetCategoryAdapter(dataList, listener)
        requireView().findViewById<RecyclerView>(R.id.rrVCategory)?.adapter = bottomSheetAdapter
    }
}
