/*
 * The screen contract a category list presenter fills with vendor rows.
 */
package com.app.foodmandu.feature.homeCategories

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.HomeSubCategoryDTO

interface CategoryListView : BaseView {
  fun populateCategories(dataList: ArrayList<HomeSubCategoryDTO>)
}
