/*
 * Load states the categories screen moves through, each a stateless singleton object.
 */
package com.synevik.library.kbcategories

internal sealed class CategoriesState {
    object Loading : CategoriesState()
    object Empty : CategoriesState()
    object Error : CategoriesState()
    object Content : CategoriesState()
}
