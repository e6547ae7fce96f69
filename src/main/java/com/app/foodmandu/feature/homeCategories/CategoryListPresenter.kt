/*
 * Loads the vendors of one home category and shows them in the attached CategoryListView. The
 * presenter asks the interactor for a Single of CategoryResult only when a view is attached and
 * the network check passes. On success it maps each result into a HomeSubCategoryDTO and hands the
 * list to the view. On error it hands over an empty list, so the view always gets a
 * populateCategories call for a request that was made. The subscription is added to the
 * presenter's composite disposable.
 */
package com.app.foodmandu.feature.homeCategories

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.util.extensions.getSubscription

class CategoryListPresenter : BasePresenter<CategoryListView>() {
    private val interactor = CategoryListInteractor()

    //load base categories
    fun sortCategoryList(isFavorite: Boolean?, locationLat: Double?, locationLng: Double?,
                         pageNo: Int?, pageSize: Int?, sortBy: Int?, searchBy: String?, categoryId: Int,
                         showOpenOnly: Boolean) {
        ifViewAttached { view ->
            if (!view.hasNetworkAndShowMessage()) return@ifViewAttached
            // The view captured here is the one both callbacks later use.
            interactor.sortCategoryListByRelevance(isFavorite, locationLat, locationLng, pageNo, pageSize, sortBy, searchBy, categoryId, showOpenOnly)
                    .getSubscription()
                    ?.subscribe({
                        // The list is filled as a side effect inside map; the list map returns is
                        // discarded. A null response leaves it empty.
                        val homeSubCategoryDtoList = arrayListOf<HomeSubCategoryDTO>()
                        // transform response to local dto
                        it?.map { categoryResult ->
                            HomeSubCategoryDTO().apply {
                                name = categoryResult.name
                                vendorLocation = categoryResult.address1
                                // Missing values get fixed defaults: a null distance becomes 0.0
                                // and a null id becomes vendorId 0.
                                distance = categoryResult.distance ?: 0.0
                                cuisine = categoryResult.cuisine
                                openingHours = categoryResult.openingHours
                                vendorNotice = categoryResult.vendorNotice
                                // Only isFavorite == 1 counts as a favourite; 0, other numbers and
                                // null all map to false.
                                setIsFavouriteInt(categoryResult.isFavorite == 1)
                                vendorId = categoryResult.id ?: 0
                                logo = categoryResult.vendorCoverImageName
                                // A null isVendorClosed is treated like false, so the DTO gets 0
                                // (open).
                                setVendorClosed(if (categoryResult.isVendorClosed == true) 1 else 0)
                                image = categoryResult.vendorLogoImageName
                                promoText = categoryResult.promoText
                                vendorCloseLabel = categoryResult.vendorCloseLabel
                            }.let { homeSubCategoryDTO -> homeSubCategoryDtoList.add(homeSubCategoryDTO) }
                        }
                        view.populateCategories(homeSubCategoryDtoList)
                    }, {
                        // Clearing the view on error stops an earlier list from staying on screen
                        // after a failed reload.
                        view.populateCategories(arrayListOf())
                        it.printStackTrace()
                    })?.let {
                        // Tracking the disposable lets BasePresenter's composite disposable
                        // dispose the request with the presenter.
                        compositeDisposable?.add(it)
                    }
        }

    }
}
