/*
 * Shows a dialog-style screen for adding one food item to the cart, filled from a FoodMenu and a
 * Restaurant passed as arguments. onCreate reads the arguments, and onViewCreated fills the views
 * and wires the click handlers. A tap on add sends the item to the presenter. On success,
 * CartSaveHelper saves it locally, its cartSaved callback closes the screen, and a CartChangeEvent
 * is posted on EventBus. Favourite taps change the icon and flag before the server answers, and
 * the presenter callbacks undo the flag when the request does not succeed.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCartDialog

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
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.appInfo.DeliverySchedule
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
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Serves as the view for ShoppingCartDialogPresenter and as the CartSaveListener of its own
 * CartSaveHelper, so server results arrive through the view callbacks and the local save result
 * arrives through cartSaved.
 */
class ShoppingCartDialogFragment : MasterFragment<ShoppingCartDialogView?, ShoppingCartDialogPresenter?>(), ShoppingCartDialogView, CartSaveListener {
    /**
     * Argument keys: whoever builds this fragment's Bundle must put the FoodMenu under "param1"
     * and the Restaurant under "param2", because onCreate reads them with these exact strings.
     */
    private val ARG_PARAM1 = "param1"
    private var mFoodMenu: FoodMenu? = null
    private val ARG_PARAM2 = "param2"
    private var restaurant: Restaurant? = null
    private var food: Food? = null
    private val deliveryScheduleDbManager = DeliveryScheduleDbManager()
    /**
     * Built in onViewCreated from food and restaurant. cartItemChangeSuccess dereferences it with
     * !!, which holds because the add button is only wired after it is created.
     */
    private var mCartSaveHelper: CartSaveHelper? = null
    override fun createPresenter(): ShoppingCartDialogPresenter? {
        return ShoppingCartDialogPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values are read as Serializable and cast to nullable types, so a missing key leaves
        // the field null.
        if (arguments != null) {
            mFoodMenu = arguments?.getSerializable(ARG_PARAM1) as FoodMenu?
            restaurant = arguments?.getSerializable(ARG_PARAM2) as Restaurant?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.cart_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        food = mFoodMenu?.food
        // The listener must be attached here, before any add click can reach saveClick, otherwise
        // cartSaved would never be called to close the screen.
        mCartSaveHelper = CartSaveHelper(food, restaurant)
        mCartSaveHelper!!.mCartSaveListener = this
        val tv_food_name = requireView().findViewById<MediumTextView>(R.id.txt_food_name)
        tv_food_name.text = Html.fromHtml(food?.name)
        setItemAddWarning()
        if (food != null && food!!.description != null) {
            val foodDesc = food!!.description
            // Blank text and the literal string "null" in any case both count as no description,
            // so "  " or "NULL" hides the view. Blank means only spaces or control characters,
            // since the trim drops every char up to ' '.
            if (foodDesc.trim { it <= ' ' }.length > 0 && !foodDesc.equals("null", ignoreCase = true)) {
                val txvFoodDesc = requireView().findViewById<RegularTextView>(R.id.txt_food_desc)
                txvFoodDesc.visibility = View.VISIBLE
                val txt_food_desc = requireView().findViewById<RegularTextView>(R.id.txt_food_desc)
                txt_food_desc.text = Html.fromHtml(foodDesc)
            } else {
                requireView().findViewById<View>(R.id.txt_food_desc).visibility = View.GONE
            }
        } else {
            requireView().findViewById<View>(R.id.txt_food_desc).visibility = View.GONE
        }
        val tv_quantity = requireView().findViewById<MediumTextView>(R.id.txt_quantity)
        // This text view is the only store of the chosen quantity. The plus, minus and add
        // handlers all parse it back from here, so it must always hold a plain integer.
        tv_quantity.text = "1"
        val tv_food_price = requireView().findViewById<BoldTextView>(R.id.txt_food_price)
        // With a price of 120.5 this shows the currency string followed by "120.50".
        tv_food_price.text =
            getString(R.string.txtCurrency) + String.format("%.2f", food?.price)

        //categoryTree show
        val categoryTree = food?.categoryTree
        if (categoryTree != null && !categoryTree.isEmpty()) {
            val txvProductCategoryTree =
                requireView().findViewById<RegularTextView>(R.id.txvProductCategoryTree)
            txvProductCategoryTree.visibility = View.VISIBLE
            val txvProductCategoryTree_ = requireView().findViewById<RegularTextView>(
                R.id.txvProductCategoryTree
            )
            txvProductCategoryTree_.text = categoryTree
        } else {
            requireView().findViewById<View>(R.id.txvProductCategoryTree).visibility =
                View.GONE
        }
        // An old price of exactly 0.0 hides the view. Any other value is shown at half opacity
        // with a strike-through next to the current price.
        if (food != null && food!!.oldprice == 0.0) requireView().findViewById<View>(R.id.txt_food_oldprice).visibility =
            View.GONE else {
            requireView().findViewById<View>(R.id.txt_food_oldprice).alpha = .5f
            val tv_oldprice = requireView().findViewById<BoldTextView>(R.id.txt_food_oldprice)
            tv_oldprice.text =
                getString(R.string.txtCurrency) + String.format("%.2f", food?.oldprice)
            StrikeThroughText.setStrikeThrough(requireView().findViewById<BoldTextView>(R.id.txt_food_oldprice))
        }
        setFavourite()
        setFoodImage()
        setDeliverySchedule()
        KeyboardUtils(requireActivity()).hideKeyboard(requireView().findViewById(R.id.lytMain))
        initClickListener()
    }

    /**
     * Called after the presenter's request succeeds. The quantity and note still on screen are
     * then saved through CartSaveHelper, which calls back cartSaved. The CartChangeEvent tells
     * other EventBus subscribers that the cart changed.
     */
    override fun cartItemChangeSuccess(response: List<ShoppingCart>?) {
        Util.dismissProgressDialog()
        val tv_quantity = requireView().findViewById<MediumTextView>(R.id.txt_quantity)
        val qty = tv_quantity.text.toString()
        val edt_note = requireView().findViewById<RegularEditText>(R.id.edt_note)
        mCartSaveHelper!!.saveClick(qty, edt_note.text.toString())
        emitCartChangeEvent()
    }

    override fun cartItemChangeFailed(message: String?) {
        Util.dismissProgressDialog()
        // toBoolean is true only when the message is "true", ignoring case. In that case the user
        // is sent to login and the host activity is finished, and the message is still toasted
        // afterwards.
        if (message.toBoolean()) {
            Logger.Toast(getString(R.string.txtPleaseLogin), activity)
            startActivity(Intent(activity, LoginActivity::class.java))
            if (activity != null) requireActivity().finish()
        }
        Logger.Toast(message, activity)
    }

    override fun makeFoodFavouriteUnFavouriteSuccess(response: GeneralSuccessResponse?) {
        // Only a response whose msgType equals "SUCCESS" broadcasts a FavouriteEvent. Any other
        // response undoes the isFavourite flip made in the click handler before the request.
        if (response != null && response.msgType != null && response.msgType == "SUCCESS") EventBus.getDefault()
            .post(
                FavouriteEvent(mFoodMenu)
            ) else food!!.isFavourite = !food!!.isFavourite
    }

    override fun makeFoodFavouriteUnFavouriteFailed(message: String?) {
        // Undoes the isFavourite flip made in the click handler before the request was sent.
        food!!.isFavourite = !food!!.isFavourite
    }

    /**
     * CartSaveHelper calls this once the local save ends. It closes the dialog through the
     * activity's back handling, and does nothing when the fragment has no activity.
     */
    override fun cartSaved() {
        if (activity != null) requireActivity().onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        sendScreenName("Food Item Add")
    }

    override fun onPause() {
        super.onPause()
        // Clears this shared StateConstants flag every time the screen leaves the foreground.
        StateConstants.HAS_ADD_TO_CART_LOADED = false
    }

    private fun emitCartChangeEvent() {
        EventBus.getDefault().post(CartChangeEvent())
    }

    private fun initClickListener() {
        val addToCard = RxView.clicks(requireView().findViewById(R.id.btn_add_to_cart))
        // throttleFirst passes the first click and drops further clicks for RX_CLICK_DELAY
        // milliseconds, so a double tap sends one cart request.
        addToCard.throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { aVoid: Void? ->
                val foodCart = FoodCart()
                foodCart.vendorId = restaurant?.restaurantId.toString()
                foodCart.productId = food?.foodId.toString()
                val tv_quantity = requireView().findViewById<MediumTextView>(R.id.txt_quantity)
                // The quantity is sent as a float parsed from the text, so "3" becomes 3.0.
                foodCart.quantity = tv_quantity.text.toString().toFloat()
                val e_note = requireView().findViewById<RegularEditText>(R.id.edt_note)
                foodCart.note = e_note.text.toString()
                // A logged-out user gets the login screen instead, and no cart request is sent for
                // this tap.
                if (Util.getLoginStatus()) {
                    presenter!!.changeCartItem(foodCart)
                } else {
                    startActivity(Intent(activity, LoginActivity::class.java))
                }
            }
        val addCloseBtn = RxView.clicks(requireView().findViewById(R.id.cart_edit_close))
        addCloseBtn.throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { aVoid: Void? -> activity?.onBackPressed() }
        val cancel = RxView.clicks(requireView().findViewById(R.id.btn_cancel))
        cancel.throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { aVoid: Void? -> activity?.onBackPressed() }
        // The plus and minus buttons are not throttled, so every tap changes the count by one.
        RxView.clicks(requireView().findViewById<View>(R.id.img_plus))
            .subscribe { aVoid: Void? ->
                val tv_quantity = requireView().findViewById<MediumTextView>(R.id.txt_quantity)
                val qty = tv_quantity.text.toString().toInt()
                tv_quantity.text =
                    (qty + 1).toString()
            }
        RxView.clicks(requireView().findViewById<View>(R.id.img_minus))
            .subscribe { aVoid: Void? ->
                val tv_quantity =
                    requireView().findViewById<MediumTextView>(R.id.txt_quantity)
                val qty = tv_quantity.text.toString().toInt()
                // Keeps the quantity at 1 or more: a minus tap at "1" leaves "1", and a minus tap
                // at "3" gives "2".
                if (qty != 1) tv_quantity.text =
                    (qty - 1).toString()
            }
        val addFav = RxView.clicks(requireView().findViewById(R.id.img_fav))
        addFav.throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
            .subscribe { aVoid: Void? ->
                val favouriteItem = FavouriteItem()
                favouriteItem.vendorId = food?.restaurantId.toString()
                favouriteItem.productId = food?.foodId.toString()
                // The favourite request needs both login and a network connection, otherwise the
                // click does nothing. Objects.requireNonNull throws if the fragment has no
                // activity at that moment.
                if (Util.getLoginStatus() && Util.isNetworkAvailable(
                        Objects.requireNonNull(activity)
                    )
                ) {
                    showLoading()
                    // The icon and isFavourite change before the server answers, so the screen
                    // responds at once. The presenter callbacks undo the flag if the request does
                    // not succeed.
                    if (food != null && food!!.isFavourite) {
                        requireView().findViewById<ImageView>(R.id.img_fav)
                            .setImageResource(R.drawable.ic_res_fav)
                        food?.isFavourite = false
                        favouriteItem.action = "Remove"
                        presenter!!.makeFoodFavouriteUnFavourite(favouriteItem)
                        Util.favouriteToast(requireActivity(), food!!.name, false)
                    } else {
                        requireView().findViewById<ImageView>(R.id.img_fav)
                            .setImageResource(R.drawable.ic_res_fav_colored)
                        food?.isFavourite = true
                        favouriteItem.action = "Add"
                        presenter!!.makeFoodFavouriteUnFavourite(favouriteItem)
                        Util.favouriteToast(requireActivity(), food!!.name, true)
                    }
                }
            }
        // Consumes clicks on the main layout so they do not fall through
        clickListener(requireView().findViewById(R.id.lytMain), object : OnClickListener{
            override fun onClicked() {

            }

        })
    }

    private fun setFavourite() {
        if (Util.getLoginStatus()) {
            // When logged in, the favourite state of the object returned by Food.getFoodById for
            // this id takes precedence over the passed food's flag. Only when that call returns
            // null is the passed food's own flag used, and logged-out users never see the heart.
            val `object` = Food.getFoodById(food!!.foodId)
            if (`object` != null) requireView().findViewById<ImageView>(R.id.img_fav)
                .setImageResource(if (!`object`.isFavourite) R.drawable.ic_res_fav else R.drawable.ic_res_fav_colored) else requireView().findViewById<ImageView>(
                R.id.img_fav
            )
                .setImageResource(if (!food!!.isFavourite) R.drawable.ic_res_fav else R.drawable.ic_res_fav_colored)
        } else {
            requireView().findViewById<View>(R.id.img_fav).visibility = View.GONE
        }
    }

    private fun setFoodImage() {
        val foodImage = food?.foodImage
        // Picasso shows the same placeholder while loading and on error. The banner height is set
        // only when an image will be shown, and a null or empty URL hides the image view instead.
        if (foodImage != null && foodImage.isNotEmpty()) {
            Picasso.get()
                .load(foodImage)
                .placeholder(R.drawable.ic_placeholder_fooditem)
                .error(R.drawable.ic_placeholder_fooditem)
                .into(requireView().findViewById<ImageView>(R.id.img_food))
            setFoodImgHeight()
        } else requireView().findViewById<View>(R.id.img_food).visibility = View.GONE
    }

    private fun setFoodImgHeight() {
        ImageResizeUtils.setBannerHeight(
            context,
            requireView().findViewById<ImageView>(R.id.img_food)
        )
    }

    private fun setItemAddWarning() {
        val itemAddWarning = restaurant?.itemAddWarning
        // The warning strip appears only for a non-null, non-empty text that is not the literal
        // "null", so "null" or "" hides it.
        if (itemAddWarning != null && itemAddWarning != "null" && !itemAddWarning!!.isEmpty()) {
            requireView().findViewById<View>(R.id.lytItemAddWarning).visibility = View.VISIBLE
            val edtItemAddWarning =
                requireView().findViewById<MediumTextView>(R.id.edtItemAddWarning)
            edtItemAddWarning.text = itemAddWarning
        } else requireView().findViewById<View>(R.id.lytItemAddWarning).visibility = View.GONE
    }

    private fun setDeliverySchedule() {
        val deliverySchedule: DeliverySchedule? =
            deliveryScheduleDbManager.getDeliveryScheduleByTargetId(food?.productDeliveryTargetId)
        // The schedule row is filled with the icon, label and description of the record returned
        // for the food's productDeliveryTargetId. When no record comes back, the whole row is
        // hidden.
        if (deliverySchedule != null) {
            requireView().findViewById<View>(R.id.lytDeliverySchedule).visibility = View.VISIBLE
            ImageLoadUtils.loadImage(
                deliverySchedule.targetIcon,
                requireView().findViewById<ImageView>(R.id.imgDeliverySchedule)
            )
            val txvDeliverySchedule =
                requireView().findViewById<RegularTextView>(R.id.txvDeliverySchedule)
            txvDeliverySchedule.text = deliverySchedule.targetLabel
            val txvDeliveryScheduleDesc =
                requireView().findViewById<RegularTextView>(R.id.txvDeliveryScheduleDesc)
            txvDeliveryScheduleDesc.text = deliverySchedule.targetDesc
        } else {
            requireView().findViewById<View>(R.id.lytDeliverySchedule).visibility = View.GONE
        }
    }
}
