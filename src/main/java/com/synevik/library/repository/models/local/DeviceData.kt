/*
 * Holds a single Attributes, replaced only through setAttributes; null is allowed.
 */
package com.synevik.library.repository.models.local

class DeviceData {

    var attributes: Attributes? = null
        private set

    fun setAttributes(attributes: Attributes?) {
        this.attributes = attributes
    }
}
