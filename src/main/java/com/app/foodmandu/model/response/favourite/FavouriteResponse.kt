/*
 * Lets a JSON array parse directly as a list of FavouriteResponseItem.
 */
package com.app.foodmandu.model.response.favourite

class FavouriteResponse : ArrayList<FavouriteResponseItem>()
