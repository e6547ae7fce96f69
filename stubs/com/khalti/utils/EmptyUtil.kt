// Stand-in for the wallet checkout SDK's EmptyUtil (com.khalti.utils), written for this project.
package com.khalti.utils

object EmptyUtil {

    fun isNotEmpty(collection: Collection<*>?): Boolean = collection != null && collection.isNotEmpty()

    fun isNotNull(value: Any?): Boolean = value != null
}
