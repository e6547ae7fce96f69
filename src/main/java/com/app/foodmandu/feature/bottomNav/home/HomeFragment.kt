/*
 * Builds the home screen as a vertical stack of sections whose order and types come from
 * HomeCategoryItems.getDisplayOrderList(). It inflates one partial layout per entry into
 * mainListContainer and binds it to an adapter fed by locally stored category and reference items.
 * Every tappable item resolves to a Link and goes through categoryClickController, which opens the
 * target screen and then logs the click through the presenter. The fragment is also the view for
 * HomePresenter (app info, chat credentials, city status, out-of-service state) and the listener
 * for VersionHttpService notices, which show a dialog and then decide whether the shake banner
 * appears. Reloading goes through getHomeHttpRequest, whose success rebuilds every section. A
 * returned location change sets callCityStatus, so that rebuild also asks the presenter whether
 * the city changed.
 */
package com.app.foodmandu.feature.bottomNav.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.Notice
import com.app.foodmandu.R
import com.app.foodmandu.apiInterface.OnNoticeFetchListener
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.Custom.CircularDynamicListAdapter
import com.app.foodmandu.feature.Custom.CircularListAdapter
import com.app.foodmandu.feature.Custom.CustomSwipeToRefresh
import com.app.foodmandu.feature.Custom.FoodPriceCatAdapter
import com.app.foodmandu.feature.Custom.ImageNameQuantityPriceAdapter
import com.app.foodmandu.feature.Custom.LargeHorizonalAdapter
import com.app.foodmandu.feature.Custom.LargeHorizonalFoodAdapter
import com.app.foodmandu.feature.Custom.LargeVerticalAdapter
import com.app.foodmandu.feature.Custom.LargeVerticalAndSliderAdapter
import com.app.foodmandu.feature.Custom.OnHomeElementClickListener
import com.app.foodmandu.feature.Custom.OnLayoutJElementClickListener
import com.app.foodmandu.feature.Custom.SmallImageVerticalAdapter
import com.app.foodmandu.feature.Custom.ThreeByTwoAdapter
import com.app.foodmandu.feature.Custom.TwoByTwoAdapter
import com.app.foodmandu.feature.Custom.layoutO.LayoutOAdapter
import com.app.foodmandu.feature.Custom.layoutP.CircularListWithTitleAdapter
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.feature.UniversalSearch.HostActivity
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.cart.DirectionMapFragment
import com.app.foodmandu.feature.homeCategories.CategoryDetailActivity
import com.app.foodmandu.feature.homeCategories.NearByRestaurantFragment
import com.app.foodmandu.feature.http.HomeCategoriesHttpService
import com.app.foodmandu.feature.http.ShakeHttpService
import com.app.foodmandu.feature.http.VersionHttpService
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailFragment
import com.app.foodmandu.feature.splash.SplashPreferredLocationActivity
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.SyneVikCredentials
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.Link
import com.app.foodmandu.model.ReferenceItem
import com.app.foodmandu.model.SeeMoreSetting
import com.app.foodmandu.model.ShakeGameConfig
import com.app.foodmandu.model.cityStatus.CityStatus
import com.app.foodmandu.model.event.SynevikNotificationEvent
import com.app.foodmandu.model.listener.CategoryItem
import com.app.foodmandu.model.listener.OnClickListener
import com.app.foodmandu.model.listener.OnNoticeClickListener
import com.app.foodmandu.model.listener.OnYesNoDialogClickListener
import com.app.foodmandu.model.request.LogAction
import com.app.foodmandu.model.response.HomeInfo
import com.app.foodmandu.util.DateUtil
import com.app.foodmandu.util.DensityUtils
import com.app.foodmandu.util.DialogClass
import com.app.foodmandu.util.DialogUtils
import com.app.foodmandu.util.HomePageImageResizeUtil
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.SliderLayout
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.customView.SlideItem
import com.app.foodmandu.util.customView.customFontView.regular.RegularTextView
import com.app.foodmandu.util.extensions.clickListener
import com.app.foodmandu.util.libs.baseSliderView.Indicators.PagerIndicator
import com.app.foodmandu.util.libs.baseSliderView.Transformers.BaseTransformer
import com.app.foodmandu.util.libs.baseSliderView.Transformers.DefaultTransformer
import com.app.foodmandu.util.prefs.PrefUtils
import com.app.foodmandu.util.prefs.Prefs
import com.app.foodmandu.util.progresswheel.LoadProgressWheel
import com.app.foodmandu.util.routes.Routes
import com.bumptech.glide.Glide
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import java.io.Serializable
import java.util.Calendar

/**
 * Implements several callback interfaces, so one instance receives slider clicks, map readiness,
 * swipe-to-refresh and presenter results. MasterFragment supplies the presenter built by
 * createPresenter. Callbacks that touch views use requireView(), so they rely on the view still
 * existing when they arrive.
 */
class HomeFragment : MasterFragment<HomeView, HomePresenter>(), OnNoticeFetchListener,
    SlideItem.VendorSliderClickListener, OnMapReadyCallback, SwipeRefreshLayout.OnRefreshListener,
    HomeView {

    /**
     * Set only when a BANNER entry is built in initUIComponents. initVendorSlider and
     * checkRatioAndSetHeight dereference it, so they must run after that assignment.
     */
    var homeBanner: SliderLayout? = null
    /**
     * Created in onViewCreated around the mPullToLoad swipe layout. The HTTP callbacks dereference
     * it with !!, so a reload must not start before onViewCreated.
     */
    private var mLoadProgressWheel: LoadProgressWheel? = null
    private var isFirstLoad: Boolean? = null

    /**
     * Kept from populateSynevikCredentials and handed to the chat setup when lytChatHome is
     * tapped. It stays null until the presenter delivers it.
     */
    private var syneVikCredentials: SyneVikCredentials? = null
    /**
     * Latest app info from the presenter; showHideViews reads it to decide whether the chat entry
     * is shown.
     */
    private var appInfo: AppInfo? = null
    /**
     * Holder for the nearby map preview, assigned in initNearbyMapLayout and resized by
     * setMapHeight.
     */
    var mapContainer: FrameLayout? = null
    /**
     * Makes getHomeHttpRequest use the swipe-refresh indicator instead of the modal progress
     * dialog. Every outcome of that request resets it to false.
     */
    private var refresh = false
    /**
     * Lets onResume start the version check only once per fragment instance.
     */
    private var isFirstTime = true
    val shakeHttpService: ShakeHttpService = ShakeHttpService()
    /**
     * Indicator of the banner slider; it is hidden together with the slider when the banner list
     * is empty.
     */
    var pagerIndicator: PagerIndicator? = null

    /**
     * Created in init(). onViewCreated registers this fragment as its notice listener right
     * afterwards, and onResume and callCityStatusAndAppInfo call getVersionCode, so none of these
     * may run before init().
     */
    lateinit var versionHttpService: VersionHttpService
    /**
     * Taken from the INTENT_CALL_API argument; when true, onResume skips its first-time version
     * check.
     */
    private var callApi = false
    /**
     * When true, each call to callCityStatusAndAppInfo also asks the presenter for the city status
     * of the stored past location. It is set from INTENT_CALL_CITY_CHANGE or by a successful
     * location-change result.
     */
    private var callCityStatus = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.home_fragment, container, false)
        // The arguments are read here, before onViewCreated, so callApi and callCityStatus are
        // ready when onResume first runs.
        isFirstLoad = true
        getArgs()
        return view
    }

    override fun createPresenter(): HomePresenter {
        return HomePresenter()
    }

    /**
     * Reads both flags from the fragment arguments. Bundle.getBoolean returns false for a missing
     * key, so the null check only tells whether a bundle exists; with no arguments both flags are
     * false. Example: arguments holding only INTENT_CALL_API=true give callApi true and
     * callCityStatus false.
     */
    private fun getArgs() {
        callApi = if (arguments?.getBoolean("INTENT_CALL_API") != null)
            requireArguments().getBoolean("INTENT_CALL_API") else false
        callCityStatus = if (arguments?.getBoolean("INTENT_CALL_CITY_CHANGE") != null)
            requireArguments().getBoolean("INTENT_CALL_CITY_CHANGE") else false
    }

    override fun onStart() {
        super.onStart()
        // Registration here is paired with unregistration in onStop, so SyneVik events refresh
        // app info only while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Order matters here. init() creates versionHttpService before its listener is set below, and
     * the progress wheel must exist before any refresh starts. initUIComponents then draws the
     * sections from the home data already stored locally, without a network request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The SyneVik service is started with the application context, so it is not bound to this
        // fragment's lifetime.
        com.synevik.library.core.SyneVik.initService(requireContext().applicationContext)
        init()
        // Both presenter requests answer through populateSynevikCredentials and
        // populateOutOfService.
        presenter.getSynevikCredentials()
        presenter.getOutOfService()
        versionHttpService.setOnNoticeFetchListener(this)
        mLoadProgressWheel = LoadProgressWheel(
            requireView().findViewById<CustomSwipeToRefresh>(R.id.mPullToLoad),
            context
        )
        // Pull-to-refresh calls onRefresh on this fragment, which runs the full home categories
        // request.
        requireView().findViewById<CustomSwipeToRefresh>(R.id.mPullToLoad).setOnRefreshListener(this)
        // Builds the sections first; the toolbar title is then set through a cast that requires
        // the host activity to be MainActivity.
        initUIComponents()
        (activity as MainActivity).setToolbarTitle(R.string.txtDisplayName)
    }

    /**
     * Runs on every return to the screen. The address header and app info are refreshed each time,
     * and a pending LocationPreference.shouldHomeRefresh request is consumed and triggers a
     * reload. The version check runs on the first resume only, and not at all when callApi was
     * set.
     */
    override fun onResume() {
        super.onResume()
        sendScreenName("Main Home")
        setAddressHeader()
        presenter.getAppInfo()
        if (LocationPreference.shouldHomeRefresh) {
            // The flag is cleared before reloading, so a later resume does not reload again for
            // the same request.
            LocationPreference.shouldHomeRefresh = false
            onRefresh()
        }
        if (isFirstTime && !callApi) {
            isFirstTime = false
            // Results come back through this fragment's OnNoticeFetchListener methods, registered
            // in onViewCreated.
            versionHttpService.getVersionCode(context)
        }
    }

    /**
     * Only a RESULT_OK from the location picker (request code 2999) is handled. Setting
     * callCityStatus first makes the reload ask for the city status: refreshByActivity → onRefresh
     * → getHomeHttpRequest → initUIComponents → callCityStatusAndAppInfo → callCityStatus. Results
     * for the search request code 1002 are not acted on here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHANGE_LOCATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            callCityStatus = true
            refreshByActivity()
        }
    }

    /**
     * Stores the app info and re-evaluates the chat entry. It arrives after presenter.getAppInfo,
     * which runs on every resume and on each SyneVik notification event.
     */
    override fun populateAppInfo(appInfo: AppInfo) {
        this.appInfo = appInfo
        showHideViews()
    }

    /**
     * Keeps the credentials for the chat click handler; a null value is stored as it is.
     */
    override fun populateSynevikCredentials(syneVikCredentials: SyneVikCredentials?) {
        this.syneVikCredentials = syneVikCredentials
    }

    /**
     * Shows the city-change dialog only when a non-null status reports isCityChanged. Both answers
     * save the current location as the past location, so the next status check compares against
     * it. Only the positive answer also opens the location picker with the status attached.
     */
    override fun populateCityStatus(cityStatus: CityStatus?) {
        Logger.d("cityChanged", cityStatus?.isCityChanged.toString())
        if (cityStatus != null && cityStatus.isCityChanged) {
            DialogUtils.showCityChangeDialog(
                context,
                object : OnYesNoDialogClickListener {

                    override fun onPosClicked() {
                        savePastLocation()
                        navigateToLocationSelectionPage(cityStatus)
                    }

                    override fun onNegClicked() {
                        savePastLocation()
                    }
                }, cityStatus
            )
        }
    }

    /**
     * Hides the bookmark entry while the home info reports out of service and shows it otherwise,
     * including when homeInfo is null. The ?. on findViewById skips the change when the layout has
     * no imgBookmark.
     */
    override fun populateOutOfService(homeInfo: HomeInfo?) {
        if (homeInfo != null && homeInfo.outOfService) {
            requireView().findViewById<View>(R.id.imgBookmark)?.visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.imgBookmark)?.visibility = View.VISIBLE
        }
    }

    /**
     * EventBus delivers SyneVik notification events here while the fragment is started. Reloading
     * app info ends in showHideViews, which updates the chat badge from
     * PrefUtils.hasSynevikNotification.
     */
    @Subscribe
    fun onEvent(synevikNotificationEvent: SynevikNotificationEvent) {
        presenter.getAppInfo()
    }

    /**
     * Wires the header controls and creates versionHttpService. It uses requireView(), so it must
     * run after the view exists.
     */
    private fun init() {
        versionHttpService = VersionHttpService()
        // A tap on the shake banner's animation opens the shake offer.
        requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).setOnClickListener(ShakeClickListener(this))
        // The bookmark opens the search host with an empty keyword, so no keyword extra is added.
        requireView().findViewById<View>(R.id.imgBookmark)?.setOnClickListener {
            navigeteToHostActivity("")
        }
        // Tapping the address opens the location picker without a city status; the result returns
        // to onActivityResult with request code 2999.
        requireView().findViewById<View>(R.id.txvLocationDetail)
            ?.setOnClickListener { navigateToLocationSelectionPage(null) }
        requireView().findViewById<RelativeLayout>(R.id.lytChatHome).clickListener(
            object : OnClickListener {
                override fun onClicked() {
                    // Opening chat clears the stored unread flag before the chat is configured, so
                    // the next showHideViews run hides the badge.
                    PrefUtils.saveHasSynevikNotification(false)
                    SynevikInitializerUtil.configureSyneVikChat(
                        context,
                        syneVikCredentials, null
                    )
                }
            })
    }

    /**
     * Fetches the home categories and rebuilds the screen on success. Without a network nothing is
     * requested: only the indicators are dismissed and refresh is reset, so the existing sections
     * stay. On failure an error dialog is shown and the version and city-status checks run; on
     * success the same checks run through initUIComponents.
     */
    private fun getHomeHttpRequest() {
        if (Util.isNetworkAvailable(context)) {
            // Example: a reload with refresh true uses the swipe layout's indicator, while a
            // reload with refresh false shows the modal progress dialog instead.
            if (refresh) {
                mLoadProgressWheel!!.showRefreshDialog()
            } else {
                Util.showProgressDialog("", context)
            }
            // context is cast to Activity, so the fragment must be attached to an activity when
            // this runs.
            HomeCategoriesHttpService.getHomeCategories(
                context as Activity,
                object : HomeCategoriesHttpService.HomeCategoriesListener {
                    override fun onHomeCategoriesSuccess(statusCode: Int) {
                        refresh = false
                        // Success rebuilds every section from the newly stored categories, then
                        // dismisses both indicators, whichever one was shown.
                        initUIComponents()
                        mLoadProgressWheel!!.dismissRefreshDialog()
                        Util.dismissProgressDialog()
                    }

                    override fun onHomeCategoriesFail(statusCode: Int, message: String) {
                        Util.dismissProgressDialog()
                        Util.errorsDialog(context, message)
                        refresh = false
                        mLoadProgressWheel!!.dismissRefreshDialog()
                        callCityStatusAndAppInfo()
                    }

                    override fun onServiceUnavailable(message: String) {
                        navigateToMaintenanceMode(message)
                    }
                }
            )
        } else {
            refresh = false
            mLoadProgressWheel!!.dismissRefreshDialog()
            Util.dismissProgressDialog()
        }
    }

    /**
     * Rebuilds the whole list. All existing section views are removed, then one section per
     * display-order entry is appended in list order, each looked up by its type and layoutId.
     * Types the when does not match, such as NEARBY, add nothing. Example: an order of BANNER,
     * CATEGORIES, D yields a slider, a circular category row and a vertical restaurant list, top
     * to bottom.
     */
    private fun initUIComponents() {
        val mainListContainer = requireView().findViewById<LinearLayout>(R.id.mainListContainer)
        mainListContainer?.removeAllViews()
        val displayOrderList = HomeCategoryItems.getDisplayOrderList()
        // Every rebuild also starts the version request and, while callCityStatus is set, the
        // city-status request.
        callCityStatusAndAppInfo()

        for (displayPair in displayOrderList) {
            val layoutId = displayPair.layoutId
            // A null type skips this entry through continue instead of ending the loop.
            when (displayPair.type ?: continue) {
                "A" -> initHorizontalFoodList(layoutId)
                "B" -> initHorizontalRestaurantList(layoutId)
                "C" -> initalizeDynamicCirularList(layoutId)
                "CATEGORIES" -> initalizeCirularList(layoutId)
                "BANNER" -> {
                    // The banner section inflates its own layout and stores the slider and
                    // indicator in fields before initVendorSlider runs, because that method
                    // depends on homeBanner being set.
                    val view = LayoutInflater.from(context).inflate(R.layout.partial_home_item_0,
                            requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as RelativeLayout

                    homeBanner = view.findViewById(R.id.home_slider)
                    pagerIndicator = view.findViewById(R.id.custom_indicator)
                    homeBanner?.setCustomIndicator(pagerIndicator)
                    requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(view)

                    initVendorSlider(layoutId)
                }
                "D" -> initVerticalRestaurantList(layoutId)
                "E" -> initHorizontalRecyclePriceList(layoutId)
                "F" -> initHorizontalFoodResList(layoutId)
                "G" -> initThreeByTwoGrid(layoutId)
                "H" -> initSmallImageRestaurantList(layoutId)
                "I" -> initializeTwoByTwoGrid(layoutId)
                "J" -> initSpotlightRestaurantList(layoutId)
                "O" -> initLayoutO(layoutId)
                "K" -> initalizeLayoutP(layoutId)
                "OUT_OF_SERVICE" -> initalizeLayoutQ(layoutId)
            }
        }
    }

    /**
     * Marks the version check as complete, then decides whether to show the notice. Its id is
     * compared numerically with the value stored under NOTICE_ID, the same key handed to the
     * dialog. A notice whose id is not greater is skipped. Example: stored "12" with incoming 12
     * shows nothing, while incoming 13 shows a dialog. An empty stored value lets the notice
     * through. Every path ends in setupLottie.
     */
    override fun onNoticeFetchSuccess(notice: Notice) {
        LocationPreference.versionCheckComplete = true
        val notice_seen = Prefs.getString("NOTICE_ID", "")
        val dc = DialogClass(context, null)
        if (notice_seen.isNotEmpty()) {
            if (notice.noticeId.toInt() <= notice_seen.toInt()) {
                setupLottie()
                return
            }
        }
        // CELEBRATION notices use the Lottie dialog and any other type uses the standard one. In
        // both, tapping follows the notice's link when one is set, and cancelling does nothing.
        if (notice.type == "CELEBRATION") {
            dc.showLottieDialog(notice, object : OnNoticeClickListener {

                override fun onClick() {
                    if (notice.link != null) {
                        val link = notice.link
                        // The link's own type is passed as the type argument; the Layout branch of
                        // categoryClickController uses it to look up a home category.
                        categoryClickController(link, -1, link!!.type, null)
                    }
                }

                override fun onCancelClick() {

                }
            }, "NOTICE_ID")
        } else {
            dc.showDialog(notice, object : OnNoticeClickListener {

                override fun onClick() {
                    if (notice.link != null) {
                        val link = notice.link
                        categoryClickController(link, -1, link!!.type, null)
                    }
                }

                override fun onCancelClick() {

                }
            }, "NOTICE_ID")
        }
        setupLottie()
    }

    /**
     * Applies the same id check as for notices, but against RATING_ID and without the shake banner
     * step. Cancelling the rating dialog reports the cancellation through logUserCancelRating,
     * while tapping follows the notice link.
     */
    override fun onOrderRatingFetchSuccess(notice: Notice) {
        val notice_seen = Prefs.getString("RATING_ID", "")
        val dc = DialogClass(context, null)
        if (notice_seen.isNotEmpty()) {
            if (notice.noticeId.toInt() <= notice_seen.toInt()) {
                return
            }
        }
        dc.showDialog(notice, object : OnNoticeClickListener {

            override fun onClick() {
                if (notice.link != null) {
                    val link = notice.link
                    categoryClickController(link, -1, link!!.type, null)
                }
            }

            override fun onCancelClick() {
                logUserCancelRating(notice)
            }
        }, "RATING_ID")
    }

    /**
     * Resolves a section's see-more target in two steps: seeMoreSettingId gives a SeeMoreSetting,
     * and that setting's linkId gives the Link. Passing "SeeMore" as the type makes
     * categoryClickController log the click as SeeMore with id 0, whatever the link opens. Nothing
     * happens when the setting is missing.
     */
    fun setSeeMoreBehaviour(homeCategoryItems: HomeCategoryItems, title: String?) {
        val seeMoreObj = HomeCategoryItems.getsettings(homeCategoryItems.seeMoreSettingId)
        if (seeMoreObj != null) {
            val link = SeeMoreSetting.getLinkInfo(seeMoreObj.linkId)
            categoryClickController(link, -1, "SeeMore", homeCategoryItems.layoutId)
        }
    }

    private fun setEnclosingViewFunctionality(
        container: LinearLayout?,
        item: HomeCategoryItems,
        type: String?
    ) {
        var see: TextView? = null
        var tag: TextView? = null
        var title: TextView? = null
        when (type) {
            "A" -> {
                title = container?.findViewById<TextView>(R.id.layout1_title)
                tag = container?.findViewById<TextView>(R.id.layout1_tagline)
            }
            "B" -> {
                tag = container?.findViewById<TextView>(R.id.layoutB_tagline)
                title = container?.findViewById<TextView>(R.id.layoutB_title)
            }
            "C", "CATEGORIES" -> {
                tag = container?.findViewById<TextView>(R.id.layoutcat_tag)
                title = container?.findViewById<TextView>(R.id.layoutcat_title)
            }
            "NEARBY" -> {
                tag = container?.findViewById<TextView>(R.id.layoutnear_tag)
                title = container?.findViewById<TextView>(R.id.layoutnear_text)
            }
            "E" -> {
                tag = container?.findViewById<TextView>(R.id.layoutE_tagline)
                title = container?.findViewById<TextView>(R.id.layoutE_title)
            }
            "G" -> {
                see = container?.findViewById<TextView>(R.id.layoutG_seemore)
                title = container?.findViewById<TextView>(R.id.layoutG_title)
                tag = container?.findViewById<TextView>(R.id.layoutG_tagline)
            }
            "F" -> {
                tag = container?.findViewById<TextView>(R.id.layoutF_tagline)
                title = container?.findViewById<TextView>(R.id.layoutF_title)
            }
            "H" -> {
                see = container?.findViewById<TextView>(R.id.layouth_seemore)
                title = container?.findViewById<TextView>(R.id.layouth_text)
                tag = container?.findViewById<TextView>(R.id.layouth_tagline)
            }
            "I" -> {
                see = container?.findViewById<TextView>(R.id.layoutI_seemore)
                title = container?.findViewById<TextView>(R.id.layoutI_title)
                tag = container?.findViewById<TextView>(R.id.layoutI_tagline)
            }
            "J" -> {
                see = container?.findViewById<TextView>(R.id.layoutJ_seemore)
                title = container?.findViewById<TextView>(R.id.layoutJ_title)
                tag = container?.findViewById<TextView>(R.id.layoutJ_tagline)
            }
            "O" -> {
                title = container?.findViewById<TextView>(R.id.txtHomeTitle)
                tag = container?.findViewById<TextView>(R.id.txtHomeTagline)
            }
            "K" -> {
                title = container?.findViewById<TextView>(R.id.txtHomeTitle)
                tag = container?.findViewById<TextView>(R.id.txtHomeTagline)
            }
        }
        setSeemoreAndTitles(see, title, tag, item)
    }

    /**
     * Fills the header of one section. The see-more label takes the setting's title and is hidden
     * when that title is blank; when no setting exists, the text from the layout is kept. Title
     * and tagline are touched only when both views exist, and each is hidden when its text is
     * empty. A section with a title but no tagline therefore shows just the title.
     */
    private fun setSeemoreAndTitles(
        see: TextView?,
        title: TextView?,
        tag: TextView?,
        item: HomeCategoryItems
    ) {
        if (see != null) {
            val seeMoreSetting = HomeCategoryItems.getsettings(item.seeMoreSettingId)
            if (seeMoreSetting != null) {
                val sT = seeMoreSetting.title
                if (!sT.isNullOrEmpty()) {
                    see.text = sT
                } else {
                    see.visibility = View.GONE
                }
            }
            // The listener is attached even when the label was hidden above. title!! means a
            // see-more view must come with a title view, and every type that supplies one (G, H,
            // I, J and D) also supplies a title.
            see.setOnClickListener { setSeeMoreBehaviour(item, title!!.text.toString()) }
        }

        if (title != null && tag != null) {
            if (item.title.isNotEmpty()) {
                title.setText(item.title)
            } else {
                title.visibility = View.GONE
            }

            if (item.tagLine.isNotEmpty()) {
                tag.setText(item.tagLine)
            } else {
                tag.visibility = View.GONE
            }
        }
    }

    /**
     * Opens the restaurant detail screen with only the extras that carry a value: an empty
     * vendorId, or -1 for menuId or menuCategoryId, leaves that extra out. Example: a vendor
     * slider tap passes ("42", -1, -1) and sets only VENDOR_ID; a food slider tap also sets
     * FOOD_ID.
     */
    fun gotoVendorFoodDetail(vendorId: String, menuId: Long, menuCategoryId: Long) {
        val intent = Intent(context, RestaurantDetailActivityK::class.java)
        if (vendorId.isNotEmpty()) {
            intent.putExtra(RestaurantDetailActivityK.VENDOR_ID, vendorId)
        }

        if (menuId != -1L) {
            intent.putExtra(RestaurantDetailActivityK.FOOD_ID, menuId)
        }

        if (menuCategoryId != -1L) {
            intent.putExtra(RestaurantDetailActivityK.CATEGORY_ID, menuCategoryId)
        }

        // The detail screen opens without a transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    /**
     * Configures the slider for the BANNER entry with this layoutId; nothing happens when no entry
     * matches. The height is set from the entry's ratio before the slides are built.
     */
    private fun initVendorSlider(layoutId: Int) {
        val item = HomeCategoryItems.getCategoryByType("BANNER", layoutId)
        if (item != null) {
            checkRatioAndSetHeight(item.ratio)
            val referenceItems = item.getHomeSubCategoryDTOs(false) as ArrayList<ReferenceItem>

            if (referenceItems.isNotEmpty()) {
                // With one slide, the indicator is hidden, auto-cycling stops and a transformer
                // that does nothing replaces the default. With two or more slides, each one shows
                // for 5000 ms in an automatic cycle with the indicator visible.
                if (referenceItems.size == 1) {
                    homeBanner!!.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible)
                    homeBanner!!.stopAutoCycle()
                    // a single banner is shown without any page transform
                    homeBanner!!.setPagerTransformer(false,
                        object : BaseTransformer() {
                            override fun onTransform(view: View, position: Float) {}
                        })
                } else {
                    homeBanner!!.setDuration(5000)
                    homeBanner!!.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible)
                    homeBanner!!.startAutoCycle()
                    homeBanner!!.setPagerTransformer(false,
                        DefaultTransformer() as BaseTransformer)
                }

                // SlideItem receives this fragment as its VendorSliderClickListener, whose methods
                // are implemented below as onVendorSliderClick, onFoodSliderClick and
                // onHomeSliderClick.
                val slideItem =
                    SlideItem(homeBanner, context, this, referenceItems as List<ReferenceItem>?)
                slideItem.updateHeader()
                homeBanner!!.visibility = View.VISIBLE
            } else {
                // An empty list hides both the slider and its indicator, while the section view
                // stays in the container.
                homeBanner!!.visibility = View.GONE
                pagerIndicator?.visibility = View.GONE
            }
        }
    }

    /**
     * Turns a width:height string into a float for HomePageImageResizeUtil.setBannerHeight.
     * Example: "16:9" gives 16 / 9 ≈ 1.78, and "2:1" gives 2.0. The value stays 0 for a null or
     * empty ratio, a zero on either side, or a string that fails to parse. A missing ":" makes
     * ratios[1] throw, and the catch absorbs it.
     */
    private fun checkRatioAndSetHeight(ratio: String?) {
        var newRatio = 0f
        if (ratio != null && ratio.isNotEmpty()) {
            try {
                val ratios = ratio.split(":").toTypedArray()
                if (ratios.isNotEmpty() && !(ratios[0] == "0" || ratios[1] == "0")) {
                    newRatio = ratios[0].toFloat() / ratios[1].toFloat()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        HomePageImageResizeUtil.setBannerHeight(context, homeBanner, newRatio)
    }

    /**
     * Slider taps need a network; without one, a network error message is shown and nothing opens.
     * The vendor id is sent as a string, and -1 for menu and category keeps those extras out.
     */
    override fun onVendorSliderClick(vendorId: Int) {
        if (Util.isNetworkAvailable(context)) {
            gotoVendorFoodDetail(vendorId.toString() + "", -1, -1)
        } else {
            Util.networkErrorMessage(context)
        }
    }

    /**
     * Works like a vendor tap, but the menu id is widened to Long and sent as FOOD_ID.
     */
    override fun onFoodSliderClick(vendorId: Int, menuId: Int) {
        if (Util.isNetworkAvailable(context)) {
            gotoVendorFoodDetail(vendorId.toString() + "", menuId.toLong(), -1)
        } else {
            Util.networkErrorMessage(context)
        }
    }

    /**
     * Banner link taps go through the common controller with type BANNER, and the link's category
     * id fills the categoryId argument.
     */
    override fun onHomeSliderClick(link: Link, layoutItemId: Int) {
        categoryClickController(link, link.category_id, "BANNER", layoutItemId)
    }

    /**
     * Builds an A section, a horizontal row. The layout is added to the container before the
     * category lookup, so when no A entry has this layoutId, the inflated section stays empty and
     * the method returns. A tap resolves the tapped item's linkId into a Link and passes the
     * link's layoutName as the type; a missing link is ignored.
     */
    private fun initHorizontalFoodList(layoutId: Int) {
        val layout: LinearLayout =
            LayoutInflater.from(context).inflate(R.layout.partial_home_item_1,
                    requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = layout.findViewById<RecyclerView>(R.id.fastItemsRecycler)

        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(layout)

        val homeCategoryObj = HomeCategoryItems.getCategoryByType("A", layoutId) ?: return
        val seeMoreObj = HomeCategoryItems.getsettings(homeCategoryObj.seeMoreSettingId)

        setEnclosingViewFunctionality(layout, homeCategoryObj, "A")

        // Nested scrolling is turned off for this inner list, so it does not take part in nested
        // scrolling with its parent.
        list.isNestedScrollingEnabled = false
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The adapter receives the see-more setting, and its onSeeMoreClicked callback routes
        // through setSeeMoreBehaviour for this section.
        val adapter = FoodPriceCatAdapter(context, referenceItems, seeMoreObj)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
                setSeeMoreBehaviour(homeCategoryObj, "")
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds the nearby section: a map holder one third of the screen width high, the NEARBY
     * header, a lite-mode map preview, and a button that adds NearByRestaurantFragment into
     * frag_nearbyRestaurants with a back-stack entry. setMapHeight runs before the layout is
     * attached and reads mapContainer, which is assigned just above.
     */
    private fun initNearbyMapLayout() {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_2, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout

        mapContainer = cont.findViewById(R.id.id_mapContainer)
        setMapHeight()

        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)

        val homeCategoryItem = HomeCategoryItems.getCategoryByType("NEARBY") ?: return
        setEnclosingViewFunctionality(cont, homeCategoryItem, "NEARBY")
        initNearByMap(true)

        val refreshNearBy = cont.findViewById<ImageView>(R.id.layoutnear_btn)
        refreshNearBy.setOnClickListener {
            val nearByRestaurantFragment = NearByRestaurantFragment()
            val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
            fragmentTransaction?.add(R.id.frag_nearbyRestaurants,
                NearByRestaurantFragment.newInstance(
                    nearByRestaurantFragment, null),
                NearByRestaurantFragment.TAG)
            fragmentTransaction?.addToBackStack(NearByRestaurantFragment.TAG)
            fragmentTransaction?.commit()
        }
    }

    /**
     * Scales the location marker to the map_marker_size width while keeping its aspect ratio.
     * Example: a 64×96 bitmap has a ratio of 1.5, so a 48 px target width gives 48×72. Filtering
     * is off in createScaledBitmap.
     */
    private fun resizeBitmapMarker(): Bitmap {
        val b: Bitmap =
            (resources.getDrawable(R.drawable.ic_res_location) as BitmapDrawable).bitmap
        val ratio = b.height / b.width.toFloat()

        val newWidth = resources.getDimensionPixelSize(R.dimen.map_marker_size).toFloat()
        val newHeight = ratio * newWidth
        return Bitmap.createScaledBitmap(
            b,
            newWidth.toInt(),
            newHeight.toInt(),
            false
        )
    }

    /**
     * Adds a map fragment into preview_nearbyRestaurants. For a preview the map runs in lite mode
     * and no back-stack entry is made. Otherwise the transaction joins the back stack under
     * DirectionMapFragment.TAG, so Back removes it. onMapReady receives the map.
     */
    private fun initNearByMap(forPreview: Boolean) {
        val mapFragment =
            SupportMapFragment.newInstance(GoogleMapOptions().liteMode(forPreview))
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.add(R.id.preview_nearbyRestaurants, mapFragment)
        if (!forPreview) transaction?.addToBackStack(DirectionMapFragment.TAG)
        transaction?.commit()
        mapFragment.getMapAsync(this)
    }

    /**
     * Sets the map holder height to one third of the screen width. Example: a 1080 px wide screen
     * gives 360 px. mapContainer must already be assigned.
     */
    private fun setMapHeight() {
        val h = DensityUtils.getScreenWidth(context) * 0.33333334f
        val param = mapContainer!!.layoutParams as LinearLayout.LayoutParams
        param.height = h.toInt()
        mapContainer!!.layoutParams = param
    }

    /**
     * Builds a B section as a horizontal restaurant row, following the A section's pattern,
     * including its see-more handling and the empty section left when no entry matches.
     */
    private fun initHorizontalRestaurantList(layoutId: Int) {
        val layout: LinearLayout = LayoutInflater.from(context).inflate(R.layout.partial_home_item_3,
                requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = layout.findViewById<RecyclerView>(R.id.restaurantsRecycler3)

        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(layout)

        val homeCategoryObj = HomeCategoryItems.getCategoryByType("B", layoutId) ?: return
        val seeMoreObj = HomeCategoryItems.getsettings(homeCategoryObj.seeMoreSettingId)
        setEnclosingViewFunctionality(layout, homeCategoryObj, "B")

        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.isNestedScrollingEnabled = false

        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)

        val adapter = LargeHorizonalAdapter(context, referenceItems, seeMoreObj)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
                setSeeMoreBehaviour(homeCategoryObj, "")
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds a C section from the entry's reference items. Whether it is shown depends on
     * CategoryItem.getFeaturedinHome(), not on those items: with no featured categories, the
     * section is hidden and gets no adapter. Its adapter's see-more callback does nothing.
     */
    private fun initalizeDynamicCirularList(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_5, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout

        val list = cont.findViewById<RecyclerView>(R.id.circularRecycler)

        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)

        val homeCategoryObj = HomeCategoryItems.getCategoryByType("C", layoutId) ?: return

        setEnclosingViewFunctionality(cont, homeCategoryObj, "C")

        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.isNestedScrollingEnabled = false
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)

        if (CategoryItem.getFeaturedinHome().isEmpty()) {
            cont.visibility = View.GONE
            return
        }

        val adapter =
            CircularDynamicListAdapter(context, referenceItems, object : OnHomeElementClickListener {

                override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                    val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                    if (link != null) {
                        val layoutName = link.layoutName
                        categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                    }
                }

                override fun onSeeMoreClicked() {

                }
            })
        list.adapter = adapter
    }

    private fun initializeTwoByTwoGrid(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_4, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout

        val list = cont.findViewById<RecyclerView>(R.id.twobytwoRecycler)

        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)

        val homeCategoryObj = HomeCategoryItems.getCategoryByType("I", layoutId) ?: return
        HomeCategoryItems.getsettings(homeCategoryObj.seeMoreSettingId)
        setEnclosingViewFunctionality(cont, homeCategoryObj, "I")

        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)

        list.isNestedScrollingEnabled = false
        list.layoutManager = GridLayoutManager(context, 2)
        val adapter = TwoByTwoAdapter(context, referenceItems)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
            }

        })
        list.adapter = adapter
    }

    /**
     * Builds the CATEGORIES section from the featured categories, not from the entry's reference
     * items; an empty featured list hides it. A tap opens the tapped category through
     * onShortCutClicked and logs a Category click with layout id 0, without going through
     * categoryClickController.
     */
    private fun initalizeCirularList(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_5, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = cont.findViewById<RecyclerView>(R.id.circularRecycler)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("CATEGORIES", layoutId) ?: return
        setEnclosingViewFunctionality(cont, homeCategoryObj, "CATEGORIES")

        val categories = CategoryItem.getFeaturedinHome() as ArrayList<CategoryItem>

        if (CategoryItem.getFeaturedinHome().isEmpty()) {
            cont.visibility = View.GONE

            return
        }
        list.isNestedScrollingEnabled = false
        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val adapter = CircularListAdapter(context, categories)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                onShortCutClicked(categories[pos].getcategoryId())
                val logAction = LogAction("home", 0L)
                logAction.actionTo = "Category"
                logAction.actionToId = categories[pos].getcategoryId()
                presenter.logHomeClick(logAction)
            }

            override fun onSeeMoreClicked() {
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds a D section as a vertical list. Its header views are looked up directly here because
     * setEnclosingViewFunctionality has no D case, and the see-more label is wired the same way as
     * for G to J.
     */
    private fun initVerticalRestaurantList(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_6, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as RelativeLayout
        val list = cont.findViewById<RecyclerView>(R.id.otherRestaurantsRecycler)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("D", layoutId) ?: return
        val title = cont.findViewById<TextView>(R.id.layoutD_title)
        val tag = cont.findViewById<TextView>(R.id.layoutD_tagline)
        val see = cont.findViewById<TextView>(R.id.layoutD_seemore)
        setSeemoreAndTitles(see, title, tag, homeCategoryObj)
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)
        list.isNestedScrollingEnabled = false
        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = LargeVerticalAdapter(context, referenceItems)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds a J section in which each sub item carries its own list. Before the adapter is made,
     * each sub item's referenceItemList is filled from the database using the sub item's id. A tap
     * passes a link id rather than a position, and is routed with categoryId -1.
     */
    private fun initSpotlightRestaurantList(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_11, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = cont.findViewById<RecyclerView>(R.id.otherRestaurantsRecycler)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("J", layoutId) ?: return

        setEnclosingViewFunctionality(cont, homeCategoryObj, "J")
        val subItems = homeCategoryObj.getHomeSubCategoryDTOs(true)
        var i = 0
        val size = subItems.size
        while (i < size) {
            val catId = subItems[i].id
            subItems[i].referenceItemList = ReferenceItem.getReferenceItemsFromDb(catId)
            i++
        }
        list.isNestedScrollingEnabled = false
        list.layoutManager = LinearLayoutManager(context)
        val adapter = LargeVerticalAndSliderAdapter(
            context,
            subItems,
            object : OnLayoutJElementClickListener {
                override fun onElementClicked(id: Long, layoutItemId: Int) {
                    val link = ReferenceItem.getLinkInfo(id)
                    if (link != null) {
                        val layoutName = link.layoutName
                        categoryClickController(link, -1L, layoutName, layoutItemId)
                    }
                }

                override fun onSeeMoreClicked() {
                }
            }
        )
        list.adapter = adapter
    }

    /**
     * Builds an O section the same way as J: each reference item gets its nested referenceItemList
     * from the database by id, then LayoutOAdapter renders them vertically. Taps are resolved by
     * position in the outer list.
     */
    private fun initLayoutO(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_layout_o, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = cont.findViewById<RecyclerView>(R.id.rcvLayoutO)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("O", layoutId) ?: return
        setEnclosingViewFunctionality(cont, homeCategoryObj, "O")
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)

        var i = 0
        val size = referenceItems.size
        while (i < size) {
            val catId = referenceItems[i].id
            referenceItems[i].referenceItemList = ReferenceItem.getReferenceItemsFromDb(catId)
            i++
        }

        list.isNestedScrollingEnabled = false
        list.layoutManager =
            LinearLayoutManager(context)
        val adapter = LayoutOAdapter(
            context,
            referenceItems,
            object : OnHomeElementClickListener {
                override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                    val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)

                    if (link != null) {
                        val layoutName = link.layoutName
                        categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                    }
                }

                override fun onSeeMoreClicked() {
                }
            }
        )
        list.adapter = adapter
    }

    /**
     * Builds an E section as a horizontal row, with the same link and see-more routing as the A
     * section.
     */
    private fun initHorizontalRecyclePriceList(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_7, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = cont.findViewById<RecyclerView>(R.id.fastQuanPriceRecycler)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("E", layoutId) ?: return
        val seeMoreObj = HomeCategoryItems.getsettings(homeCategoryObj.seeMoreSettingId)
        setEnclosingViewFunctionality(cont, homeCategoryObj, "E")
        list.isNestedScrollingEnabled = false
        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)
        val adapter = ImageNameQuantityPriceAdapter(context, referenceItems, seeMoreObj)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
                setSeeMoreBehaviour(homeCategoryObj, "")
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds an F section as a horizontal row rendered by LargeHorizonalFoodAdapter, with see-more
     * routed as in the A section.
     */
    private fun initHorizontalFoodResList(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_8, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = cont.findViewById<RecyclerView>(R.id.foodRecycler8)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("F", layoutId) ?: return
        val seeMoreObj = HomeCategoryItems.getsettings(homeCategoryObj.seeMoreSettingId)
        setEnclosingViewFunctionality(cont, homeCategoryObj, "F")
        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.isNestedScrollingEnabled = false
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)
        val adapter =
            LargeHorizonalFoodAdapter(context, referenceItems, seeMoreObj)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
                setSeeMoreBehaviour(homeCategoryObj, "")
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds a G section as a three-column grid. Unlike most sections, it passes false to
     * getHomeSubCategoryDTOs, the same argument the banner and out-of-service sections use.
     */
    private fun initThreeByTwoGrid(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_9, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = cont.findViewById<RecyclerView>(R.id.threebytwoRecycler)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("G", layoutId) ?: return
        setEnclosingViewFunctionality(cont, homeCategoryObj, "G")
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(false)

        list.isNestedScrollingEnabled = false
        list.layoutManager = GridLayoutManager(context, 3)
        val adapter = ThreeByTwoAdapter(context, referenceItems)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds an H section as a vertical list. Its see-more label is wired by the header setup,
     * while the adapter's see-more callback does nothing.
     */
    private fun initSmallImageRestaurantList(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_10, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout
        val list = cont.findViewById<RecyclerView>(R.id.otherRestaurantsRecycler)
        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)
        val homeCategoryObj = HomeCategoryItems.getCategoryByType("H", layoutId) ?: return
        setEnclosingViewFunctionality(cont, homeCategoryObj, "H")
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)

        list.isNestedScrollingEnabled = false
        list.layoutManager = LinearLayoutManager(context)
        val adapter = SmallImageVerticalAdapter(context, referenceItems)
        adapter.setOnClick(object : OnHomeElementClickListener {

            override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                if (link != null) {
                    val layoutName = link.layoutName
                    categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                }
            }

            override fun onSeeMoreClicked() {
            }
        })
        list.adapter = adapter
    }

    /**
     * Builds a K section as a horizontal row of circular items. Like the C section, it is hidden
     * when there are no featured categories. The adapter gets the see-more setting, and its
     * see-more tap routes through setSeeMoreBehaviour.
     */
    private fun initalizeLayoutP(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_12, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as LinearLayout

        val list = cont.findViewById<RecyclerView>(R.id.rcvCirculeItems)

        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)

        val homeCategoryObj = HomeCategoryItems.getCategoryByType("K", layoutId) ?: return

        val seeMoreObj = HomeCategoryItems.getsettings(homeCategoryObj.seeMoreSettingId)

        setEnclosingViewFunctionality(cont, homeCategoryObj, "K")

        list.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.isNestedScrollingEnabled = false
        val referenceItems = homeCategoryObj.getHomeSubCategoryDTOs(true)

        if (CategoryItem.getFeaturedinHome().isEmpty()) {
            cont.visibility = View.GONE
            return
        }

        // trailing null entry for the adapter's extra item
        referenceItems.add(null)

        val listener =
            object : OnHomeElementClickListener {

                override fun onElementClicked(type: String, pos: Int, layoutItemId: Int) {
                    val link = ReferenceItem.getLinkInfo(referenceItems[pos].linkId)
                    if (link != null) {
                        val layoutName = link.layoutName
                        categoryClickController(link, pos.toLong(), layoutName, layoutItemId)
                    }
                }

                override fun onSeeMoreClicked() {
                    setSeeMoreBehaviour(homeCategoryObj, "")
                }
            }

        val adapter = CircularListWithTitleAdapter(referenceItems, listener, seeMoreObj)
        list.adapter = adapter
    }

    /**
     * Builds the OUT_OF_SERVICE section from the first reference item only: its title, its image,
     * subtitle1 as the message and subtitle2 as the button label. An empty list leaves the
     * inflated layout with its default contents. The button follows the item's link with category
     * 0 and layout item id 0.
     */
    private fun initalizeLayoutQ(layoutId: Int) {
        val cont = LayoutInflater.from(context)
                .inflate(R.layout.partial_home_item_13, requireView().findViewById<LinearLayout>(R.id.mainListContainer), false) as ConstraintLayout

        val imgOutOfService = cont.findViewById<ImageView>(R.id.imgOutOfService)

        val txtOutOfService = cont.findViewById<TextView>(R.id.txvOutOfService)

        val txtOutOfServiceMsg = cont.findViewById<TextView>(R.id.txvOutOfServiceMessage)

        val btnChangeLocation = cont.findViewById<Button>(R.id.btnChangeLocation)

        requireView().findViewById<LinearLayout>(R.id.mainListContainer).addView(cont)

        val homeCategoryObj = HomeCategoryItems.getCategoryByType("OUT_OF_SERVICE", layoutId) ?: return

        val outOfService = homeCategoryObj.getHomeSubCategoryDTOs(false) as ArrayList<ReferenceItem>
        if (outOfService.isEmpty()) return

        txtOutOfService.text = outOfService[0].title
        // Glide.with(this) ties the image request to this fragment's lifecycle.
        Glide.with(this).load(outOfService[0].imageUrl).into(imgOutOfService)

        HomePageImageResizeUtil.setOutOfServiceBannerHeight(context, imgOutOfService)

        txtOutOfServiceMsg.text = outOfService[0].subtitle1

        btnChangeLocation.text = outOfService[0].subtitle2

        btnChangeLocation.setOnClickListener {
            val link = ReferenceItem.getLinkInfo(outOfService[0].linkId)
            if (link != null) {
                val layoutName = link.layoutName
                categoryClickController(link, 0L, layoutName, 0)
            }
        }
    }

    /**
     * Central router for home taps. With action Direct, the link type picks the destination,
     * case-insensitively. Vendor, Food and MenuCategory open restaurant detail; Category opens
     * that category; Layout opens CategoryDetailActivity as a see-more fragment; url opens a web
     * view; Order opens that order's details; OrderList and ChangeLocation open their screens;
     * FoodFest2021 only sets the log target. With action Search, the search host opens with the
     * link's keyword. Every call with a non-null link ends in presenter.logHomeClick.
     */
    private fun categoryClickController(
        link: Link?,
        categoryId: Long,
        type: String,
        layoutItemId: Int?
    ) {

        // The log entry is created before the null check; a null link returns without logging.
        val logAction = LogAction("home", layoutItemId?.toLong())

        if(link == null) return

        if (link.action.equals("Direct", ignoreCase = true)) {
            if (link.type.equals("Vendor", ignoreCase = true) ||
                link.type.equals("Food", ignoreCase = true) ||
                link.type.equals("MenuCategory", ignoreCase = true)
            ) {
                logAction.actionTo = link.type
                logAction.actionToId = link.vendor_id

                // Example: a Food link with vendor_id 7, menu_id 30 and menuCategoryId -1 opens
                // vendor "7" with FOOD_ID 30 and no CATEGORY_ID.
                gotoVendorFoodDetail(link.vendor_id.toString() + "", link.menu_id, link.menuCategoryId)
            } else if (link.type.equals("Category", ignoreCase = true)) {

                logAction.actionTo = "Category"
                logAction.actionToId = link.category_id

                onShortCutClicked(link.category_id)
            } else if (link.type.equals("Layout", ignoreCase = true)) {
                logAction.actionTo = "Layout"
                logAction.actionToId = link.category_id
                // The category id travels in link.layoutName and is parsed with toLong(), so
                // layoutName must hold a number here. The title comes from the home category of
                // the given type.
                val frag = CategoryDetailActivity()
                val bun = Bundle()
                val item = HomeCategoryItems.getCategoryByType(type)
                bun.putString("homeCategoryTitle", item.title)
                val categoryId = link.layoutName.toLong()
                bun.putLong("categoryId", categoryId)
                bun.putBoolean("see_more", true)
                frag.arguments = bun
                Routes.addFragment(R.id.container, context, frag, true)
            } else if (link.type.equals("url", ignoreCase = true)) {
                logAction.actionTo = "url"
                Routes.startWebViewActivity(context, MenuType.URL, link.url)
            } else if (link.type.equals("Order", ignoreCase = true)) {
                logAction.actionTo = "Order"
                logAction.actionToId = link.orderId
                // The order id goes to OrderHistoryDetailFragment as a string, under the
                // ORDER_HISTORY_DETAIL_FRAGMENT tag.
                Routes.addFragment(
                    (activity as AppCompatActivity),
                    OrderHistoryDetailFragment.newInstance(
                        link.orderId.toString(),
                        -1
                    ),
                    "ORDER_HISTORY_DETAIL_FRAGMENT"
                )
            } else if (link.type.equals("FoodFest2021", ignoreCase = true)) {
                logAction.actionTo = "FoodFest2021"
            } else if (link.type.equals("OrderList", ignoreCase = true)) {
                logAction.actionTo = "OrderList"
                navigateToOrderHistory()
            } else if (link.type.equals("ChangeLocation", ignoreCase = true)) {
                logAction.actionTo = "ChangeLocation"
                navigateToLocationSelectionPage(null)
            } else {
                Logger.d("homeLinkClicked", "No link type matched")
            }
        } else if (link.action.equals("Search", ignoreCase = true)) {
            val keyword = link.keyword
            // The flag marks a Vendor search; for any other type, false is sent as
            // intent_is_vendor.
            navigeteToHostActivity(keyword, link.type.equals("Vendor", ignoreCase = true))

            logAction.actionTo = link.type
        }
        // See-more taps overwrite whatever the branches above recorded, so a SeeMore type with a
        // non-null link is logged as SeeMore with id 0.
        if (type == "SeeMore") {
            logAction.actionTo = "SeeMore"
            logAction.actionToId = 0L
        }

        presenter.logHomeClick(logAction)
    }

    /**
     * Shows and animates the shake banner only when a ShakeGameConfig exists, its show flag is
     * set, and the moment ten seconds from now lies strictly between its start and end; otherwise
     * frmShake is hidden. Each space in the config strings is replaced with T before parsing.
     * Example: with start 10:00:00 and end 12:00:00 on the same day, a call at 11:59:55 checks
     * 12:00:05 and hides the banner.
     */
    private fun setupLottie() {
        val shakeGameConfig = ShakeGameConfig.get()

        if (shakeGameConfig != null && shakeGameConfig.show) {
            val start = DateUtil.getShakeYearMonthDay(shakeGameConfig.start.replace(" ", "T"))
            val end = DateUtil.getShakeYearMonthDay(shakeGameConfig.end.replace(" ", "T"))

            val current = Calendar.getInstance().time

            val cal1: Calendar = Calendar.getInstance()
            cal1.time = current
            cal1.add(Calendar.SECOND, 10)
            val checkDate = cal1.time

            if (checkDate.after(start) && checkDate.before(end)) {
                requireView().findViewById<FrameLayout>(R.id.frmShake).visibility = View.VISIBLE
                val animation: Animation =
                    AnimationUtils.loadAnimation(context, R.anim.slide_in_shake)
                requireView().findViewById<FrameLayout>(R.id.frmShake).startAnimation(animation)
                requireView().findViewById<LottieAnimationView>(R.id.lottieAnimationView).playAnimation()
            } else {
                requireView().findViewById<FrameLayout>(R.id.frmShake).visibility = View.GONE
            }
        } else {
            requireView().findViewById<FrameLayout>(R.id.frmShake).visibility = View.GONE
        }
    }

    private fun logUserCancelRating(notice: Notice?) {
        HomeCategoriesHttpService.logUserCancelRating(notice)
    }

    /**
     * Map callback requested by initNearByMap; the map is not configured further.
     */
    override fun onMapReady(googleMap: GoogleMap) {}

    override fun onServiceUnavailable(message: String?) {}

    /**
     * Entry point for swipe-to-refresh, the shouldHomeRefresh flag in onResume, and
     * refreshByActivity; each one runs the full home request.
     */
    override fun onRefresh() {
        getHomeHttpRequest()
    }

    /**
     * Opens the search host with request code 1002 and the slide-up transition. A blank keyword
     * adds no keyword extra, but intent_is_vendor is always set.
     */
    private fun navigeteToHostActivity(keyword: String, isVendor: Boolean) {
        val intent = Intent(context, HostActivity::class.java)
        if (keyword.isNotEmpty()) {
            intent.putExtra("intent_search_keyword", keyword)
        }
        intent.putExtra("intent_is_vendor", isVendor)
        startActivityForResult(intent, 1002)
        (context as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.no_change)
    }

    /**
     * Variant used by the bookmark. It accepts null, adds the keyword only when it has text, and
     * never sets intent_is_vendor.
     */
    private fun navigeteToHostActivity(keyword: String?) {
        val intent = Intent(context, HostActivity::class.java)
        if (!keyword.isNullOrEmpty()) {
            intent.putExtra("intent_search_keyword", keyword)
        }
        startActivityForResult(intent, 1002)
        (context as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.no_change)
    }

    /**
     * For a category found by CategoryItem.getById, opens CategoryDetailActivity as a fragment in
     * R.id.container with the category's title, id and icon; an unknown id does nothing. The
     * transition is applied on the host activity after the fragment is added.
     */
    private fun onShortCutClicked(catId: Long) {
        if (CategoryItem.getById(catId) != null) {
            val bundle = Bundle()
            val frag = CategoryDetailActivity()
            bundle.putString("homeCategoryTitle", CategoryItem.getById(catId).title)
            bundle.putLong("categoryId", catId)
            bundle.putString("categoryicon", CategoryItem.getById(catId).icon)
            frag.arguments = bundle
            Routes.addFragment(R.id.container, context, frag, true)
            (context as Activity).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }
    }

    /**
     * Fills the title bar and the address line from LocationPreference.preferredAddress. With an
     * address, the title is its addressTitle, or txtMapLocationOnly when that is blank, and the
     * detail line is address1. Without one, the title shows txtLocationNotSet and the detail line
     * shows txtTapToChooseAddress.
     */
    private fun setAddressHeader() {
        if (LocationPreference.preferredAddress != null) {
            val txtCartTitle = requireView().findViewById<TextView>(R.id.txvTitleBar)
            if (txtCartTitle != null) {
                txtCartTitle.text =
                    if (!LocationPreference.preferredAddress.addressTitle
                            .isNullOrEmpty()
                    ) LocationPreference.preferredAddress.addressTitle else getString(
                        R.string.txtMapLocationOnly
                    )
            }
        } else {
            if (LocationPreference.preferredAddress != null && LocationPreference.preferredAddress.addressTitle.equals(
                    R.string.txtMapLocation)
            ) {
                requireView().findViewById<TextView>(R.id.txvTitleBar)?.text = getString(R.string.txtMapLocationOnly)
            } else {
                requireView().findViewById<TextView>(R.id.txvTitleBar)?.text = getString(R.string.txtLocationNotSet)
            }
        }

        // The address line is looked up with a null check, so a layout without txvLocationDetail
        // leaves it untouched.
        val txtLength = requireView().findViewById<RegularTextView>(R.id.txvLocationDetail)
        if (txtLength != null) {
            val address = if (LocationPreference.preferredAddress != null) LocationPreference.preferredAddress
                .address1 else getString(R.string.txtTapToChooseAddress)
            txtLength.text = address
        }
    }

    /**
     * Runs after a successful location change. The header updates first so the new address shows
     * at once, then the out-of-service check and a full reload follow.
     */
    private fun refreshByActivity() {
        setAddressHeader()
        presenter.getOutOfService()
        onRefresh()
    }

    /**
     * The chat entry is shown only when app info exists, isShowChatWindow is set and the user is
     * logged in; the badge then mirrors the stored unread flag. In every other case, the flag is
     * cleared and the entry hidden.
     */
    private fun showHideViews() {
        if (appInfo != null && appInfo!!.isShowChatWindow && Util.getLoginStatus()) {
            requireView().findViewById<View>(R.id.lytChatHome).visibility = View.VISIBLE
            if (PrefUtils.hasSynevikNotification()) {
                requireView().findViewById<View>(R.id.imgChatBadge).visibility = View.VISIBLE
            } else {
                requireView().findViewById<View>(R.id.imgChatBadge).visibility = View.GONE
            }
        } else {
            PrefUtils.saveHasSynevikNotification(false)
            requireView().findViewById<View>(R.id.lytChatHome).visibility = View.GONE
        }
    }

    /**
     * Requests the city status for PrefUtils.pastLocation only while callCityStatus is set; the
     * answer reaches populateCityStatus.
     */
    private fun callCityStatus() {
        if (callCityStatus) {
            presenter.callCityStatus(PrefUtils.pastLocation)
        }
    }

    /**
     * Opens the location picker with request code 2999, so onActivityResult can reload after a
     * change. A city status, when given, is attached as a Serializable under INTENT_CITY; the
     * other two extras are fixed values.
     */
    private fun navigateToLocationSelectionPage(cityStatus: CityStatus?) {
        val intent = Intent(context, SplashPreferredLocationActivity::class.java)
        intent.putExtra("intent_source", "Restaurant List")
        intent.putExtra("FLAG_UNIVERSAL", (13))

        if (cityStatus != null) {
            intent.putExtra("INTENT_CITY", cityStatus as Serializable)
        }

        startActivityForResult(intent, CHANGE_LOCATION_REQUEST_CODE)
    }

    /**
     * Called from every initUIComponents run and on a failed home request. Each call repeats the
     * version request, whose notices are then filtered against their stored ids.
     */
    private fun callCityStatusAndAppInfo() {
        versionHttpService.getVersionCode(context)
        callCityStatus()
    }

    /**
     * Copies the current location into the past-location preference as latitude and longitude
     * strings; nothing is saved when no current location exists.
     */
    private fun savePastLocation() {
        val currentLocation = PrefUtils.currentLocation
        if (currentLocation != null) {
            PrefUtils.savePastLocation(
                currentLocation.latitude.toString(),
                currentLocation.longitude.toString()
            )
        }
    }

    companion object {
        /**
         * Request code shared by navigateToLocationSelectionPage and onActivityResult; the search
         * host uses 1002, which onActivityResult does not match.
         */
        private const val CHANGE_LOCATION_REQUEST_CODE = 2999
    }
}
