/*
 * Presenter that turns view requests into Rx subscriptions on the interactor and reports results
 * back through ManageDeliveryAddressView. Profile and delete requests first flatMap the
 * presenter's token into the interactor call, and a successful profile fetch then chains into
 * getAllUserInfo. Each non-null subscription is added to compositeDisposable.
 */
package com.app.foodmandu.mvpArch.feature.manageDeliveryAddress

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.util.extensions.getSubscription
import io.reactivex.functions.Consumer

class ManageDeliveryAddressPresenter : BasePresenter<ManageDeliveryAddressView>() {
    val manageDeliveryAddressInteractor = ManageDeliveryAddressInteractor()
    
    /*loads the saved user addresses into the view*/
    fun getAllUserInfo() {
        ifViewAttached {  view ->
            getSubscription(manageDeliveryAddressInteractor.getUserInfo())?.subscribe(
                Consumer {
                // A null result, a null list or an empty list all go to onAddressError, so
                // populateAddress only receives a list with at least one entry.
                if (it?.userAddresses.isNullOrEmpty()){view.onAddressError() }
                else{
                    view.populateAddress(it?.userAddresses)
                }
            },Consumer{  view.onAddressError()})?.let {
                compositeDisposable?.add(it)
            }
        }
    }

    /*fetches the user profile with the current token*/
    fun getUserProfile(){
        ifViewAttached { view ->
            view.showLoading()
            getSubscription(token.flatMap { manageDeliveryAddressInteractor.getProfile(it,compositeDisposable) })
                ?.subscribe(Consumer{
                // hideLoading is called in both the success and error consumers, so the loading
                // shown above is cleared on either outcome.
                view.hideLoading()
                // the profile just saved holds the addresses as they are now
                getAllUserInfo() }, Consumer {
                view.hideLoading()
                it.printStackTrace() })?.let { compositeDisposable?.add(it) }
        }
    }
    /*deletes the address with the given id*/
    fun deleteUserAddress(addressId:String){
        ifViewAttached { view ->
            view.showLoading()
            getSubscription(token.flatMap { manageDeliveryAddressInteractor.deleteAddress(it, addressId,compositeDisposable) })
                ?.subscribe(Consumer { message ->
                view.hideLoading()
                view.deleteAddressSuccess(message)
            }, Consumer {
                view.hideLoading()
                // The throwable's message can be null, which the nullable parameter of
                // deleteAddressError accepts.
                view.deleteAddressError(it.message)})?.let { compositeDisposable?.add(it) }
        }
    }
}
