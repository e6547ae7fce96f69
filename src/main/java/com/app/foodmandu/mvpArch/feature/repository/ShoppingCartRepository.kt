/*
 * Loads and changes the user's shopping carts through the API service, copies each server reply
 * into local database records, and returns the result as an RxJava Single. Each network method
 * wraps one request in Single.create and adds its disposable to the caller's CompositeDisposable.
 * On success it calls DeleteDbManager, converts the response items into ShoppingCart objects
 * holding CartItem lists, and hands them to a parse method. That method totals prices, builds and
 * saves Food records, saves the items and carts, and emits. A 503 reply fails with the message
 * "503", other failed replies go through handleError, and the favourite call emits its body with
 * no database work.
 */
package com.app.foodmandu.mvpArch.feature.repository

import com.app.foodmandu.database.databaseManager.DeleteDbManager
import com.app.foodmandu.feature.shared.base.BaseRepository
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.addtocart.ShoppingCartResponseItem
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.util.extensions.getSubscription
import com.app.foodmandu.util.extensions.toJson

import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.disposables.CompositeDisposable

import retrofit2.Response

/**
 * Stateless apart from what BaseRepository supplies: getApiService and handleError come from the
 * base class, and every method builds a fresh request each time it is subscribed.
 */
class ShoppingCartRepository : BaseRepository() {

    /**
     * Fetches every cart for the token and, on success, replaces the local cart rows with the
     * server's copy before emitting the converted list.
     */
    fun getShoppingCart(token: String?, compositeDisposable: CompositeDisposable?): Single<List<ShoppingCart>> {

        // Single.create defers the request until subscription, so each subscriber triggers its own
        // network call and its own database rewrite.
        return Single.create { emitter ->

            val apiService = getApiService()
            // The API call is wrapped by getSubscription before subscribing; if that wrapper
            // returns null, the ?. chain skips subscribe and this Single never emits.
            getSubscription(apiService?.getShoppingCart(token))?.subscribe({ response ->

                val it = response.body()

                // Both checks are needed: a 2xx reply can still carry an empty body, and only a
                // non-null body is converted.
                if (response.isSuccessful && response.body() != null) {

                    // The local delete runs before any conversion or save, so the rows saved by
                    // parseCartResponse are written after the old cart data has been cleared.
                    DeleteDbManager.deleteCarts()

                    // Collects one ShoppingCart per response element, in the server's order; that
                    // order is kept in the emitted list.
                    val fullResponse = ArrayList<ShoppingCart>()

                    // it is non-null here because of the check above; the inner it in each lambda
                    // shadows the outer one, first as a response cart and then as a response item.
                    it?.forEach {
                        val mShoppingCart = ShoppingCart()
                        mShoppingCart.shoppingCartId = it.shoppingCartId
                        mShoppingCart.mRestaurantId = it.mRestaurantId
                        mShoppingCart.vendorName = it.vendorName
                        mShoppingCart.vendorAddress = it.vendorAddress
                        mShoppingCart.vendorLogo = it.vendorLogo
                        mShoppingCart.deliveryHour = it.deliveryHour


                        //BUILD THE INDIVIDUAL CART ITEMS

                        val cartItemList = it.cartItemList
                        // Fresh CartItem objects are built instead of reusing response objects,
                        // because parseCartResponse calls save on CartItem and reads
                        // getmRestaurantId from ShoppingCart.
                        val mCartItemList = ArrayList<CartItem>()

                        // Every field of each response item is copied one by one, so a field added
                        // to the response must also be added here and in the three other copies of
                        // this loop.
                        cartItemList.forEach {
                            val mCartItem = CartItem()
                            mCartItem.name = it.name
                            mCartItem.shoppingCartId = it.shoppingCartId
                            mCartItem.shoppingCartItemId = it.shoppingCartItemId
                            mCartItem.isBeverage = it.isBeverage
                            mCartItem.rowNumber = it.rowNumber
                            mCartItem.productId = it.productId
                            mCartItem.quantity = it.quantity
                            mCartItem.dateTime = it.dateTime
                            mCartItem.note = it.note
                            mCartItem.price = (it.price)
                            mCartItem.description = it.description
                            mCartItem.image = it.image
                            mCartItem.isFavourite = it.isFavourite
                            mCartItem.productDeliveryTargetId = it.productDeliveryTargetId
                            mCartItem.tags = it.tags

                            mCartItemList.add(mCartItem)
                        }

                        // The cart carries its own item list, which parseCartResponse reads to
                        // compute the total and the item count.
                        mShoppingCart.cartItemList = mCartItemList

                        fullResponse.add(mShoppingCart)
                    }

                    // Emission is handed off; the emitter is signalled inside parseCartResponse,
                    // not in this lambda.
                    parseCartResponse(fullResponse, emitter)

                } else if (response.code() == 503) {
                    // A 503 is reported only by the message "503", so callers must compare the
                    // message text to detect it.
                    emitter.onError(Throwable("503"))
                } else {
                    // handleError receives the raw error body text and the HTTP code; when
                    // errorBody is null, a null string is passed on.
                    emitter.onError(handleError(response.errorBody()?.string(), response.code()))
                }

            }, {
                // Transport failures are replaced by a Throwable with no message and no cause, so
                // the original exception is not visible to subscribers.
                emitter.onError(Throwable())
            })?.apply {
                // Registering the subscription lets the caller cancel the request by clearing its
                // CompositeDisposable; a null container leaves the request running until it
                // finishes.
                compositeDisposable?.add(this)
            }
        }

    }

    /**
     * Persists each cart and emits the same list. For a cart whose items cost 120.0 and 80.0,
     * totalPrice becomes 200.0 and itemCount 2, because each item's price is added once with no
     * quantity factor.
     */
    fun parseCartResponse(
            response: List<ShoppingCart>,
            event: SingleEmitter<List<ShoppingCart>>) {
        response.forEach { cart ->

            val cartItems = cart.cartItemList
            // An empty item list calls onError. The emitter keeps only its first terminal signal,
            // so the onSuccess at the end is then ignored, while later carts are still processed
            // and saved.
            if (cartItems == null || cartItems.isEmpty()) {
                event.onError(Throwable("Something went wrong. Please try again."))
            }

            // The total restarts at zero for each cart, so totals never carry over from one cart
            // to the next.
            var totalPrice = 0.0

            val size = cartItems!!.size

            (0 until size).forEach { i ->

                cartItems[i]?.price?.let {
                    totalPrice += it
                }

                // Null item fields get defaults here: product id 0 and price 0.0. The favourite
                // flag is true only when isFavourite equals 1, so 0 or null gives false.
                val food = Food("", cartItems[i]?.productId
                        ?: 0, cartItems[i]?.name, cartItems[i]?.price
                        ?: 0.0, cartItems[i]?.description, cartItems[i]?.isFavourite
                        == 1, 0.0, 0)
                // Links the Food record to the cart's restaurant, taken from the cart and not from
                // the item.
                food.restaurantId = cart.getmRestaurantId()

                // Quantity is stored as a Float, and a null quantity becomes 0f; for example, 3
                // becomes 3.0f.
                food.quantity = cartItems[i]?.quantity?.toFloat() ?: 0f
                food.comment = cartItems[i]?.note
                food.foodImage = cartItems[i]?.image
                // totalPrice is set to the unit price copied into the Food, not price times
                // quantity.
                food.totalPrice = food.price
                food.categoryTree = cartItems[i]?.tags
                food.productDeliveryTargetId = cartItems[i]?.productDeliveryTargetId ?: 0

                // For each index, the CartItem is saved before its Food, and the cart is saved
                // only after all of its items.
                cartItems[i]?.save()
                food.save()
            }
            // Total and count are set before cart.save so the stored cart row includes them.
            cart.totalPrice = totalPrice
            cart.itemCount = cartItems.size
            cart.save()
        }
        // Runs after every cart has been saved, so by the time subscribers receive the list, all
        // of its rows have already been written.
        event.onSuccess(response)
    }

    /**
     * Combines the conversion loop and the persistence loop in one method over a raw Retrofit
     * Response. Unlike the network methods, it makes no DeleteDbManager call before saving.
     */
    fun parseCartResponseTry(
            response: Response<List<ShoppingCartResponseItem>>,
            event: SingleEmitter<List<ShoppingCartResponseItem>>) {

        // A null body skips the conversion loop, so no carts are built or saved.
        val it = response.body()

        // The converted ShoppingCart list is used only for saving; the emitted value at the end is
        // the original response items.
        val fullResponse = ArrayList<ShoppingCart>()

        it?.forEach {
            val mShoppingCart = ShoppingCart()
            mShoppingCart.shoppingCartId = it.shoppingCartId
            mShoppingCart.mRestaurantId = it.mRestaurantId
            mShoppingCart.vendorName = it.vendorName
            mShoppingCart.vendorAddress = it.vendorAddress
            mShoppingCart.vendorLogo = it.vendorLogo
            mShoppingCart.deliveryHour = it.deliveryHour


            //BUILD THE INDIVIDUAL CART ITEMS

            val cartItemList = it.cartItemList
            val mCartItemList = ArrayList<CartItem>()

            cartItemList.forEach {
                val mCartItem = CartItem()
                mCartItem.shoppingCartId = it.shoppingCartId
                mCartItem.shoppingCartItemId = it.shoppingCartItemId
                mCartItem.isBeverage = it.isBeverage
                mCartItem.rowNumber = it.rowNumber
                mCartItem.productId = it.productId
                mCartItem.quantity = it.quantity
                mCartItem.dateTime = it.dateTime
                mCartItem.note = it.note
                mCartItem.price = (it.price)
                mCartItem.name = it.name
                mCartItem.description = it.description
                mCartItem.image = it.image
                mCartItem.isFavourite = it.isFavourite
                mCartItem.productDeliveryTargetId = it.productDeliveryTargetId
                mCartItem.tags = it.tags

                mCartItemList.add(mCartItem)
            }

            mShoppingCart.cartItemList = mCartItemList

            fullResponse.add(mShoppingCart)
        }
        // carts refers to the same list as fullResponse, not a copy.
        val carts = fullResponse

        carts.forEach { cart ->

            val cartItems = cart.cartItemList
            // The same empty-list rule as parseCartResponse applies: onError is sent first, and
            // the final onSuccess is then ignored by the emitter.
            if (cartItems == null || cartItems.isEmpty()) {
                event.onError(Throwable("Something went wrong. Please try again."))
            }

            var totalPrice = 0.0

            val size = cartItems!!.size

            (0 until size).forEach { i ->

                cartItems[i]?.price?.let {
                    totalPrice += it
                }

                val food = Food("", cartItems[i]?.productId
                        ?: 0, cartItems[i]?.name, cartItems[i]?.price
                        ?: 0.0, cartItems[i]?.description, cartItems[i]?.isFavourite
                        == 1, 0.0, 0)
                // Reads the restaurant id through the property instead of the getmRestaurantId
                // call used in the other two parse methods.
                food.restaurantId = cart.mRestaurantId

                food.quantity = cartItems[i]?.quantity?.toFloat() ?: 0f
                food.comment = cartItems[i]?.note
                food.foodImage = cartItems[i]?.image
                food.totalPrice = food.price
                food.categoryTree = cartItems[i]?.tags
                food.productDeliveryTargetId = cartItems[i]?.productDeliveryTargetId ?: 0

                cartItems[i]?.save()
                food.save()
            }
            cart.totalPrice = totalPrice
            cart.itemCount = cartItems.size
            cart.save()
        }
        // Emits the unconverted ShoppingCartResponseItem list, so callers get response objects
        // while the database holds the converted copies.
        event.onSuccess(response.body()!!)
    }

    /**
     * Runs the same steps as parseCartResponse. It is the parse step used by deleteCarts,
     * changeCartItem and deleteCartItem.
     */
    fun parseCartResponseNew(
            response: List<ShoppingCart>,
            event: SingleEmitter<List<ShoppingCart>>) {


        response.forEach { cart ->

            val cartItems = cart.cartItemList
            // An empty cart calls onError. Carts after it are still saved, and the closing
            // onSuccess is ignored by the already terminated emitter.
            if (cartItems == null || cartItems.isEmpty()) {
                event.onError(Throwable("Something went wrong. Please try again."))
            }

            var totalPrice = 0.0

            val size = cartItems!!.size

            (0 until size).forEach { i ->

                cartItems[i]?.price?.let {
                    totalPrice += it
                }

                val food = Food("", cartItems[i]?.productId
                        ?: 0, cartItems[i]?.name, cartItems[i]?.price
                        ?: 0.0, cartItems[i]?.description, cartItems[i]?.isFavourite
                        == 1, 0.0, 0)
                // The restaurant id comes from the parent cart, so every Food built from one cart
                // shares that id.
                food.restaurantId = cart.getmRestaurantId()

                food.quantity = cartItems[i]?.quantity?.toFloat() ?: 0f
                food.comment = cartItems[i]?.note
                food.foodImage = cartItems[i]?.image
                food.totalPrice = food.price
                food.categoryTree = cartItems[i]?.tags
                food.productDeliveryTargetId = cartItems[i]?.productDeliveryTargetId ?: 0

                // Save order per item is CartItem, then Food, then the cart once its loop ends.
                cartItems[i]?.save()
                food.save()
            }
            cart.totalPrice = totalPrice
            cart.itemCount = cartItems.size
            cart.save()
        }
        event.onSuccess(response)
    }

    /**
     * Asks the server to delete the cart with the given id and rebuilds the local carts from the
     * cart list in the reply, the same way getShoppingCart does.
     */
    fun deleteCarts(token: String, shoppingCartId: String?,
                    compositeDisposable: CompositeDisposable?): Single<List<ShoppingCart>> {

        return Single.create { emitter ->

            val apiService = getApiService()
            getSubscription(apiService?.deleteCarts(token, shoppingCartId))?.subscribe({ response ->

                val it = response.body()

                if (response.isSuccessful && response.body() != null) {

                    // Local carts are cleared only after a successful reply; on failure, the local
                    // rows are left as they were.
                    DeleteDbManager.deleteCarts()

                    val fullResponse = ArrayList<ShoppingCart>()

                    it?.forEach {
                        val mShoppingCart = ShoppingCart()
                        mShoppingCart.shoppingCartId = it.shoppingCartId
                        mShoppingCart.mRestaurantId = it.mRestaurantId
                        mShoppingCart.vendorName = it.vendorName
                        mShoppingCart.vendorAddress = it.vendorAddress
                        mShoppingCart.vendorLogo = it.vendorLogo
                        mShoppingCart.deliveryHour = it.deliveryHour


                        //BUILD THE INDIVIDUAL CART ITEMS

                        val cartItemList = it.cartItemList
                        val mCartItemList = ArrayList<CartItem>()

                        cartItemList.forEach {
                            val mCartItem = CartItem()
                            mCartItem.shoppingCartId = it.shoppingCartId
                            mCartItem.shoppingCartItemId = it.shoppingCartItemId
                            mCartItem.isBeverage = it.isBeverage
                            mCartItem.rowNumber = it.rowNumber
                            mCartItem.productId = it.productId
                            mCartItem.quantity = it.quantity
                            mCartItem.dateTime = it.dateTime
                            mCartItem.note = it.note
                            mCartItem.price = (it.price)
                            mCartItem.name = it.name
                            mCartItem.description = it.description
                            mCartItem.image = it.image
                            mCartItem.isFavourite = it.isFavourite
                            mCartItem.productDeliveryTargetId = it.productDeliveryTargetId
                            mCartItem.tags = it.tags

                            mCartItemList.add(mCartItem)
                        }

                        mShoppingCart.cartItemList = mCartItemList

                        fullResponse.add(mShoppingCart)
                    }

                    // Uses parseCartResponseNew, whose steps match parseCartResponse.
                    parseCartResponseNew(fullResponse, emitter)

                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    emitter.onError(handleError(response.errorBody()?.string(), response.code()))
                }
            }, {
                // Any transport failure is reported with one fixed message, and the original
                // exception is dropped.
                emitter.onError(Throwable("Something went wrong. Please try again later"))
            })?.apply {
                compositeDisposable?.add(this)
            }
        }
    }

    /**
     * Sends the changed item as JSON made from the FoodCart by toJson, then stores the carts
     * returned by the server.
     */
    fun changeCartItem(token: String?, food: FoodCart, compositeDisposable: CompositeDisposable?): Single<List<ShoppingCart>> {
        return Single.create { emitter ->

            val apiService = getApiService()
            getSubscription(apiService?.changeCartItem(token, toJson(food)))?.subscribe({ response ->

                val it = response.body()

                if (response.isSuccessful && response.body() != null) {
                    // Only the rows matching the first returned cart's restaurant id and cart id
                    // are deleted, not every cart. The body is indexed at 0, so the reply must
                    // contain at least one cart.
                    DeleteDbManager.deleteShoppingCartItem(response.body()!![0].mRestaurantId,
                            response.body()!![0].shoppingCartId)

                    val fullResponse = ArrayList<ShoppingCart>()

                    it?.forEach {
                        val mShoppingCart = ShoppingCart()
                        mShoppingCart.shoppingCartId = it.shoppingCartId
                        mShoppingCart.mRestaurantId = it.mRestaurantId
                        mShoppingCart.vendorName = it.vendorName
                        mShoppingCart.vendorAddress = it.vendorAddress
                        mShoppingCart.vendorLogo = it.vendorLogo
                        mShoppingCart.deliveryHour = it.deliveryHour


                        //BUILD THE INDIVIDUAL CART ITEMS

                        val cartItemList = it.cartItemList
                        val mCartItemList = ArrayList<CartItem>()

                        cartItemList.forEach {
                            val mCartItem = CartItem()
                            mCartItem.shoppingCartId = it.shoppingCartId
                            mCartItem.shoppingCartItemId = it.shoppingCartItemId
                            mCartItem.isBeverage = it.isBeverage
                            mCartItem.rowNumber = it.rowNumber
                            mCartItem.productId = it.productId
                            mCartItem.quantity = it.quantity
                            mCartItem.dateTime = it.dateTime
                            mCartItem.note = it.note
                            mCartItem.price = (it.price)
                            mCartItem.name = it.name
                            mCartItem.description = it.description
                            mCartItem.image = it.image
                            mCartItem.isFavourite = it.isFavourite
                            mCartItem.productDeliveryTargetId = it.productDeliveryTargetId
                            mCartItem.tags = it.tags

                            mCartItemList.add(mCartItem)
                        }

                        mShoppingCart.cartItemList = mCartItemList

                        fullResponse.add(mShoppingCart)
                    }

                    // Every returned cart is saved again, including carts other than the first,
                    // whose rows were not part of the delete above.
                    parseCartResponseNew(fullResponse, emitter)

                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    emitter.onError(handleError(response.errorBody()?.string(), response.code()))
                }
            }, {
                // Passes the original transport exception to subscribers, unlike the fixed
                // messages used by the other network methods.
                emitter.onError(it)
            })?.apply {
                compositeDisposable?.add(this)
            }
        }
    }

    /**
     * Removes or changes one cart item. Note that the API call takes shoppingCartItemId before
     * actionType, the reverse of this method's parameter order.
     */
    fun deleteCartItem(token: String?, actionType: String?,
                       shoppingCartItemId: String?, compositeDisposable: CompositeDisposable?): Single<List<ShoppingCart>> {
        return Single.create { emitter ->

            val apiService = getApiService()
            getSubscription(apiService?.deleteCartItem(token, shoppingCartItemId, actionType))?.subscribe({ response ->

                val it = response.body()

                if (response.isSuccessful && response.body() != null) {

                    // Clears all local carts, not just the affected item, because the reply
                    // carries the full cart list that is then saved again.
                    DeleteDbManager.deleteCarts()

                    val fullResponse = ArrayList<ShoppingCart>()

                    it?.forEach {
                        val mShoppingCart = ShoppingCart()
                        mShoppingCart.shoppingCartId = it.shoppingCartId
                        mShoppingCart.mRestaurantId = it.mRestaurantId
                        mShoppingCart.vendorName = it.vendorName
                        mShoppingCart.vendorAddress = it.vendorAddress
                        mShoppingCart.vendorLogo = it.vendorLogo
                        mShoppingCart.deliveryHour = it.deliveryHour


                        //BUILD THE INDIVIDUAL CART ITEMS

                        val cartItemList = it.cartItemList
                        val mCartItemList = ArrayList<CartItem>()

                        cartItemList.forEach {
                            val mCartItem = CartItem()
                            mCartItem.shoppingCartId = it.shoppingCartId
                            mCartItem.shoppingCartItemId = it.shoppingCartItemId
                            mCartItem.isBeverage = it.isBeverage
                            mCartItem.rowNumber = it.rowNumber
                            mCartItem.productId = it.productId
                            mCartItem.quantity = it.quantity
                            mCartItem.dateTime = it.dateTime
                            mCartItem.note = it.note
                            mCartItem.price = (it.price)
                            mCartItem.name = it.name
                            mCartItem.description = it.description
                            mCartItem.image = it.image
                            mCartItem.isFavourite = it.isFavourite
                            mCartItem.productDeliveryTargetId = it.productDeliveryTargetId
                            mCartItem.tags = it.tags

                            mCartItemList.add(mCartItem)
                        }

                        mShoppingCart.cartItemList = mCartItemList

                        fullResponse.add(mShoppingCart)
                    }

                    parseCartResponseNew(fullResponse, emitter)

                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    emitter.onError(handleError(response.errorBody()?.string(), response.code()))
                }
            }, {
                // tryOnError delivers the error only if the emitter is still active; otherwise it
                // returns false instead of sending the error to the global RxJava error handler.
                emitter.tryOnError(it)
            })?.apply {
                compositeDisposable?.add(this)
            }
        }
    }

    /**
     * Sends the favourite change as JSON made from the FavouriteItem and emits the server's
     * GeneralSuccessResponse unchanged, with no local database work.
     */
    fun makeFoodFavouriteUnFavourite(token: String?,
                                     favouriteItem: FavouriteItem,
                                     compositeDisposable: CompositeDisposable?): Single<GeneralSuccessResponse> {
        return Single.create { emitter ->

            val apiService = getApiService()
            getSubscription(apiService?.makeFoodFavouriteUnFavourite(token, toJson(favouriteItem)))?.subscribe({ response ->

                if (response.isSuccessful && response.body() != null) {
                    // The body is known to be non-null from the check above, so the !! cannot fail
                    // here.
                    emitter.onSuccess(response.body()!!)
                } else if (response.code() == 503) {
                    emitter.onError(Throwable("503"))
                } else {
                    emitter.onError(handleError(response.errorBody()?.string(), response.code()))
                }
            }, {
                // The stack trace is printed for debugging, and subscribers then receive only a
                // fixed message without the cause.
                it.printStackTrace()
                emitter.onError(Throwable("Something went wrong. Please try again later"))
            })?.apply {
                compositeDisposable?.add(this)
            }
        }
    }

}
