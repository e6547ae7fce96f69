/*
 * Builds a restaurant's detail page: the header and banner, promo and closed notices, the
 * opening-hours list, the tabbed menu pager, the cart bar and the favourite, call, share, web,
 * search and AR actions. onCreate reads the intent extras and wires the click handlers. It then
 * gets the device location and asks the presenter for the restaurant details, passing the shared
 * detailListener, and separately starts the timetable request whose result comes back through
 * setTimeTableList. The presenter reports menu data through populateFoodMenuLayout or
 * showFoodMenuFetchError, and both hand off to setUpViewPager, which scrolls to the food or
 * category in foodId/menuCategoryId. The display methods all read the restaurant field. The cart
 * bar is recomputed from stored Food records on resume and on every CartChangeEvent delivered
 * through EventBus.
 */
package com.app.foodmandu.feature.RestaurantDetail

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.RestaurantDetail.base.OnRestaurantLayoutClick
import com.app.foodmandu.feature.RestaurantDetail.base.RestaurantLayoutAdapter
import com.app.foodmandu.feature.RestaurantDetail.bottomSheetCategoryList.BottomSheetCategoryAdapter
import com.app.foodmandu.feature.RestaurantDetail.map.RestaurantLocationActivity
import com.app.foodmandu.feature.analytics.FirebaseAnalyticsHelper
import com.app.foodmandu.feature.augmentedReality.ArActivity
import com.app.foodmandu.feature.base.BaseMvpActivity
import com.app.foodmandu.feature.cart.CartActivityNew
import com.app.foodmandu.feature.http.ARHttpService
import com.app.foodmandu.feature.http.RestaurantTimeTableService
import com.app.foodmandu.feature.login.LoginActivity
import com.app.foodmandu.model.Category
import com.app.foodmandu.model.Food
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.TimeTable
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.model.ar.ARPreResult
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.listener.ARHttpServiceListener
import com.app.foodmandu.model.listener.FabListener
import com.app.foodmandu.model.listener.FinishListener
import com.app.foodmandu.model.listener.OnCategoryBottomSheetClickListener
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.listener.OnDialogClickListener
import com.app.foodmandu.model.listener.OnViewClickListener
import com.app.foodmandu.model.listener.RestaurantTimeTableListener
import com.app.foodmandu.model.listener.VendorDetailsHttpServiceListener
import com.app.foodmandu.model.viewModel.foodMenu.FoodMenuVM
import com.app.foodmandu.util.ArDeviceSupportUtils
import com.app.foodmandu.util.DataResult
import com.app.foodmandu.util.DensityUtils
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.DialogUtils
import com.app.foodmandu.util.ImageResizeUtils
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.PermissionUtil
import com.app.foodmandu.util.SlideViewAnimation
import com.app.foodmandu.util.UIUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.constants.Constants
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration
import com.app.foodmandu.util.customView.customFontView.bold.BoldTextView
import com.app.foodmandu.util.customView.customFontView.medium.MediumTextView
import com.app.foodmandu.util.customView.customFontView.regular.RegularButton
import com.app.foodmandu.util.customView.customFontView.regular.RegularTextView
import com.app.foodmandu.util.customView.spannnableString.SpannableStringBuilders
import com.app.foodmandu.util.extensions.clickListener
import com.app.foodmandu.util.extensions.viewGone
import com.app.foodmandu.util.extensions.viewVisible
import com.app.foodmandu.util.routes.Routes
import com.google.android.gms.location.LocationServices
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding.view.RxView
import com.squareup.picasso.Picasso

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import java.io.Serializable
import java.util.concurrent.TimeUnit

import rx.functions.Action1

/**
 * Implements RestaurantDetailView for presenter callbacks, FabListener so the pager setup can
 * show, hide and re-icon the grid/list button, and RestaurantTimeTableListener for the
 * opening-hours service.
 */
class RestaurantDetailActivityK : BaseMvpActivity<RestaurantDetailView, RestaurantDetailPresenter>(),
        RestaurantDetailView, FabListener, RestaurantTimeTableListener {

    /**
     * The MVP base class calls this to get its presenter; a new RestaurantDetailPresenter is
     * returned each time it is called.
     */
    override fun createPresenter(): RestaurantDetailPresenter {
        return RestaurantDetailPresenter()
    }

    private val TAG = javaClass.simpleName
    /**
     * Request code handed to ArDeviceSupportUtils.checkArPermission together with the AR screen
     * intent.
     */
    private val REQUEST_CODE_AR = 333

    /**
     * Menu data from the latest populateFoodMenuLayout call. That method clears and refills the
     * lists in place rather than replacing them.
     */
    private var foodMenuListAll = ArrayList<FoodMenu>()
    private val foodCategoryList = ArrayList<Category>()
    private var foodMenuListFavourite = ArrayList<FoodMenu>()

    /**
     * Scroll targets read from the intent, where -1 means none; foodId wins, and menuCategoryId is
     * only looked at when foodId is -1. The category bottom sheet overwrites both.
     */
    private var foodId: Long = 0
    private var menuCategoryId: Long = 0

    /**
     * Read by the presenter calls, the timetable request, the cart lookup and the analytics screen
     * name; it stays null when the intent has no VENDOR_ID extra.
     */
    var restaurantId: String? = null
    var restaurantLocation: String? = null
    /**
     * Filled by fetchUserLocaion and sent with the details request and the AR calls. It stays 0.0
     * when there is no permission or no known location.
     */
    private var currentLatitude: Double = 0.toDouble()
    /**
     * Remembers whether the compact toolbar is showing, so the offset listener animates only when
     * the state flips and not on every scroll tick.
     */
    private var mIsTheTitleVisible = false
    private var currentLongitude: Double = 0.toDouble()

    var restaurant: Restaurant? = null
    private var restaurantDetailViewPagerSetup: RestaurantDetailViewPagerSetup? = null
    private var analyticsHelper: FirebaseAnalyticsHelper? = null
    /**
     * True from onCreate until the first menu result, success or error, has been passed to
     * setUpViewPager; false afterwards.
     */
    private var isFirstTime: Boolean = false
    /**
     * Set by the category/vendor switch just before the menu is fetched again; setUpViewPager
     * passes it on once and then resets it.
     */
    private var isSortSwitched: Boolean = false

    /**
     * Stops repeated taps on the AR button from starting several pre-result requests; onResume
     * clears it so AR can be tried again after returning.
     */
    private var hasARPlayed: Boolean = false
    private var arHttpService: ARHttpService? = null
    /**
     * Id and code of the first coupon in the latest AR pre-result, used by claimARPrize; they stay
     * -1 and null until a result with coupons arrives.
     */
    private var arId = -1
    private var arCode: String? = null

    /**
     * Grouping sent to presenter.getFoodMenu; the two switch labels set it to PRODUCT_BY_CATEGORY
     * or PRODUCT_BY_VENDOR.
     */
    var productListType = Constants.PRODUCT_BY_CATEGORY

    /**
     * The TimeTable entry flagged isToday, chosen in setTimeTableToday; null until the timetable
     * arrives or when no entry is flagged.
     */
    private var todayTimeTable: TimeTable? = null

    /**
     * Whether the timetable list is expanded; it starts collapsed, so the first tap expands it.
     */
    private var ohVisible: Boolean = false

    /**
     * Icons for the category/vendor switch, white on the selected label and black on the other;
     * loaded by initIconDrawables at the end of onCreate.
     */
    var icWhiteVendor: Drawable? = null
    var icWhiteCategory: Drawable? = null
    var icBlackVendor: Drawable? = null
    var icBlackCategory: Drawable? = null

    /**
     * Created once per activity and passed to every presenter.getRestaurantDetails call, including
     * the one made without location permission.
     */
    private val detailListener: VendorDetailsHttpServiceListener = VendorDetailsListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_restaurant_detail_new)

        // Must run first, because the details request, the timetable request and the cart lookups
        // all read restaurantId and the scroll ids.
        getArgs()
        initListeners()
        // Sizes the banner before any image loads, so the header does not jump when content
        // arrives.
        setHeaderHeight()

        arHttpService = ARHttpService()

        // Asks for dark status bar icons, suited to a light status bar background.
        val decorView = getWindow().getDecorView()
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Registered here and unregistered in onDestroy, so CartChangeEvent refreshes the cart bar
        // for the whole life of the activity.
        EventBus.getDefault().register(this)
        isFirstTime = true
        isSortSwitched = false
        // Asynchronous: the location lookup finishes first and the presenter request follows. Its
        // results come back later through the view callbacks.
        getRestaurantDetails()

        // Starts the opening-hours request and prepares the RecyclerView that will show it.
        initAdapter()

        //collapsing header

        val appBarLayout: AppBarLayout = findViewById(R.id.app_bar_layout)
        // The offset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses, measured in pixels.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                Logger.d("scrolling", i.toString())

                // An offset such as -650 fades the compact toolbar in. Any offset from -600 up to
                // 0, such as -300, hides it again; the flag check means each change runs once per
                // crossing.
                if (i < -600) {
                    if (!mIsTheTitleVisible) {
                        mIsTheTitleVisible = true
                        findViewById<LinearLayout>(R.id.lytToolbar).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.lytToolbar).animate().alpha(1f)
                    }
                } else {
                    if (mIsTheTitleVisible) {
                        findViewById<LinearLayout>(R.id.lytToolbar).animate().alpha(0f)
                        findViewById<LinearLayout>(R.id.lytToolbar).visibility = View.GONE
                        mIsTheTitleVisible = false
                    }
                }
            }
        })

        initIconDrawables()
    }

    /**
     * The four switch icons are loaded once here and reused by setByCategorySelected and
     * setByVendorSelected on every toggle.
     */
    fun initIconDrawables() {
        icWhiteVendor = resources.getDrawable(R.drawable.ic_res_vendor_white)
        icBlackVendor = resources.getDrawable(R.drawable.ic_res_vendor_black)

        icWhiteCategory = resources.getDrawable(R.drawable.ic_res_category_white)
        icBlackCategory = resources.getDrawable(R.drawable.ic_res_category_black)
    }

    override fun onResume() {
        super.onResume()
        // The screen name joins a fixed prefix to the id, for example "RESTAURANT-42"; a null id
        // gives "RESTAURANT-null".
        sendScreenName("RESTAURANT-" + restaurantId)
        // Lets the AR button be used again after coming back from any screen, including the AR
        // screen itself.
        hasARPlayed = false

        // Claims a prize if the AR screen recorded a win while this activity was in the
        // background.
        checkARLoaded()
        // Hides the cart bar at once when there is no cart for this restaurant, so a stale bar is
        // not shown during the delay below.
        if (ShoppingCart.findByRestaurantId(restaurantId) == null) {
            val lytCartBar = findViewById<View>(R.id.lytCartBar)
            lytCartBar?.visibility = View.GONE
        }
        // Recomputes the cart bar 2000 ms after resuming, on the main thread's looper.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                calculateTotalShopping()
            }
        }, 2000)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        // 10001 is the request code used by onCallSupportClicked. If the call permission is now
        // granted, the call flow restarts from the beginning; otherwise nothing happens.
        if (requestCode == 10001) {
            if (PermissionUtil.checkHasCallPermission(this)) {
                onCallSupportClicked()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including back presses, so the screen always leaves with the
        // right-slide animation.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    //region event bus overriding methods

    @Subscribe
    fun onEvent(cartChangeEvent: CartChangeEvent) {
        // Any cart change anywhere in the app re-runs the total and the show/hide logic for the
        // cart bar.
        calculateTotalShopping()
    }

    //endregion

    private fun getArgs() {
        // Missing extras give -1 for the two ids and null for the vendor strings; -1 is the "no
        // scroll target" value used by setUpViewPager.
        foodId = intent.getLongExtra(FOOD_ID, -1)
        menuCategoryId = intent.getLongExtra(CATEGORY_ID, -1)
        restaurantId = intent.getStringExtra(VENDOR_ID)

        restaurantLocation = intent.getStringExtra(VENDOR_LOCATION)
    }

    private fun initListeners() {
        // Favourite toggle: needs a network and a logged-in user, otherwise it shows a message or
        // the login prompt.
        findViewById<ImageView>(R.id.imgFav).clickListener(object : OnClickListener {
            override fun onClicked() {

                if (!Util.hasNetworkAndShowMessage(this@RestaurantDetailActivityK)) {
                    return
                }

                if (Util.getLoginStatus()) {
                    // Returns quietly when the restaurant or its favourite flag is still null, for
                    // example before the details have loaded.
                    val isFavorite = restaurant?.isFavouriteVendor ?: return
                    val favoriteFlag = !isFavorite

                    // The flag and icon change locally before the presenter is told, so the UI
                    // does not wait for the server.
                    restaurant?.isFavouriteVendor = favoriteFlag
                    findViewById<ImageView?>(R.id.imgFav)?.let {
                        it.setImageResource(if (favoriteFlag)
                            R.drawable.ic_res_fav_colored
                        else
                            R.drawable.ic_res_fav)
                    }

                    presenter.makeFavUnfav(favoriteFlag, restaurantId)
                } else {
                    showLoginPrompt()
                }
            }
        })

        findViewById<ImageView>(R.id.imgLocation)?.setOnClickListener {
            val intent = Intent(this@RestaurantDetailActivityK, RestaurantLocationActivity::class.java)
            // Sends the restaurant to the map screen as a Serializable extra; it is null if the
            // details have not arrived yet.
            intent.putExtra("intent_restaurant_data", restaurant as Serializable?)
            startActivity(intent)
        }

        findViewById<FloatingActionButton>(R.id.fabGridList)?.setOnClickListener {
            // Does nothing until setUpViewPager has created the pager setup.
            restaurantDetailViewPagerSetup?.let {
                it.changeGridList()
            }
        }

        findViewById<ImageView>(R.id.imgShowOH)?.setOnClickListener {
            showOpeningHours()
        }

        findViewById<RegularTextView?>(R.id.txvOpeningHoursToday)?.setOnClickListener {
            showOpeningHours()
        }

        // The checkout button goes through ViewBasketClickListener, which is given this activity.
        findViewById<RegularButton>(R.id.btn_checkout)?.setOnClickListener(ViewBasketClickListener(this))

        findViewById<ImageView>(R.id.imgRestaurantAR).setOnClickListener {
            // The flag is set before the request starts, so further taps are ignored until
            // onResume clears it.
            if (!hasARPlayed) {
                hasARPlayed = true
                checkHardwareAndNavigate()
            }
        }

        findViewById<ImageView?>(R.id.imgRestaurantSearchCircle)?.setOnClickListener { onSearchClicked() }
        findViewById<ImageView?>(R.id.imgRestaurantSearch)?.setOnClickListener { onSearchClicked() }

        findViewById<ImageView?>(R.id.imgRestaurantBack)?.setOnClickListener { onBackPressed() }
        findViewById<ImageView?>(R.id.imgShare)?.setOnClickListener { onShareLinkClicked() }
        findViewById<ImageView?>(R.id.imgWebsite)?.setOnClickListener { onWebLinkClicked() }
        findViewById<ImageView?>(R.id.imgCall)?.setOnClickListener { onCallSupportClicked() }

        findViewById<ImageView?>(R.id.imgRestaurantBackCircle)?.setOnClickListener { onBackPressed() }

        findViewById<RegularTextView?>(R.id.tcvByCategory)?.setOnClickListener {
            setByCategorySelected()
        }

        findViewById<RegularTextView?>(R.id.tcvByVendor)?.setOnClickListener {
            setByVendorSelected()
        }

        // throttleFirst lets the first click through and drops any others within
        // Constants.RX_CLICK_DELAY milliseconds, so quick double taps cannot open the sheet twice.
        RxView.clicks(findViewById<FloatingActionButton?>(R.id.fabCategory)).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe(object : Action1<Void?> {
                    override fun call(aVoid: Void?) {
                        showCategoryBottomSheet()
                    }
                })

        // Tapping the bottom-sheet container hides it, with the same throttling as the button.
        RxView.clicks(findViewById<FrameLayout?>(R.id.lytBottomCategory)).throttleFirst(Constants.RX_CLICK_DELAY, TimeUnit.MILLISECONDS)
                .subscribe(object : Action1<Void?> {
                    override fun call(aVoid: Void?) {
                        findViewById<FrameLayout>(R.id.lytBottomCategory).visibility = View.GONE
                    }
                })

    }

    private fun setHeaderHeight() {
        // The banner height is half the screen width; a 1080-pixel-wide screen gives 540. The cast
        // requires the banner's parent to be a LinearLayout.
        val screenWidth = DensityUtils.getScreenWidth(this)
        val zFactor = 2.toFloat()
        val devHeight = screenWidth / zFactor
        val lytRestProfile = findViewById<RelativeLayout>(R.id.lytResBanner)
        val params = lytRestProfile?.layoutParams as LinearLayout.LayoutParams
        params.height = devHeight.toInt()
        findViewById<RelativeLayout?>(R.id.lytResBanner)?.layoutParams = params
    }

    private fun sendScreenName(screenName: String) {
        // The analytics helper is created on first use and then reused on later resumes.
        if (analyticsHelper == null) {
            analyticsHelper = FirebaseAnalyticsHelper(this)
        }
        analyticsHelper?.sendScreenName(screenName)
    }

    private fun checkARLoaded() {
        val context = this
        // The win status is a flag kept through Util. It is cleared straight after the claim
        // starts, so the next resume does not claim again.
        val isArWon = Util.getArWinStatus(context)
        if (isArWon) {
            claimARPrize(arId, arCode, context)
            Util.setArWinStatus(context, false)
        }
    }

    private fun claimARPrize(id: Int, code: String?, context: Context) {
        // The claim sends the coupon id and code from the latest pre-result together with the
        // current coordinates; the outcome is shown in a dialog.
        arHttpService?.claimARPrize(this, id, code, currentLatitude, currentLongitude, object : ARHttpServiceListener.ARClaimListener2 {

            override fun onServiceUnavailable(msg: String) {
                navigateToMaintenanceMode(msg)
            }

            /**
             * when success >> display the message and hide the AR button
             *
             * @param msgText message to be displayed
             */
            override fun onSuccess(msgText: String) {
                Util.successDialog(context, msgText)
                // After a successful claim the AR button is hidden for the rest of this screen's
                // life.
                findViewById<ImageView?>(R.id.imgRestaurantAR)?.visibility = View.GONE
            }

            override fun onFailure(msg: String, errorCode: Int) {
                Util.errorsDialog(context, msg)
            }

            override fun onFailure(msgId: Int, errorCode: Int) {
                Util.errorsDialog(context, getString(msgId))
            }
        })
    }

    /**
     * Example: a cart holding two foods priced 250.0 and 150.0 shows "Rs. 400.0" and "2 Items";
     * one food shows "1 Item". The bar is shown only when the cart belongs to this restaurant and
     * the total is above zero.
     */
    protected fun calculateTotalShopping() {
        val cart: ShoppingCart? = ShoppingCart.findByRestaurantId(restaurantId)
        var resId: String? = ""
        if (cart != null) {
            resId = "" + cart.getmRestaurantId()
        }

        // When there is no cart, "-1" is used as the restaurant id for the food lookup.
        var foodList = Food.getFoodByRestaurantid(if ("" == resId) "-1" else resId)
        var quantity = foodList.size

        var totalPrice = 0.0
        for (food: Food in foodList) {
            totalPrice += food.totalPrice
        }

        // The cart's restaurant id is compared only when foods were found; otherwise "" is used,
        // which never matches a non-null restaurantId.
        val cartResId = if (foodList.size > 0) cart!!.getmRestaurantId() else ""
        if (restaurantId == cartResId && totalPrice > 0) {
            slideUp(findViewById<View>(R.id.lytCartBar))
            findViewById<View>(R.id.lytCartBar)?.visibility = View.VISIBLE
        } else {
            slideDown(findViewById<View>(R.id.lytCartBar))
            findViewById<View>(R.id.lytCartBar)?.visibility = View.GONE
        }
        // The total is appended with Kotlin's default Double formatting, for example "Rs. 400.0",
        // not formatted to two decimals.
        findViewById<RegularTextView?>(R.id.txt_totalCartNo)?.text = "Rs. " + totalPrice
        findViewById<RegularTextView?>(R.id.txvTotalItem)?.let {
            it.text = if (quantity > 1) "$quantity Items" else "$quantity Item"
        }
    }

    private fun slideUp(view: View) {
        // Plays the slide-in animation and then makes the bar visible; the animation does not
        // change visibility by itself.
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in_up))
    }

    // slide the view from its current position to below itself
    private fun slideDown(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out_down))
    }

    /**
     * used to navigate to maintenance mode activity
     *
     * @param message
     */
    fun navigateToMaintenanceMode(message: String?) {
        Routes.navigateToMaintenanceMode(this, message)
    }

    private fun getRestaurantDetails() {

        // Runs the details request only after the location lookup finishes, so the request carries
        // the best coordinates available.
        fetchUserLocaion(object : FinishListener {
            override fun onFinish() {
                presenter.getRestaurantDetails(restaurantId, restaurantLocation, detailListener, currentLatitude, currentLongitude)
            }

        })

    }

    /**
     * With location permission, it reads the fused provider's last known location asynchronously
     * and then calls the listener. Without permission, it zeroes the coordinates and calls the
     * presenter directly rather than the listener.
     */
    private fun fetchUserLocaion(listener: FinishListener) {

        val fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        if (PermissionUtil.checkHasLocationPermission(this)) {
            fusedLocationClient.lastLocation.addOnCompleteListener(this) { task ->
                val location = if (task.isSuccessful) task.result else null
                if (location != null) {
                    this.currentLatitude = location.latitude
                    this.currentLongitude = location.longitude
                }
                // The listener is called whether or not a location was found, so the details
                // request always goes out.
                listener.onFinish()
            }

        } else {
            currentLatitude = 0.0
            currentLongitude = 0.0
            presenter.getRestaurantDetails(restaurantId, restaurantLocation, detailListener, currentLatitude, currentLongitude)
        }
    }

    fun displayPromo() {
        // The promo block is hidden when the title is null, empty, or the literal text "null";
        // with no restaurant the title is null and the block is hidden.
        if (restaurant?.promoTitle?.length == 0
                || restaurant?.promoTitle == "null"
                || restaurant?.promoTitle == null) {
            findViewById<LinearLayout>(R.id.lytPromo)?.visibility = View.GONE

        } else {
            findViewById<LinearLayout>(R.id.lytPromo)?.visibility = View.VISIBLE
            findViewById<MediumTextView?>(R.id.txvPromoTitle)?.let {
                it.text = restaurant?.promoTitle
            }
            findViewById<RegularTextView>(R.id.txvPromoText)?.let {
                // A null promo text shows as an empty line and does not hide the block.
                val promoText = restaurant?.promoText ?: ""
                it.text = promoText
            }
        }
    }

    fun displayRedBoxNotice() {
        val isDelivering = this@RestaurantDetailActivityK.restaurant?.isDelivering
        // A null isDelivering counts as delivering, so the notice is hidden unless the flag is
        // explicitly false.
        if (isDelivering == null || isDelivering) {
            findViewById<RegularTextView>(R.id.txvVendorNotDeliveringNotice)?.let {
                it.visibility = View.GONE
            }
            return
        }

        // check if message is available
        val message = this@RestaurantDetailActivityK.restaurant?.notDeliveryMessage
        // The notice is shown only when the not-delivering message is non-empty; otherwise its
        // visibility is not changed here.
        val show = (message?.length ?: 0) > 0

        if (show) {
            findViewById<RegularTextView>(R.id.txvVendorNotDeliveringNotice)?.let {
                it.text = this@RestaurantDetailActivityK.restaurant?.notDeliveryMessage
            }

            // if message is available check if message color is available
            val color = this@RestaurantDetailActivityK.restaurant?.notDeliveryMessageColor

            // if message color is available set color to text
            if ((color?.length ?: 0) > 0) {
                findViewById<RegularTextView>(R.id.txvVendorNotDeliveringNotice)?.let {
                    // The color string must be in a form Color.parseColor accepts, such as
                    // "#RRGGBB"; an empty color keeps the layout's text color.
                    it.setTextColor(Color.parseColor(color))
                }
            }

            findViewById<RegularTextView>(R.id.txvVendorNotDeliveringNotice)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    fun displayVendorNotice() {
        // Shows the closed notice in the closed background style when ifIsVendorClosed is true,
        // and hides the notice block otherwise.
        if (restaurant?.ifIsVendorClosed()!!) {
            findViewById<FrameLayout>(R.id.lytNotice)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.lytNotice)?.setBackgroundResource(R.drawable.lyt_vendor_closed_background)
            val str = SpannableString(getString(R.string.txtFourSpace) + restaurant?.closeNotice)
            val drawable: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_info_white)
            drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // The text begins with the txtFourSpace string, and the info icon replaces its first
            // three characters, aligned to the text baseline.
            str.setSpan(ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            findViewById<RegularTextView?>(R.id.txvNotice)?.text = str
        } else {
            findViewById<FrameLayout>(R.id.lytNotice)?.visibility = View.GONE
        }
    }

    fun setRestaurantHeaderDetails() {
        findViewById<BoldTextView?>(R.id.txvRestaurantName)?.let {
            it.text = restaurant?.name
        }

        findViewById<RegularTextView?>(R.id.txvRestaurantType)?.let {
            it.text = restaurant?.cuisine
        }

        findViewById<RegularTextView?>(R.id.txvRestaurantMinOrder)?.let {
            val minimumOrderAmount: Double? = restaurant?.minimumOrderAmount?.toDouble()
            // The minimum order is formatted to two decimals; for example 150 gives "Min Order Rs.
            // 150.00".
            val minOrderAmount = String.format("Min Order Rs. %.2f", minimumOrderAmount)
            it.text = minOrderAmount
        }

        setRestaurantLocation()
        setRestaurantDescription()

        // The AR button appears only when the restaurant allows AR and the user is logged in.
        if (restaurant?.isAllowAR!! && Util.getLoginStatus()) {
            findViewById<ImageView?>(R.id.imgRestaurantAR)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView?>(R.id.imgRestaurantAR)?.visibility = View.GONE
        }
    }

    private fun setRestaurantLocation() {
        val builder = SpannableStringBuilder()

        // The line starts with the first address line; the distance is added only when a preferred
        // address is set and the restaurant is not multivendor.
        builder.append(SpannableString(restaurant?.address1))

        if (LocationPreference.preferredAddress != null && !restaurant?.isMultivendor!!) {
            val spanString = SpannableString(getString(R.string.txtDistancePrefix)
                    + restaurant?.distance + getString(R.string.txtDistanceSufix))
            spanString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.white)), 0, spanString.length, 0)
            builder.append(" $spanString")
        }

        findViewById<RegularTextView?>(R.id.txvRestaurantLocation)?.let {
            it.text = builder
        }
    }

    private fun setRestaurantDescription() {
        // Hides both the label and the text when the description is null or empty.
        if (restaurant?.description == null || restaurant?.description!!.isEmpty()) {
            findViewById<MediumTextView>(R.id.txtRestaurantDecLabel)?.visibility = View.GONE
            findViewById<RegularTextView>(R.id.txtRestaurantDesc)?.visibility = View.GONE
        } else {
            findViewById<MediumTextView>(R.id.txtRestaurantDecLabel)?.visibility = View.VISIBLE
            findViewById<RegularTextView>(R.id.txtRestaurantDesc)?.visibility = View.VISIBLE

            findViewById<RegularTextView>(R.id.txtRestaurantDesc)?.let {
                it.text = restaurant?.description
            }

            val text = restaurant?.description!!
            findViewById<RegularTextView>(R.id.txtRestaurantDesc).text = text

            // The description is passed to SpannableStringBuilders.makeTextViewResizable with 3
            // and a "Read More" label.
            SpannableStringBuilders.makeTextViewResizable(findViewById<RegularTextView>(R.id.txtRestaurantDesc), 3, "Read More", true)
        }
    }

    fun setRestaurantFav() {
        // The icon is set only for logged-in users; for guests it keeps its layout default.
        if (Util.getLoginStatus()) {
            findViewById<ImageView?>(R.id.imgFav)?.let {
                val isFav = restaurant?.isFavouriteVendor!!
                it.setImageResource(if (isFav) R.drawable.ic_res_fav_colored else R.drawable.ic_res_fav)
            }
        }
    }

    fun setVendorImage() {
        // An empty image URL loads the bundled drawable; a failed remote load falls back to the
        // same drawable through error().
        if (restaurant?.vendorImage?.isEmpty()!!) {
            Picasso.get().load(R.drawable.restauran_icon_maroon).placeholder(R.drawable.restauran_icon_maroon).into(findViewById<ImageView?>(R.id.imgHeader))
            // The banner height is set again after the image request, in both branches, through
            // ImageResizeUtils.
            ImageResizeUtils.setRestaurantBannerHeight(this, findViewById(R.id.lytResBanner))
        } else {
            Picasso.get().load(restaurant?.vendorImage)
                    .placeholder(R.drawable.restauran_icon_maroon)
                    .error(R.drawable.restauran_icon_maroon)
                    .into(findViewById<ImageView?>(R.id.imgHeader))
            ImageResizeUtils.setRestaurantBannerHeight(this, findViewById(R.id.lytResBanner))
        }
    }

    fun setMultiVendorImage() {
        // Multivendor restaurants get no logo frame; the others show the remote logo, or the
        // bundled gray drawable when the URL is empty or fails.
        if (restaurant?.isMultivendor!!) {
            findViewById<FrameLayout>(R.id.lytVendorLogo)?.visibility = View.GONE
        } else {
            findViewById<FrameLayout>(R.id.lytVendorLogo)?.visibility = View.VISIBLE
            if (restaurant?.vendorLogo?.isEmpty()!!) {
                Picasso.get().load(R.drawable.fm_gray).placeholder(R.drawable.fm_gray).into(findViewById<ImageView?>(R.id.imgHeaderIcon))
            } else {
                Picasso.get().load(restaurant?.vendorLogo)
                        .placeholder(R.drawable.fm_gray)
                        .error(R.drawable.fm_gray)
                        .into(findViewById<ImageView?>(R.id.imgHeaderIcon))
            }
        }
    }

    private fun setupSpecialMenu() {
        // Does nothing when the restaurant has no layouts; otherwise the layouts go into a
        // vertical list with SpecialMenuLayoutClick as the click handler.
        if (restaurant?.layouts == null) {
            return
        }
        val layoutList = restaurant?.layouts
        val onRestaurantLayoutClick: OnRestaurantLayoutClick = SpecialMenuLayoutClick()
        val restaurantLayoutAdapter = RestaurantLayoutAdapter(layoutList!!, onRestaurantLayoutClick)

        findViewById<RecyclerView>(R.id.rcvResLayouts)?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvResLayouts)?.adapter = restaurantLayoutAdapter
    }

    /* RestaurantDetailView overriding methods */

    override fun populateFoodMenuLayout(foodMenuVM: FoodMenuVM) {
        // The lists are cleared first, so a null list in the view model leaves the matching list
        // empty rather than keeping old items.
        foodMenuListAll.clear()
        foodCategoryList.clear()
        foodMenuListFavourite.clear()

        val menuListAll: ArrayList<FoodMenu>? = foodMenuVM.foodMenuListAll
        if (menuListAll != null) {
            foodMenuListAll.addAll(menuListAll)
        }

        val catList: ArrayList<Category>? = foodMenuVM.foodCategoryList
        if (catList != null) {
            foodCategoryList.addAll(catList)
        }

        val menuListFavourite: ArrayList<FoodMenu>? = foodMenuVM.foodMenuListFavourite
        if (menuListFavourite != null) {
            foodMenuListFavourite.addAll(menuListFavourite)
        }

        // The pager is skipped while finishing, but isFirstTime is still cleared below.
        if (!isFinishing) {
            setUpViewPager(isFirstTime)
        }

        isFirstTime = false
    }

    /**
     * On error the menu lists are not cleared. The pager is rebuilt from whatever they already
     * hold, which is empty on first load.
     */
    override fun showFoodMenuFetchError(message: String?) {
        Util.errorsDialog(this, message)

        if (!isFinishing) {
            setUpViewPager(isFirstTime)
        }

        isFirstTime = false
    }

    /**
     * Resolves the scroll target and then rebuilds the pager. Example: with foodId 5 and a
     * matching food, both that food and its category are targets. With foodId -1 and
     * menuCategoryId 12, the first menu entry in category 12 gives the category target.
     */
    private fun setUpViewPager(isFirstTime: Boolean) {
        // find the food item or category to scroll to from the requested ids
        var categoryToScroll: Category? = null
        var foodMenuToScroll: FoodMenu? = null

        for (foodMenu in foodMenuListAll) {
            if (foodMenu.food.foodId.toLong() == foodId) {
                foodMenuToScroll = foodMenu
                categoryToScroll = foodMenuToScroll.category
                break
            }
        }

        // The category search runs only when no food id was requested. A requested food id that is
        // not found, such as 99, gives no target even when a category id is set.
        if (foodId == -1L && menuCategoryId != -1L) {
            var found = false
            var category: FoodMenu? = null

            for (foodMenu in foodMenuListAll) {
                if (foodMenu.category.id.toLong() == menuCategoryId) {
                    category = foodMenu
                    found = true
                    break
                }
            }

            if (found) {
                categoryToScroll = category!!.category
            }
        }
        // The pager setup comes from RestaurantDetailViewPagerSetup.getInstance() and is given
        // this activity as its FabListener.
        restaurantDetailViewPagerSetup = RestaurantDetailViewPagerSetup.getInstance()
        restaurantDetailViewPagerSetup?.setFabListener(this@RestaurantDetailActivityK)

        // if categoryToScroll, foodMenuToScroll is not null >> perform animation to collapse appbar layout
        if (categoryToScroll != null || foodMenuToScroll != null) {
            findViewById<AppBarLayout>(R.id.app_bar_layout)?.setExpanded(false)
        }

        // pass the appropriate list type , along with the categoryToScroll/foodMenuToScroll
        // for fragment to scroll to specific category or food item
        // update fragment according to sortBy cases
        restaurantDetailViewPagerSetup?.setupViewPager(findViewById(R.id.viewPager),
                supportFragmentManager,
                setFoodMenuWithDeliverySchedule(foodCategoryList),
                restaurant,
                foodMenuListFavourite,
                categoryToScroll,
                foodMenuToScroll,
                isFirstTime,
                isSortSwitched)

        // reset value of isSortSwitched to false
        isSortSwitched = false

        // final adjustments to UI elements
        if (findViewById<ViewPager?>(R.id.viewPager) != null) {
            val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
            tabLayout.setupWithViewPager(findViewById(R.id.viewPager))
        }
    }

    override fun onShowFab() {
        findViewById<FloatingActionButton?>(R.id.fabGridList)?.show()
    }

    override fun onHideFab() {
        findViewById<FloatingActionButton?>(R.id.fabGridList)?.hide()
    }

    override fun setFabGridListIcon(viewType: String?) {
        // The icon shows the other mode: "List" in any case (such as "list") shows the grid icon,
        // "Grid" shows the list icon, and any other value, including null, leaves it unchanged.
        if (viewType.equals("List", ignoreCase = true)) {
            findViewById<FloatingActionButton?>(R.id.fabGridList)?.setImageResource(R.drawable.ic_grid)
        } else if (viewType.equals("Grid", ignoreCase = true)) {
            findViewById<FloatingActionButton?>(R.id.fabGridList)?.setImageResource(R.drawable.ic_list)
        }
    }

    private fun initAdapter() {
        val context = this
        // The service reports back through setTimeTableList or onServiceUnavailable on this
        // activity.
        val restaurantTimeTableService = RestaurantTimeTableService(context)
        restaurantTimeTableService.restaurantTimeTableListener = this
        restaurantTimeTableService.getHttpTimeTable(context, restaurantId)

        // Nested scrolling is turned off so the list moves with the outer scroll and does not
        // scroll on its own.
        findViewById<RecyclerView?>(R.id.rcvTimeTable)?.isNestedScrollingEnabled = false

        val mLayoutManager = LinearLayoutManager(context)

        findViewById<RecyclerView?>(R.id.rcvTimeTable)?.layoutManager = mLayoutManager
        findViewById<RecyclerView?>(R.id.rcvTimeTable)?.addItemDecoration(HorizontalDividerItemDecoration(context))
    }

    /**
     * Service-unavailable reports from the timetable service are ignored.
     */
    override fun onServiceUnavailable(message: String?) {
    }

    override fun setTimeTableList(timeTableList: List<TimeTable>?) {
        // Expects a non-null list. The adapter is set and today's entry is chosen before the
        // header line reads todayTimeTable.
        setAdapter(timeTableList!!)
        getOpeningHourToday()
    }

    private fun setAdapter(timeTables: List<TimeTable>) {
        val mAdapter = TimeTableAdapter(this, timeTables)
        findViewById<RecyclerView?>(R.id.rcvTimeTable)?.adapter = mAdapter
        setTimeTableToday(timeTables)
    }

    private fun showOpeningHours() {
        // Each call flips between expanded and collapsed, swapping the arrow icon to match.
        if (ohVisible) {
            findViewById<ImageView?>(R.id.imgShowOH)?.let {
                it.setImageResource(R.drawable.ic_arrow_down_grey)
            }
            SlideViewAnimation.collapse(findViewById<RecyclerView?>(R.id.rcvTimeTable))
        } else {
            findViewById<ImageView?>(R.id.imgShowOH)?.let {
                it.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_arrow_up_grey))
            }
            SlideViewAnimation.expand(findViewById<RecyclerView?>(R.id.rcvTimeTable))
        }
        ohVisible = !ohVisible
    }

    fun doViewBasket() {
        // When opened with the "review_and_add" extra, the basket button just goes back; otherwise
        // it opens the cart.
        if (intent.hasExtra("review_and_add")) {
            onBackPressed()
        } else {
            navigatToCart(true)
        }
    }

    private fun navigatToCart(isCartActionbar: Boolean) {
        val context = this
        // Needs a network, and shows a message when there is none. Guests get a toast and the
        // login screen; logged-in users get the cart for this restaurant.
        if (Util.hasNetworkAndShowMessage(context)) {
            if (Util.getLoginStatus()) {
                // NEW_TASK with CLEAR_TOP means an existing cart screen in the stack is brought
                // forward, and activities above it are cleared.
                startActivity(Intent(context, CartActivityNew::class.java)
                        .putExtra("isCartActionbar", isCartActionbar)
                        .putExtra("cartRestaurantid", restaurantId)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
            } else {
                Toast.makeText(context, "Please login to continue", Toast.LENGTH_SHORT).show()
                startActivity(Intent(context, LoginActivity::class.java))
            }
        }
    }

    private fun checkHardwareAndNavigate() {
        // Sends the current coordinates to get the AR pre-result; on success it stores coupon data
        // and hands the AR intent to ArDeviceSupportUtils.
        arHttpService!!.getArPreResult(this, currentLatitude, currentLongitude, object : ARHttpServiceListener.ARPreResultListener {
            override fun onServiceUnavailable(msg: String) {
                navigateToMaintenanceMode(msg)
            }

            /**
             * @param arPreResult: result coming from success
             */
            override fun onSuccess(arPreResult: ARPreResult) {
                // Only the first coupon is used; with no coupons, arId and arCode keep their
                // earlier values.
                if (arPreResult.coupons != null && !arPreResult.coupons!!.isEmpty()) {
                    Logger.d(TAG, arPreResult.coupons!![0].title)
                    arId = arPreResult.coupons!![0].id!!
                    arCode = arPreResult.coupons!![0].code
                }

                val intent = Intent(this@RestaurantDetailActivityK, ArActivity::class.java)
                intent.putExtra("INTENT_AR_RESULT", arPreResult as Serializable)
                intent.putExtra("INTENT_RADIUS", restaurant?.radiusAR as Serializable?)
                // The permission check receives the prepared intent and REQUEST_CODE_AR; launching
                // the AR screen is left to it.
                ArDeviceSupportUtils.checkArPermission(this@RestaurantDetailActivityK, intent, REQUEST_CODE_AR, null)
            }

            override fun onFailure(msg: String, errorCode: Int) {
                Util.errorsDialog(this@RestaurantDetailActivityK, msg)
            }

            override fun onFailure(msgId: Int, errorCode: Int) {
                Util.errorsDialog(this@RestaurantDetailActivityK, getString(msgId))
            }
        })
    }

    private fun onSearchClicked() {
        // Does nothing until the menu has loaded. The full menu list is passed through the
        // DataResult singleton, not as an intent extra.
        if (foodMenuListAll.isEmpty()) return
        DataResult.getInstance().setData(foodMenuListAll)
        startActivity(Intent(this, RestaurantDetailSearchActivity::class.java)
                .putExtra("intent_restaurant", restaurant as Serializable?))
        overridePendingTransition(R.anim.slide_in_up, R.anim.no_change)
    }

    private fun onCallSupportClicked() {
        // Returns when neither phone number is present. Each non-empty number is then added to the
        // list, phone1 first.
        if (restaurant?.phone1?.isEmpty()!! && restaurant?.phone2.isNullOrEmpty()) {
            return
        }

        val phoneNumber = ArrayList<String>()
        if (!restaurant?.phone1?.isEmpty()!!) {
            val phone = restaurant?.phone1!!
            phoneNumber.add(phone)
        }
        if (!restaurant?.phone2?.isEmpty()!!) {
            val phone = restaurant?.phone2!!
            phoneNumber.add(phone)
        }

        //Checks Call Permission
        if (!phoneNumber.isEmpty() && !PermissionUtil.checkHasCallPermission(this)) {
            PermissionUtil.requestCallPermission(this, 10001)
            return
        }

        // Two numbers open a picker and the chosen one goes to the call confirmation dialog; a
        // single number goes straight to confirmation.
        if (phoneNumber.size > 1) {
            DialogUtil.showContactListDialog(this, phoneNumber, object : OnViewClickListener {
                override fun onClick(position: Int) {
                    DialogUtils.showCallConfirmationDialog(phoneNumber[position], this@RestaurantDetailActivityK)
                }
            })
        } else {
            DialogUtils.showCallConfirmationDialog(phoneNumber[0], this)
        }
    }

    fun showHideMenu() {
        // When sort by category is allowed, the switch is shown and the menu title wraps its
        // content. Otherwise the switch is hidden and the title takes the full width.
        if (restaurant != null && restaurant?.isAllowSortByCategory!!) {
            findViewById<RelativeLayout?>(R.id.relToggleMenu)?.visibility = View.VISIBLE
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            findViewById<BoldTextView?>(R.id.txvMenu)?.layoutParams = lp
        } else {
            findViewById<RelativeLayout?>(R.id.relToggleMenu)?.visibility = View.GONE
            val lp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT)
            findViewById<BoldTextView?>(R.id.txvMenu)?.layoutParams = lp
        }
    }

    private fun showLoginPrompt() {
        // Positive opens the login screen; negative only closes the dialog.
        DialogUtil.showPoseNegMessageDialog(this, getString(R.string.titleAlert), getString(R.string.txvLoginPrompt), getString(R.string.btnLogin),
                getString(R.string.txtCancel), true, object : OnDialogClickListener<Void?> {
            override fun onPosClicked() {
                val context = this@RestaurantDetailActivityK
                val intent = Intent(context, LoginActivity::class.java)
                startActivity(intent)

            }

            override fun onNegClicked() {

            }
        })
    }

    private fun onWebLinkClicked() {
        // A null or empty web link shows a "feature not available" warning instead of opening the
        // web view.
        if (restaurant?.weblink == null || restaurant?.weblink?.isEmpty()!!) {
            Util.warningDialog(this, getString(R.string.txtFeatureNotAvailable))
        } else {
            Routes.startWebViewActivity(this, MenuType.URL, restaurant?.weblink)
        }
    }

    private fun onShareLinkClicked() {
        // A null or empty share link shows the same warning; otherwise the link is shared as plain
        // text through the system chooser.
        if (restaurant?.sharelink == null || restaurant?.sharelink?.isEmpty()!!) {
            Util.warningDialog(this, getString(R.string.txtFeatureNotAvailable))
        } else {
            ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setChooserTitle("QuickBite")
                    .setText(restaurant?.sharelink)
                    .startChooser()
        }
    }

    fun hideLoadingLayout() {
        Logger.d("hideLoading", "called")
        // Dismisses the shared progress dialog and reveals the main content container.
        Util.dismissProgressDialog()
        findViewById<RelativeLayout?>(R.id.relContent)?.let {
            it.visibility = View.VISIBLE
        }
    }

    /**
     * Restyles the switch so category is selected, sets the grouping, and fetches the menu again.
     * isSortSwitched is set before the fetch so the next setUpViewPager sees it.
     */
    private fun setByCategorySelected() {
        findViewById<RegularTextView?>(R.id.tcvByCategory)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(icWhiteCategory, null, null, null);
        }

        findViewById<RegularTextView?>(R.id.tcvByCategory)?.let {
            it.setBackgroundResource(R.drawable.bg_restaurant_switch_selected)
        }

        findViewById<RegularTextView?>(R.id.tcvByCategory)?.let {
            it.setTextColor(resources.getColor(R.color.white))
        }

        findViewById<RegularTextView?>(R.id.tcvByVendor)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(icBlackVendor, null, null, null);
        }

        findViewById<RegularTextView?>(R.id.tcvByVendor)?.let {
            it.setBackgroundResource(R.drawable.bg_restaurant_switch);
        }

        findViewById<RegularTextView?>(R.id.tcvByVendor)?.let {
            it.setTextColor(resources.getColor(R.color.colorResName));
        }

        productListType = Constants.PRODUCT_BY_CATEGORY

        isSortSwitched = true
        presenter.getFoodMenu(restaurantId, productListType)
    }

    /**
     * Mirror of setByCategorySelected for the vendor grouping, with the icons, backgrounds and
     * text colors swapped.
     */
    private fun setByVendorSelected() {
        findViewById<RegularTextView?>(R.id.tcvByCategory)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(icBlackCategory, null, null, null);
        }

        findViewById<RegularTextView?>(R.id.tcvByCategory)?.let {
            it.setBackgroundResource(R.drawable.bg_restaurant_switch)
        }

        findViewById<RegularTextView?>(R.id.tcvByCategory)?.let {
            it.setTextColor(resources.getColor(R.color.colorResName))
        }

        findViewById<RegularTextView?>(R.id.tcvByVendor)?.let {
            it.setCompoundDrawablesWithIntrinsicBounds(icWhiteVendor, null, null, null);
        }

        findViewById<RegularTextView?>(R.id.tcvByVendor)?.let {
            it.setBackgroundResource(R.drawable.bg_restaurant_switch_selected);
        }

        findViewById<RegularTextView?>(R.id.tcvByVendor)?.let {
            it.setTextColor(resources.getColor(R.color.white));
        }

        productListType = Constants.PRODUCT_BY_VENDOR

        isSortSwitched = true
        presenter.getFoodMenu(restaurantId, productListType)

    }

    private fun showCategoryBottomSheet() {
        filterCategoryAndSubcategory()
    }

    /**
     * Builds the bottom-sheet tree: one Category for each menu category, holding only its foods of
     * type "subCategory". Example: a category with id 3 holding two such foods gives one node with
     * two children, each carrying categoryId 3 and that food's id.
     */
    private fun filterCategoryAndSubcategory() {
        val catList = ArrayList<Category>()
        var menuList = ArrayList<FoodMenu>()
        var menu: FoodMenu

        foodCategoryList.forEach { foodCategory ->
            menuList.clear();

            foodCategory.foodMenus.forEach {
                if (it.food.type == "subCategory") {
                    var loopFood: Food = Food()
                    loopFood.categoryId = foodCategory.id
                    // A food id of 0 is used when the source has no food.
                    loopFood.foodId = it.food?.foodId ?: 0
                    loopFood.name = it.food.name
                    menu = FoodMenu(Category(), loopFood)
                    menuList.add(menu)
                }
            }

            var category = Category()
            category.id = foodCategory.id
            category.name = foodCategory.name
            category.foodMenus = ArrayList()
            category.foodMenus.addAll(menuList)
            catList.addAll(mutableListOf(category))
        }


        findViewById<FrameLayout>(R.id.lytBottomCategory)?.visibility = View.VISIBLE

        val adapter = BottomSheetCategoryAdapter(catList, object : OnCategoryBottomSheetClickListener {
            // A chosen subcategory becomes the food scroll target, and a missing id becomes -1.
            // The sheet is hidden and the pager rebuilt as a first load, without fetching the menu
            // again.
            override fun onClick(categoryId: Int?, subCategoryId: Int?) {
                foodId = subCategoryId?.toLong() ?: -1
                menuCategoryId = categoryId?.toLong() ?: -1
                findViewById<FrameLayout>(R.id.lytBottomCategory)?.visibility = View.GONE
                setUpViewPager(true)
            }
        })
        findViewById<RecyclerView>(R.id.rrVCategory)?.adapter = adapter
    }

    private fun setFoodMenuWithDeliverySchedule(categoryList: ArrayList<Category>): ArrayList<Category> {
        // Mutates the foods in place, setting each one's schedule icon from the presenter's lookup
        // by delivery target id; an unmatched id sets the icon to null. Returns the same list.
        for (category in categoryList) {
            for (foodMenu: FoodMenu in category.foodMenus) {
                val food = foodMenu.food
                val deliverySchedule: DeliverySchedule? = presenter.getDeliveryScheduleByTargetId(foodMenu.food.productDeliveryTargetId)
                food.deliveryScheduleIcon = deliverySchedule?.targetIcon
            }
        }
        return categoryList
    }

    private fun setTimeTableToday(timeTables: List<TimeTable>) {
        // Scans every entry, so if several are flagged isToday the last one wins.
        for (i in timeTables) {
            if (i.isToday) {
                todayTimeTable = i
            }
        }
    }

    private fun getOpeningHourToday() {
        // Shows the "closed" text when today's entry is marked closed; otherwise shows opening and
        // closing time joined by " - ", passed through UIUtil.getOpeningHoursDisplay.
        if (todayTimeTable != null && todayTimeTable?.isVendorClosed!!) {
            findViewById<RegularTextView?>(R.id.txvOpeningHoursToday)?.let {
                it.text = UIUtil.getOpeningHoursDisplay(getString(R.string.txtVendorTimingClosed))
            }
        } else {
            findViewById<RegularTextView?>(R.id.txvOpeningHoursToday)?.let {
                it.text = UIUtil.getOpeningHoursDisplay(todayTimeTable?.openingTime + " - " + todayTimeTable?.closingTime)
            }
        }
    }

    fun setCurrentlyClosed() {
        // Shows the beyond-hours warning only when it is non-empty; otherwise the label is hidden.
        if (restaurant?.beyoundHoursWarning == null || restaurant?.beyoundHoursWarning?.isEmpty()!!) {
            findViewById<MediumTextView?>(R.id.txvCurrentlyClosed)?.let {
                it.viewGone()
            }
        } else {
            findViewById<MediumTextView?>(R.id.txvCurrentlyClosed)?.let {
                it.text = restaurant?.beyoundHoursWarning
            }
            findViewById<MediumTextView?>(R.id.txvCurrentlyClosed)?.let {
                it.viewVisible()
            }
        }
    }

    /**
     * Intent extra keys that getArgs reads to fill foodId, menuCategoryId, restaurantId and
     * restaurantLocation.
     */
    companion object {
        val CATEGORY_ID = "menuCategoryId"
        val VENDOR_ID = "vendorId"
        val VENDOR_LOCATION = "vendorLocation"
        val FOOD_ID = "foodId"
    }

}
