/*
 * Immutable holder of six values; none of its fields is nullable.
 */
package com.app.foodmandu.model.FoodFest.shakeGame

class ShakeGamePreResult(
    val id: Int,
    val allow: Boolean,
    val prize: String,
    val disallowMsg: String,
    val code: String,
    val rules: String
)
