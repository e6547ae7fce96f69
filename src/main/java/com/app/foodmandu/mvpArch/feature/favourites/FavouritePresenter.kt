/*
 * Loads one page of favourites: it fetches a token, requests favourites with it through
 * FavouriteInteractor, maps each CategoryResult to a HomeSubCategoryDTO and gives the list to
 * populateFavourite. An error's message goes to populateFavouriteError instead. The subscription
 * is added to compositeDisposable, and when getSubscription yields null nothing is subscribed.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import com.app.foodmandu.feature.shared.base.BasePresenter
import com.app.foodmandu.model.CategoryResult
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.util.extensions.getSubscription

class FavouritePresenter : BasePresenter<FavouriteView>() {
    internal val favouriteInteractor: FavouriteInteractor = FavouriteInteractor()

    fun getFavourites(pageSize: Int?, pageNo: Int?, isFavorite: Boolean, locationLat: Double?, locationLng: Double?) {
        ifViewAttached { favourite ->
            getToken()
                    .flatMap { token ->
                        favouriteInteractor
                                .getFavourites(token, pageSize, pageNo, isFavorite, locationLat, locationLng)
                    }
                    .getSubscription()
                    ?.subscribe({
                        // A null result list maps to an empty list, which the fragment treats as
                        // an empty page.
                        val homefav = mutableListOf<HomeSubCategoryDTO>()
                        it?.let {
                            for (i: CategoryResult in it) {
                                val homesubcat = HomeSubCategoryDTO().apply {
                                    name = i.name
                                    vendorLocation = i.address1
                                    // A null distance becomes 0.0.
                                    distance = i.distance ?: 0.0
                                    cuisine = i.cuisine
                                    openingHours = i.openingHours
                                    vendorNotice = i.vendorNotice
                                    // Only an isFavorite of exactly 1 counts as favourite, and any
                                    // other value, null included, gives false.
                                    isFavouriteInt = if (i.isFavorite == 1) true else false
                                    // A null id becomes vendor 0.
                                    vendorId = i.id ?: 0
                                    // logo takes the cover image name, while image takes the logo
                                    // image name.
                                    logo = i.vendorCoverImageName
                                    // The Boolean closed flag becomes 1 or 0, with null giving 0.
                                    setVendorClosed(if (i.isVendorClosed == true) 1 else 0)
                                    image = i.vendorLogoImageName
                                    promoText = i.promoText
                                    vendorCloseLabel = i.vendorCloseLabel
                                }

                                homefav.add(homesubcat)
                            }
                        }
                        favourite.populateFavourite(homefav)

                    }, {
                        // The list keeps its previous state; the view is told of the failure.
                        it.printStackTrace()
                        favourite.populateFavouriteError(it.message)
                    })
                    ?.let { compositeDisposable?.add(it) }
        }
    }
}
