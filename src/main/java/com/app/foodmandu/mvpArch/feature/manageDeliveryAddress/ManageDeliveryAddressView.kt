package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import com.app.foodmandu.feature.shared.base.BaseView
import com.app.foodmandu.model.UserAddress

interface ManageDeliveryAddressView: BaseView {
    /*to populate address sent by ManageDeliveryAddressPresenter*/
    fun populateAddress(userAddresses: ArrayList<UserAddress?>?)
    /**
     * Called both when no addresses exist and when loading fails.
     */
    fun onAddressError()
    /*called after ManageDeliveryAddressPresenter has deleted an address*/
    fun deleteAddressSuccess(message: String)
    /**
     * The message may be null because a Throwable's message can be null.
     */
    fun deleteAddressError(message: String?)
}
