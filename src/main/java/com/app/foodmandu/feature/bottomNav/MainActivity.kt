/*
 * Hosts one fragment container that a five-tab bottom navigation bar switches between home, inbox,
 * cart, account and more. onCreate sets the tab listener, asks Firebase for an instance token and
 * posts it, builds the bar, then reads intent extras to load home and pass on any deep link. Each
 * tab load first pops the whole fragment back stack and then replaces the container's fragment.
 * Inbox, cart and account also need network and a logged-in user. The cart and inbox badges are
 * rebuilt from stored ShoppingCart and AppInfo records on resume and on EventBus events that
 * arrive while the activity is resumed.
 */
package com.app.foodmandu.feature.bottomNav

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.feature.Notification.LinkObjectHelper
import com.app.foodmandu.feature.Notification.NotificationFragment
import com.app.foodmandu.feature.bottomNav.home.HomeFragment
import com.app.foodmandu.feature.http.GCMPostService
import com.app.foodmandu.feature.login.LoginFragment
import com.app.foodmandu.model.AppInfo
import com.app.foodmandu.model.InboxLink
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.model.event.AppInfoEvent
import com.app.foodmandu.model.event.CartChangeEvent
import com.app.foodmandu.model.listener.OnDialogClickListener
import com.app.foodmandu.mvpArch.feature.account.AccountFragment
import com.app.foodmandu.mvpArch.feature.more.MoreFragment
import com.app.foodmandu.mvpArch.feature.shoppingCart.ShoppingCartFragment
import com.app.foodmandu.util.CustomFont.CustomFontTextView
import com.app.foodmandu.util.DialogUtil
import com.app.foodmandu.util.KeyboardUtils
import com.app.foodmandu.util.UIUtil
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.constants.TagConstants
import com.app.foodmandu.util.routes.Routes
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.ashokvarma.bottomnavigation.TextBadgeItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

/**
 * Main activity for the application that handles all the fragments using bottom navigation
 */
class MainActivity : AppCompatActivity(), BottomNavigationBar.OnTabSelectedListener {

    /**
     * Used as the prefix of the log tag in setupGcm.
     */
    private val TAG = MainActivity::class.java.simpleName
    /**
     * These indices must match the order in which initBottomNav adds items. Reordering the items
     * without changing these constants would load the wrong fragments.
     */
    private val TAB_HOME = 0
    private val TAB_INBOX = 1
    private val TAB_CART = 2
    private val TAB_ACCOUNT = 3
    private val TAB_MORE = 4
    private var homeFragment: HomeFragment? = null
    private var profileFragment: AccountFragment? = null
    private var loginFragment: LoginFragment? = null
    private var moreFragment: MoreFragment? = null
    private var shoppingCartFragment: ShoppingCartFragment? = null
    private var notificationFragment: NotificationFragment? = null
    /**
     * The last tab that can't trigger the login prompt: home, account or more. Inbox and cart
     * never set it, so a cancelled prompt in showLoginPrompt can return the selection here.
     */
    private var lastTab: Int = 0
    /**
     * Read from the intent in getArgs and handed to HomeFragment by loadHome, which then clears
     * it. Only the first home load can carry true.
     */
    private var callApi: Boolean = false
    /**
     * Stays null unless the launching intent has an INTENT_DEEPLINK extra.
     */
    private var deeplinkParams: InboxLink? = null
    /**
     * Mirrors the cart badge count. When it is zero, onTabSelected hides the cart badge again.
     */
    private var localCount: Int = 0
    private var localNotificationCount: Int = 0
    /**
     * Shared with the bar through setBadgeItem in initBottomNav. Later setText, show and hide
     * calls update the bar directly.
     */
    val numberBadgeItem: TextBadgeItem = TextBadgeItem()
    val notificationBadgeItem: TextBadgeItem = TextBadgeItem()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The listener is set before the bar is built, and getArgs runs last so the first home
        // load has a built bar and a content view to attach to.
        init()
        setupGcm()
        initBottomNav()
        getArgs()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same exit
            // confirmation.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        val fm: FragmentManager = supportFragmentManager
        // With an empty back stack, a default back press would close the activity, so the user is
        // asked first. With stacked fragments, back just pops one entry.
        if (fm.backStackEntryCount == 0) {
            DialogUtil.showPoseNegMessageDialog(this@MainActivity, "Confirm",
                "Do you want to exit Foodmandu?", "Yes", "No", true, object : OnDialogClickListener<Void> {
                override fun onPosClicked() {
                    // This calls AppCompatActivity's implementation. Calling this.onBackPressed
                    // here would only show the dialog again.
                    super@MainActivity.onBackPressed()
                }

                // Choosing "No" leaves the activity open and does nothing else.
                override fun onNegClicked() {

                }
            })
        } else {
            super.onBackPressed()
        }
    }


    /**
     * set the tab listener on the bottom navigation
     */
    private fun init() {
        (findViewById<View>(R.id.bottomNavigationBar) as BottomNavigationBar).setTabSelectedListener(this)
    }

    /**
     * initialize bottom navigation
     */
    private fun initBottomNav() {

        val bottomNavigationBar = findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)
        // Each setter returns the bar, so the calls chain. Safe calls skip all of them if the view
        // is missing.
        bottomNavigationBar
            ?.setMode(BottomNavigationBar.MODE_FIXED)
            ?.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC)
            ?.setActiveColor(R.color.black)
            ?.setInActiveColor(R.color.colorBottomNav)
            ?.setBackgroundColor(this@MainActivity.let { ContextCompat.getColor(it, android.R.color.white) })

        // setHideOnSelect(true) hides a badge while its own tab is selected.
        numberBadgeItem.setBackgroundColorResource(R.color.color_badge).setHideOnSelect(true)
        notificationBadgeItem.setBackgroundColorResource(R.color.color_badge).setHideOnSelect(true)
        // The order of addItem calls gives the indices 0 to 4 used by the TAB_ constants. The
        // inbox item carries notificationBadgeItem and the cart item carries numberBadgeItem.
        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)
            ?.addItem(
                BottomNavigationItem(R.drawable.bg_ic_home_s, getString(R.string.txtHome))
                    .setInactiveIcon(
                        this@MainActivity.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.bg_ic_home
                            )
                        }
                    )
            )
            ?.addItem(
                BottomNavigationItem(R.drawable.bg_ic_inbox_s, getString(R.string.txtInbox))
                    .setInactiveIcon(this@MainActivity.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_ic_inbox
                        )
                    })
                    .setBadgeItem(notificationBadgeItem)
            )
            ?.addItem(
                BottomNavigationItem(R.drawable.bg_ic_cart_s, getString(R.string.txtCart))
                    .setInactiveIcon(this@MainActivity.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_ic_cart
                        )
                    })
                    .setBadgeItem(numberBadgeItem)
            )
            ?.addItem(
                BottomNavigationItem(R.drawable.bg_ic_account_s, R.string.txtAccount)
                    .setInactiveIcon(
                        this@MainActivity.let {
                            ContextCompat.getDrawable(
                                it,
                                R.drawable.bg_ic_account
                            )
                        }
                    ))
            ?.addItem(
                BottomNavigationItem(R.drawable.bg_ic_more_s, getString(R.string.txtMore))
                    .setInactiveIcon(this@MainActivity.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.bg_ic_more
                        )
                    })
            )
            ?.initialise()
        // show() makes the bar visible right after auto-hide is turned on.
        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)?.setAutoHideEnabled(true)
        findViewById<BottomNavigationBar>(R.id.bottomNavigationBar)?.show()
    }

    /**
     * A reselect only reloads when fragments are stacked above the tab's root, since every load
     * pops the stack. With an empty stack, reselecting does nothing.
     */
    override fun onTabReselected(position: Int) {
        // This already records home, account and more as lastTab before the branches below set it
        // again.
        if (position != TAB_INBOX && position != TAB_CART) lastTab = position
        val fm: FragmentManager = supportFragmentManager
        if (fm.backStackEntryCount > 0) {
            if (position == TAB_HOME) {
                lastTab = position
                loadHome(false)
            } else if (position == TAB_INBOX) {
                loadNotification()
            } else if (position == TAB_CART) {
                loadCart()
            } else if (position == TAB_ACCOUNT) {
                lastTab = position
                loadAccount()
            } else if (position == TAB_MORE) {
                loadMore()
                lastTab = position
            }
        }
    }

    override fun onTabSelected(position: Int) {
        // The keyboard is hidden before switching so it doesn't stay over the new fragment.
        KeyboardUtils(this@MainActivity).hideKeyboard(findViewById<RelativeLayout>(R.id.relMain))
        // A badge set to hide on select can show again when another tab is picked, so badges with
        // a zero count are hidden again here.
        if (localCount == 0) {
            numberBadgeItem.hide()
        }
        if (localNotificationCount == 0) {
            notificationBadgeItem.hide()
        }
        if (position == TAB_HOME) {
            lastTab = position
            loadHome(false)
        } else if (position == TAB_INBOX) {
            loadNotification()
        } else if (position == TAB_CART) {
            loadCart()
        } else if (position == TAB_ACCOUNT) {
            lastTab = position
            loadAccount()
        } else if (position == TAB_MORE) {
            loadMore()
            lastTab = position
        }
    }

    override fun onResume() {
        super.onResume()
        // Events are delivered only between onResume and onPause. The badges are refreshed right
        // after registering to catch changes made while the activity was paused.
        EventBus.getDefault().register(this)
        updateCartBadge()
        updateNotificationBadge()
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
    }

    /**
     * set the title of toolbar
     *
     * @param title toolbar title to be set.
     */
    fun setToolbarTitle(title: Int?) {
        // A null resource id clears the title. Any other id is looked up with getString.
        findViewById<CustomFontTextView>(R.id.actionBarTitle)?.text =
            if (title == null) null else getString(title)
        findViewById<CustomFontTextView>(R.id.actionBarTitle)?.setTypeface(null, Typeface.BOLD)
    }

    /**
     * set the title of toolbar
     *
     * @param title toolbar title to be set.
     */
    fun setToolbarTitle(title: String?) {
        findViewById<CustomFontTextView>(R.id.actionBarTitle)?.text = title
        findViewById<CustomFontTextView>(R.id.actionBarTitle)?.setTypeface(null, Typeface.BOLD)
    }

    private fun setupGcm() {
        val instanceId = FirebaseInstanceId.getInstance()
        // The token arrives asynchronously. On success it is logged and posted through
        // GCMPostService; on failure only the exception message is logged.
        instanceId.instanceId
            .addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
                override fun onComplete(task: Task<InstanceIdResult>) {
                    if (!task.isSuccessful) {
                        Logger.d(TAG + "firebaseCM", task.exception!!.message)
                        return
                    }

                    val token = task.result!!.token

                    Logger.d(TAG + "firebaseCM", token)

                    GCMPostService().postGCMRegistrationId(token)
                }
            })
    }


    private fun getArgs() {

        callApi = intent.getBooleanExtra("INTENT_CALL_API", false)
        if (intent.hasExtra("INTENT_DEEPLINK")) {
            // Read as an InboxLink parcelable. Without the extra, deeplinkParams stays null.
            deeplinkParams = intent.getParcelableExtra<InboxLink>("INTENT_DEEPLINK")
        }
        // Home is loaded with callCityChange true before the deep link is handled, so home is
        // already in the container underneath whatever the link opens.
        loadHome(true)
        // When there is no link or no layoutName, an empty string is passed as the layout name.
        LinkObjectHelper.categoryClickController(
            this@MainActivity, deeplinkParams,
            if (deeplinkParams?.layoutName == null) "" else deeplinkParams?.layoutName!!
        )
    }


    /**
     * load the home fragment in the container
     */
    private fun loadHome(callCityChange: Boolean) {
        // Clearing the stack first makes home the only fragment in the container.
        popFragmentBackStack()
        // Unlike the other tabs, home keeps one instance for the life of the activity.
        if (homeFragment == null) {
            homeFragment = HomeFragment()
        }
        // A fresh bundle replaces the previous arguments on every load. For example, after the
        // first load, callApi is false for every later load.
        val bundle = Bundle()
        bundle.putBoolean("INTENT_CALL_API", callApi)
        bundle.putBoolean("INTENT_CALL_CITY_CHANGE", callCityChange)
        callApi = false
        homeFragment?.arguments = bundle
        replaceFragment(homeFragment, HomeFragment::class.java.simpleName)
    }

    /**
     * load the notification fragment in the container
     */
    private fun loadNotification() {
        if (Util.hasNetworkAndShowMessage(this@MainActivity)) {
            if (Util.getLoginStatus()) {
                popFragmentBackStack()
                // A new instance is made on every visit, so the inbox never keeps state from an
                // earlier visit.
                notificationFragment = NotificationFragment()
                replaceFragment(notificationFragment, NotificationFragment::class.java.simpleName)
                // Opening the inbox counts as reading it, so the stored count is reset and the
                // badge hidden.
                resetNotificationBadge()
            } else if (!Util.getLoginStatus()) {
                showLoginPrompt()
            }
        }

    }

    /**
     * load the shopping cart fragment in the container
     */
    private fun loadCart() {
        if (Util.hasNetworkAndShowMessage(this@MainActivity)) {
            if (Util.getLoginStatus()) {
                popFragmentBackStack()
                shoppingCartFragment = ShoppingCartFragment()
                // The cart fragment is tagged with a shared constant instead of its class name, so
                // other code can look it up by that tag.
                replaceFragment(shoppingCartFragment, TagConstants.TAG_SHOPPING_CART_FRAGMENT)
            } else if (!Util.getLoginStatus()) {
                showLoginPrompt()
            }
        }
    }

    /**
     * Unlike inbox and cart, a logged-out user gets the login fragment in this tab instead of a
     * prompt. This is why the prompt's positive button selects the account tab.
     */
    private fun loadAccount() {
        if (Util.hasNetworkAndShowMessage(this@MainActivity)) {
            if (Util.getLoginStatus()) {
                popFragmentBackStack()
                profileFragment = AccountFragment()
                replaceFragment(profileFragment, AccountFragment::class.java.simpleName)
            } else if (!Util.getLoginStatus()) {
                UIUtil.showLoginToast(this@MainActivity)
                popFragmentBackStack()
                loginFragment = LoginFragment()
                replaceFragment(loginFragment, LoginFragment::class.java.simpleName)
            }
        }
    }

    private fun loadMore() {
        popFragmentBackStack()
        moreFragment = MoreFragment()
        replaceFragment(moreFragment, MoreFragment::class.java.simpleName)
    }


    /**
     * replace fragment in the container
     */
    private fun replaceFragment(frag: Fragment?, fragmentTag: String) {
        // Every tab fragment goes through here into R.id.container, together with its tag.
        Routes.attachFragmentAllowingStateLoss(
            this@MainActivity,
            R.id.container,
            frag,
            fragmentTag
        )
    }


    /**
     * pop the whole fragment back stack
     */
    private fun popFragmentBackStack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once. Any exception,
            // for example if the state has already been saved, is printed and ignored so the tab
            // switch can go on.
            supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun changeTabSelect(position: Int) {
        // selectTab goes through the tab listener, so the load method for the new tab runs.
        findViewById<View>(R.id.bottomNavigationBar)?.
            let { (it as BottomNavigationBar).selectTab(position) }
    }

    /**
     * The count is the number of stored ShoppingCart records. For example, 3 records show "3", and
     * no records sets the text to "0" and hides the badge.
     */
    fun updateCartBadge() {
        val shoppingCarts = ShoppingCart.getAll()
        Logger.d("cartBadge", shoppingCarts!!.size.toString() + "")
        if (shoppingCarts == null || shoppingCarts.isEmpty()) {
            localCount = 0
            numberBadgeItem.setText("0")
            numberBadgeItem.hide()
        } else {
            localCount = shoppingCarts.size
            numberBadgeItem.setText(shoppingCarts.size.toString())
            numberBadgeItem.show()
        }
    }

    /*
     * Event listener to detect changes in shopping cart
     */
    @Subscribe
    fun onEvent(event: CartChangeEvent?) {
        updateCartBadge()
    }

    @Subscribe
    fun onNotificationEvent(event: AppInfoEvent) {
        updateNotificationBadge()
    }

    private fun showLoginPrompt() {
        DialogUtil.showPoseNegMessageDialog(
            this@MainActivity,
            getString(R.string.titleAlert),
            getString(R.string.txvLoginPrompt),
            getString(R.string.btnLogin),
            getString(R.string.txtCancel),
            true,
            object : OnDialogClickListener<Void?> {
                override fun onPosClicked() {
                    // Moves to the account tab, which shows the login fragment for a logged-out
                    // user.
                    changeTabSelect(TAB_ACCOUNT)
                }

                // Puts the selection back on lastTab, which reloads that tab's fragment. For
                // example, after tapping cart from home, Cancel reloads home.
                override fun onNegClicked() {
                    (findViewById<View>(R.id.bottomNavigationBar) as BottomNavigationBar).selectTab(lastTab)
                }
            }
        )
    }

    /**
     * Only the first AppInfo record is read. A count of 5 shows "5"; a count of 0 or no records
     * hides the badge.
     */
    private fun updateNotificationBadge() {
        val appInfos = AppInfo.getAll()
        if (appInfos != null && !appInfos.isEmpty()) {
            localNotificationCount = appInfos[0].notificationCount
            if (appInfos[0].notificationCount > 0) {
                notificationBadgeItem.setText(appInfos[0].notificationCount.toString())
                notificationBadgeItem.show()
            } else
                notificationBadgeItem.hide()
        } else {
            localNotificationCount = 0
            notificationBadgeItem.hide()
        }
    }

    /**
     * The zeroed count is saved so that later calls to updateNotificationBadge keep the badge
     * hidden. If there are no records, nothing changes.
     */
    private fun resetNotificationBadge() {
        val appInfos = AppInfo.getAll()
        if (appInfos != null && !appInfos.isEmpty()) {
            appInfos[0].notificationCount = 0
            appInfos[0].save()
            localNotificationCount = 0
            notificationBadgeItem.setText("0")
            notificationBadgeItem.hide()
        }
    }

    /**
     * The interface requires this method; leaving a tab needs no action, because the next load
     * replaces the fragment.
     */
    override fun onTabUnselected(position: Int) {}
}
