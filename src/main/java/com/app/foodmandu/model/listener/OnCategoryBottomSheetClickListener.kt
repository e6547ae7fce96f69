/*
 * A single click callback that passes nullable category and subcategory ids.
 */
package com.app.foodmandu.model.listener

interface OnCategoryBottomSheetClickListener {
    fun onClick(categoryId: Int?,subCategoryId: Int?)
}
