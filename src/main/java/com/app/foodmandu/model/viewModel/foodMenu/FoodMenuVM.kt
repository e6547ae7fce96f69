/*
 * Holds the full food menu list, its category list and the favourite menu list together, and any
 * of the three may be null.
 */
package com.app.foodmandu.model.viewModel.foodMenu

import com.app.foodmandu.model.Category
import com.app.foodmandu.model.FoodMenu

class FoodMenuVM (val foodMenuListAll: ArrayList<FoodMenu>? = null,
                  val foodCategoryList: ArrayList<Category>? = null,
                  val foodMenuListFavourite: ArrayList<FoodMenu>? = null)
