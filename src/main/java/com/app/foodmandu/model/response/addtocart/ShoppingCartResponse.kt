/*
 * Subclassing ArrayList lets Gson read a top-level JSON array without a TypeToken.
 */
package com.app.foodmandu.model.response.addtocart

class ShoppingCartResponse : ArrayList<ShoppingCartResponseItem>()
