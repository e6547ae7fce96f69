package com.synevik.library.repository.models.local

class DeviceData {

    private var attributes: Attributes? = null

    fun setAttributes(attributes: Attributes?) {
        this.attributes = attributes
    }

    fun a(): Attributes? = attributes
}
