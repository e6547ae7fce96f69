package com.app.foodmandu.model.event

/**
 * Posted after the local cart tables changed; receivers reload the cart from the database.
 */
class CartChangeEvent
