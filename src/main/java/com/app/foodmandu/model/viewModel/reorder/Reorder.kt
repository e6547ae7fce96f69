/*
 * Carries a list of unavailable item strings, which defaults to an empty list.
 */
package com.app.foodmandu.model.viewModel.reorder

class Reorder (val unavailableItems: ArrayList<String> = ArrayList())
