/*
 * Shows an edit screen for one item already in the shopping cart and sends the user's changes
 * through the presenter. onCreate reads a Food (directly or through a FoodMenu) and a restaurant
 * id from the arguments, and onViewCreated fills the views and binds click handlers. It relies on
 * that order, since it dereferences mFood and mRestaurantId with !!. Update, delete and favourite
 * taps call the presenter, which answers through the view callbacks. Those callbacks show toasts,
 * close the screen with onBackPressed and post CartChangeEvent or FavouriteEvent on EventBus so
 * other screens can refresh.
 */
package com.app.foodmandu.mvpArch.feature.editShoppingCartDialog

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.database.databaseManager.DeliveryScheduleDbManager
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.feature.cart.util.CartSaveHelper
import com.app.foodmandu.feature.login.LoginActivity
import com.app.foodmandu.feature.shared.repository.VendorRepository
import com.app.foodmandu.model.CartItem
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.event.FavouriteEvent
import com.app.foodmandu.model.listener.CartSaveListener
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.response.GeneralSuccessResponse
import com.app.foodmandu.model.response.shoppingCarts.FavouriteItem
import com.app.foodmandu.model.response.shoppingCarts.FoodCart
import com.app.foodmandu.util.ImageLoadUtils
import com.app.foodmandu.util.ImageResizeUtils
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.StrikeThroughText
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.constants.StateConstants
import com.app.foodmandu.util.customView.customFontView.bold.BoldTextView
import com.app.foodmandu.util.customView.customFontView.medium.MediumTextView
import com.app.foodmandu.util.customView.customFontView.regular.RegularEditText
import com.app.foodmandu.util.customView.customFontView.regular.RegularTextView
import com.app.foodmandu.util.extensions.clickListener
import com.app.foodmandu.util.moreConstants.Constants
import com.jakewharton.rxbinding.view.RxView
import com.squareup.picasso.Picasso
import de.greenrobot.event.EventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.cart_dialog_edit_fragment.*

class EditShoppingCartDialogFragment : MasterFragment<EditShoppingCartDialogView, EditShoppingCartDialogPresenter>(), EditShoppingCartDialogView,
        CartSaveListener {

    // Argument keys: FOODMENU and FOOD are read as Serializable values, RESTAURANT_ID as a plain
    // string.
    private val FOODMENU = "foodMenu"
    private val RESTAURANT_ID = "Restaurant"
    private val FOOD = "food"
    private val TAG = javaClass.simpleName

    // Set from the FOOD argument in onCreate and replaced by the menu's food in onViewCreated when
    // a FoodMenu was passed; one of the two must supply it, because most view code uses it with
    // !!.
    private var mFood: Food? = null
    private var mRestaurantId: String? = null
    // Set only by onCancelClicked; updateItemChangeSuccess reads it to skip the success toast.
    private var isCancelClicked: Boolean = false
    private var mFoodMenu: FoodMenu? = null
    private var mCartSaveHelper: CartSaveHelper? = null
    // Together with existingQuantity, written back into mFood when an update request fails.
    private var existingComment:String=""
    private var existingQuantity:Float =0f

    private val deliveryScheduleDbManager = DeliveryScheduleDbManager()
    // Kept so onDestroyView can dispose the vendor-warning request and its callbacks do not run
    // against a destroyed view.
    private var itemWarningDisposable: Disposable? = null
    private var restaurant: Restaurant? = null

    override fun createPresenter(): EditShoppingCartDialogPresenter {
        return EditShoppingCartDialogPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each key is checked on its own; if neither FOODMENU nor FOOD is present, mFood stays
        // null.
        if (arguments != null) {
            val containsKey = requireArguments().containsKey(FOODMENU)
            if (containsKey) {
                mFoodMenu = arguments?.getSerializable(FOODMENU) as FoodMenu?
            }
            if (requireArguments().containsKey(FOOD)) {
                mFood = arguments?.getSerializable(FOOD) as Food?
            }
            mRestaurantId = arguments?.getString(RESTAURANT_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.cart_dialog_edit_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A passed FoodMenu's food takes precedence over a separately passed FOOD.
        if (mFoodMenu != null) {
            mFood = mFoodMenu!!.food
        }
        // The helper reports back through cartSaved, which closes the screen, and is later used to
        // store the favourite state locally.
        mCartSaveHelper = CartSaveHelper(null, null).apply {
            mCartSaveListener = this@EditShoppingCartDialogFragment
        }
        setItemAddWarning()

        // price holds the line total, so dividing by quantity gives the unit price: a price of
        // 300.0 with quantity 2 shows 150.00.
        val price = mFood!!.price
        val pp = price / mFood!!.quantity

        txt_food_name.text = Html.fromHtml(mFood!!.name)
        txt_food_price.text = this.getString(R.string.txtCurrency) + String.format("%.2f", pp)
        // The category line is shown only when the tree is non-null and non-empty.
        if (mFood?.categoryTree != null) {
            if (mFood!!.categoryTree.isNotEmpty()) {
                requireView().findViewById<RegularTextView>(R.id.txvProductCategoryTree).visibility = View.VISIBLE
                requireView().findViewById<RegularTextView>(R.id.txvProductCategoryTree).text = mFood?.categoryTree
            } else {
                requireView().findViewById<RegularTextView>(R.id.txvProductCategoryTree).visibility = View.GONE
            }
        } else {
            requireView().findViewById<RegularTextView>(R.id.txvProductCategoryTree).visibility = View.GONE
        }

        // An old price of exactly 0.0 means there is no old price. Otherwise the per-unit old
        // price is shown faded and struck through, so 400.0 over quantity 2 shows 200.00.
        if ((mFood?.oldprice == 0.0)) {
            requireView().findViewById<BoldTextView>(R.id.txt_food_oldpriceedit).visibility = View.GONE
        } else {
            requireView().findViewById<BoldTextView>(R.id.txt_food_oldpriceedit).alpha = 0.5f
            requireView().findViewById<BoldTextView>(R.id.txt_food_oldpriceedit).text = this.getString(R.string.txtCurrency) + String.format("%.2f", mFood!!.oldprice / mFood!!.quantity)
            StrikeThroughText.setStrikeThrough(requireView().findViewById<BoldTextView>(R.id.txt_food_oldpriceedit))
        }
        // The description is hidden when it is blank after trimming spaces and control characters,
        // or when it is the literal text "null" in any letter case.
        if (mFood!!.description.trim { it <= ' ' }.isNotEmpty()) {
            if (!mFood?.description.equals("null", ignoreCase = true)) {
                requireView().findViewById<RegularTextView>(R.id.txt_food_desc).visibility = View.VISIBLE
                requireView().findViewById<RegularTextView>(R.id.txt_food_desc).text = Html.fromHtml(mFood?.description)
            } else {
                requireView().findViewById<RegularTextView>(R.id.txt_food_desc).visibility = View.GONE
            }
        } else {
            requireView().findViewById<RegularTextView>(R.id.txt_food_desc).visibility = View.GONE
        }
        // Quantity is shown as a whole number, so 2.0 becomes "2". The plus and minus handlers
        // parse this text back as an Int.
        requireView().findViewById<MediumTextView>(R.id.txt_quantity).text = mFood?.quantity?.toInt().toString()
        requireView().findViewById<RegularEditText>(R.id.edt_note).setText(mFood?.comment)
        setFavourite()
        setFoodImage()
        setDeliverySchedule()

        //keyboard hide on touch outside
        val keyboardUtils = KeyboardUtils(activity)
        keyboardUtils.hideKeyboard(lytMain)

        // Handlers are bound only after all views have been filled.
        initClickListener()
    }

    // Called by CartSaveHelper once a save finishes; it leaves the screen.
    override fun cartSaved() {
        activity?.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        sendScreenName("Food Item Update")
    }

    override fun onDestroyView() {
        itemWarningDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Clears the global add-to-cart loaded flag whenever this screen is paused.
        StateConstants.HAS_ADD_TO_CART_LOADED = false
    }

    // On success the screen closes and CartChangeEvent is posted; the toast is skipped if cancel
    // was pressed first.
    override fun updateItemChangeSuccess(response: List<ShoppingCart>?) {
        Util.dismissProgressDialog()

        if (activity != null && !isCancelClicked) {
            Util.toast(activity, mFood?.name + getString(R.string.txtItemUpdateSuccessSuffix))
        }
        activity?.onBackPressed()
        emitCartChangeEvent()
    }

    // Restores the saved comment and quantity into mFood. If the user is no longer logged in, it
    // opens login and finishes the host activity. The server message is shown as a toast in every
    // case.
    override fun updateItemChangeFailed(message: String?) {
        Util.dismissProgressDialog()
        mFood?.comment = existingComment
        mFood?.quantity = existingQuantity
        if (!Util.getLoginStatus()) {
            startActivity(Intent(activity, LoginActivity::class.java))
            requireActivity().finish()
        }
        Logger.Toast(message, activity)
    }

    override fun deleteCartItemSuccess(response: List<ShoppingCart>?) {
        // A null or empty cart list from the server means nothing remains, so the local Food row
        // for this id is deleted, using id 0 when mFood is null.
        if (response.isNullOrEmpty()) {
            Food.deleteByItemId(mFood?.foodId ?: 0)
        }
        if (activity != null) {
            Util.toast(activity, mFood!!.name + getString(R.string.txtItemDeletedSuffix))
        }
        activity?.onBackPressed()
        emitCartChangeEvent()
    }

    // A failed delete still closes the screen and posts CartChangeEvent, so listeners refresh
    // either way.
    override fun deleteCartItemFailure(message: String?) {
        if (activity != null) {
            Util.toast(activity, getString(R.string.errorItemFailedToDeletePrefix) + mFood!!.name)
        }
        activity?.onBackPressed()
        emitCartChangeEvent()
    }

    // The click handler has already flipped the icon and flag. A "SUCCESS" reply stores the new
    // state and posts FavouriteEvent with mFoodMenu. Any other reply flips only the flag back and
    // leaves the icon as it is.
    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?) {
        if (response != null && response.msgType != null && response.msgType == "SUCCESS") {
            mCartSaveHelper!!.saveFavouriteDB(mFood!!.foodId, mFood!!.isFavourite)
            EventBus.getDefault().post(FavouriteEvent(mFoodMenu))
        } else {
            mFood!!.isFavourite = !mFood!!.isFavourite
        }
    }

    // On failure only the flag is reverted; the icon keeps the optimistic state.
    override fun makeFoodFavouriteUnFavouriteFailed(message: String?) {
        mFood!!.isFavourite = !mFood!!.isFavourite
    }

    private fun emitCartChangeEvent() {
        EventBus.getDefault().post(CartChangeEvent())
    }

    // For logged-in users, the stored Food row for this id decides the icon, falling back to the
    // passed item's flag. For logged-out users, the icon is hidden.
    private fun setFavourite() {
        if (Util.getLoginStatus()) {
            val foodById = Food.getFoodById(mFood!!.foodId)
            if (foodById != null) {
                requireView().findViewById<ImageView>(R.id.img_fav).setImageResource(if (!foodById.isFavourite) R.drawable.ic_res_fav else R.drawable.ic_res_fav_colored)
            } else {
                requireView().findViewById<ImageView>(R.id.img_fav).setImageResource(if (!mFood!!.isFavourite) R.drawable.ic_res_fav else R.drawable.ic_res_fav_colored)
            }

        } else {
            img_fav.visibility = View.GONE
        }
    }

    private fun setItemAddWarning() {
        val repository = VendorRepository()
        // Without a network connection it returns before showing progress, and the warning layout
        // keeps its layout state.
        if (!Util.hasNetworkAndShowMessage(context)) return
        Util.showProgressDialog("", context)
        itemWarningDisposable = repository.checkVendorItemWarning(this.context, mRestaurantId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<String>() {
                    // Both outcomes dismiss the progress dialog. A warning is shown only for a
                    // non-empty message that is not the literal "null", and errors hide it.
                    override fun onSuccess(msg: String) {
                        Util.dismissProgressDialog()
                        if (msg.isNotEmpty() && msg != "null") {
                            showItemWarning(msg)
                        } else {
                            hideItemWarning()
                        }
                    }

                    override fun onError(e: Throwable) {
                        Util.dismissProgressDialog()
                        hideItemWarning()
                    }
                })
    }

    private fun showItemWarning(msg: String) {
        lytItemAddWarning.visibility = View.VISIBLE
        txvItemAddWarning.text = msg
    }

    private fun hideItemWarning() {
        lytItemAddWarning.visibility = View.GONE
    }

    private fun setDeliverySchedule() {
        // The target id comes only from mFoodMenu, so it is null when the screen was opened with
        // FOOD alone.
        val integer = mFoodMenu?.food?.productDeliveryTargetId
        val deliverySchedule = deliveryScheduleDbManager.getDeliveryScheduleByTargetId(integer)
        if (deliverySchedule != null) {
            lytDeliverySchedule.visibility = View.VISIBLE
            ImageLoadUtils.loadImage(deliverySchedule.targetIcon, imgDeliverySchedule)
            txvDeliverySchedule.text = deliverySchedule.targetLabel
            txvDeliveryScheduleDesc.text = deliverySchedule.targetDesc
        } else {
            lytDeliverySchedule.visibility = View.GONE
        }
    }

    private fun setFoodImage() {
        // The same placeholder is used while loading and on error. When there is an image, the
        // banner height is applied; when it is absent or empty, the view is hidden.
        if (mFood!!.foodImage != null && mFood!!.foodImage.isNotEmpty()) {
            Picasso.get()
                    .load(mFood!!.foodImage)
                    .placeholder(R.drawable.ic_placeholder_fooditem)
                    .error(R.drawable.ic_placeholder_fooditem)
                    .into(img_food)
            setFoodImgHeight()
        } else {
            img_food.visibility = View.GONE
        }
    }

    private fun setFoodImgHeight() {
        ImageResizeUtils.setBannerHeight(context, img_food)
    }

    private fun initClickListener() {
        // Close, cancel, favourite and delete taps are throttled by RX_CLICK_DELAY. Update, plus
        // and minus are not, so every tap on those counts.
        RxView.clicks(id_close_edit_cart).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS).subscribe { aVoid ->
            onCancelClicked()
        }
        RxView.clicks(btn_cancel).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS).subscribe { aVoid ->
            onCancelClicked()
        }
        // Builds a FoodCart from the edited note, the displayed quantity and the vendor and
        // product ids. Only logged-in users send it; others are taken to login and the host
        // activity finishes.
        RxView.clicks(btn_update).subscribe { aVoid ->

            val foodCart = FoodCart()
            existingComment = foodCart.note.toString()
            existingQuantity= txt_quantity.text.toString().toFloat()
            foodCart.note = edt_note.text.toString()
            foodCart.quantity = txt_quantity.text.toString().toFloat()
            foodCart.vendorId = mFood?.restaurantId
            foodCart.productId = mFood?.foodId?.toString()
            if (Util.getLoginStatus())
                presenter.updateCartItem(foodCart)
            else {
                startActivity(Intent(activity, LoginActivity::class.java))
                requireActivity().finish()
            }
        }

        // Adds one to the displayed quantity with no upper limit; the change is sent only when
        // update is tapped.
        RxView.clicks(img_plus).subscribe { aVoid ->
            val existingQuantity = txt_quantity.text.toString().toInt()
            txt_quantity.text = (existingQuantity + 1).toString()
        }

        RxView.clicks(img_minus).subscribe { aVoid ->
            val existingQuantity = txt_quantity.text.toString().toInt()
            // The quantity never drops below 1: from 2 a tap gives 1, and further taps change
            // nothing.
            if (existingQuantity != 1) {
                txt_quantity.text = (existingQuantity - 1).toString()
            }
        }

        // Acts only when the user is logged in and online. It flips the icon and flag at once,
        // sends "Remove" or "Add", and shows the favourite toast before any reply arrives. The
        // result callbacks then keep or revert the flag.
        RxView.clicks(img_fav).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS).subscribe { aVoid ->
            val item = FavouriteItem()
            item.vendorId = mFood?.restaurantId.toString()
            item.productId = mFood?.foodId.toString()
            if (Util.getLoginStatus()) {
                if (Util.isNetworkAvailable(activity!!)) {
                    showLoading()
                    if (mFood != null && mFood!!.isFavourite) {
                        requireView().findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_res_fav)
                        mFood?.let {
                            it.isFavourite = false
                        }
                        item.action = "Remove"
                        presenter.makeFoodFavouriteUnFavourite(item)
                        Util.favouriteToast(activity, mFood?.name, false)
                    } else {
                        requireView().findViewById<ImageView>(R.id.img_fav).setImageResource(R.drawable.ic_res_fav_colored)
                        mFood?.let {
                            it.isFavourite = true
                        }
                        item.action = "Add"
                        presenter.makeFoodFavouriteUnFavourite(item)
                        Util.favouriteToast(activity, mFood?.name, true)
                    }
                }
            }
        }
        RxView.clicks(img_delete).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS).subscribe { aVoid ->
            if (!Util.getLoginStatus()) return@subscribe
            val cartItem = CartItem.getCartByProductId(mFood!!.foodId)
            if (mFood != null && cartItem != null) {
                presenter.deleteCartItem("DELETE", cartItem.shoppingCartItemId.toInt().toString())
            }
        }

        // The root layout gets a listener whose body does nothing.
        clickListener(lytMain, object : OnClickListener {
            override fun onClicked() {

            }
        })
    }

    // The flag is set before going back, so a pending update success closes without its toast.
    private fun onCancelClicked() {
        isCancelClicked = true
        activity?.onBackPressed()
    }
}
