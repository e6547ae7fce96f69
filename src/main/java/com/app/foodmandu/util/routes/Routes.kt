package com.app.foodmandu.util.routes

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.app.foodmandu.R
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.cart.CartActivityNew
import com.app.foodmandu.feature.deliverySchedule.DeliveryScheduleDialogFragment
import com.app.foodmandu.feature.maintenanceMode.MaintenanceModeActivity
import com.app.foodmandu.feature.profile.ProfileFragmentNew
import com.app.foodmandu.feature.webview.WebViewActivity
import com.app.foodmandu.model.FoodMenu
import com.app.foodmandu.model.Restaurant
import com.app.foodmandu.model.appInfo.DeliverySchedule
import com.app.foodmandu.mvpArch.feature.editShoppingCartDialog.EditShoppingCartDialogFragment
import com.app.foodmandu.mvpArch.feature.shoppingCartDialog.ShoppingCartDialogFragment
import com.app.foodmandu.util.constants.IntentConstants

/**
 * Navigation between screens: starts activities with the extras the target reads and places
 * fragments in a container of the current activity. Fragments are tagged with their class name
 * unless a tag is given.
 */
object Routes {

    private const val WEBVIEW_MENU_TYPE = "intent_menu_type"
    private const val WEBVIEW_URL = "intent_url"

    /**
     * Opens the maintenance screen with the server's message as the only screen of a new task.
     */
    fun navigateToMaintenanceMode(context: Context?, message: String?) {
        if (context == null) return
        val intent = Intent(context, MaintenanceModeActivity::class.java)
            .putExtra(IntentConstants.INTENT_MAINTENANCE_MSG, message)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }

    /**
     * Restarts the app from the given (splash) activity and closes this one.
     */
    fun navigateToSplashScreen(activity: Activity, splashActivity: Class<*>) {
        activity.startActivity(Intent(activity, splashActivity)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        activity.finish()
    }

    /**
     * Shows the add-to-basket screen for a menu item over the restaurant screen. In the menu
     * search screen it goes into the activity's container below the toolbar, elsewhere over the
     * whole content. Back (or finishing the screen) closes it.
     */
    fun navigateToAddToBasket(context: Context?, foodMenu: FoodMenu?, restaurant: Restaurant?, tag: String, isFromSearch: Boolean) {
        val fragment = ShoppingCartDialogFragment()
        fragment.arguments = Bundle().apply {
            putSerializable(IntentConstants.ARG_PARAM1, foodMenu)
            putSerializable(IntentConstants.ARG_PARAM2, restaurant)
        }
        showBasketFragment(context, fragment, tag, isFromSearch)
    }

    /**
     * Shows the edit screen for an item already in the basket of the restaurant restaurantId.
     */
    fun navigateToUpdateCart(context: Context?, foodMenu: FoodMenu?, restaurantId: String?, tag: String, isFromSearch: Boolean) {
        val fragment = EditShoppingCartDialogFragment()
        fragment.arguments = Bundle().apply {
            putSerializable(IntentConstants.FOODMENU, foodMenu)
            putString(IntentConstants.RESTAURANT_ID, restaurantId)
        }
        showBasketFragment(context, fragment, tag, isFromSearch)
    }

    private fun showBasketFragment(context: Context?, fragment: Fragment, tag: String, isFromSearch: Boolean) {
        val activity = context as? FragmentActivity ?: return
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_up, R.anim.no_change, R.anim.no_change, R.anim.slide_out_down)
            .add(if (isFromSearch) R.id.container else android.R.id.content, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Opens the cart of the restaurant for a reorder; the items the restaurant no longer has are
     * listed there.
     */
    fun navigateToBasket(context: Context?, unavailableItems: ArrayList<String>?, restaurantId: String?) {
        if (context == null) return
        context.startActivity(Intent(context, CartActivityNew::class.java)
            .putExtra(IntentConstants.CART_RESTAURANT_ID, restaurantId)
            .putStringArrayListExtra(IntentConstants.UNAVAILABLE_ITEMS, unavailableItems)
            .putExtra(IntentConstants.SHOW_MENU_EXPLICITLY, true))
        overrideTransition(context)
    }

    /**
     * Explains a delivery schedule (its icon, label and description) in a small dialog.
     */
    fun showDeliverySchedulePopup(fragment: Fragment, deliverySchedule: DeliverySchedule?) {
        if (deliverySchedule == null || !fragment.isAdded) return
        val dialog = DeliveryScheduleDialogFragment()
        dialog.arguments = Bundle().apply {
            putString(IntentConstants.DELIVERY_SCHEDULE_ICON, deliverySchedule.targetIcon)
            putString(IntentConstants.DELIVERY_SCHEDULE_TITLE, deliverySchedule.targetLabel)
            putString(IntentConstants.DELIVERY_SCHEDULE_DESC, deliverySchedule.targetDesc)
        }
        dialog.show(fragment.childFragmentManager, DeliveryScheduleDialogFragment::class.java.simpleName)
    }

    fun openProfileFragment(containerId: Int, activity: AppCompatActivity?) {
        openFragment(containerId, activity, ProfileFragmentNew(), true)
    }

    fun startWebViewActivity(context: Context?, menuType: MenuType) {
        startWebViewActivity(context, menuType, null)
    }

    /**
     * The web screen shows the page for menuType; for MenuType.URL it loads url.
     */
    fun startWebViewActivity(context: Context?, menuType: MenuType, url: String?) {
        if (context == null) return
        context.startActivity(Intent(context, WebViewActivity::class.java)
            .putExtra(WEBVIEW_MENU_TYPE, menuType)
            .putExtra(WEBVIEW_URL, url))
        overrideTransition(context)
    }

    /**
     * Replaces the container's fragment; with addToBackStack, back returns to the previous one.
     */
    fun openFragment(containerId: Int, context: Context?, fragment: Fragment, addToBackStack: Boolean) {
        val activity = context as? FragmentActivity ?: return
        val tag = fragment.javaClass.simpleName
        val transaction = activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Like openFragment with back stack, sliding the new screen in.
     */
    fun openFragmentWithCustomAnimation(containerId: Int, context: Context?, fragment: Fragment) {
        val activity = context as? FragmentActivity ?: return
        val tag = fragment.javaClass.simpleName
        activity.supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left_10, R.anim.slide_in_right_10, R.anim.slide_out_right)
            .replace(containerId, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Adds the fragment on top of the container's current one, which stays underneath.
     */
    fun addFragment(containerId: Int, context: Context?, fragment: Fragment, addToBackStack: Boolean) {
        val activity = context as? FragmentActivity ?: return
        val tag = fragment.javaClass.simpleName
        val transaction = activity.supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        transaction.commit()
    }

    /**
     * Adds the fragment over R.id.container under the given tag, with back stack.
     */
    fun addFragment(activity: AppCompatActivity?, fragment: Fragment, tag: String) {
        if (activity == null) return
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    /**
     * Replaces the container's fragment without back stack, also after the state was saved.
     */
    fun attachFragmentAllowingStateLoss(activity: AppCompatActivity?, containerId: Int, fragment: Fragment?, tag: String?) {
        if (activity == null || fragment == null) return
        activity.supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, tag)
            .commitAllowingStateLoss()
    }

    /**
     * The slide used when a screen is opened on top of another.
     */
    fun overrideTransition(context: Context?) {
        (context as? Activity)?.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left_10)
    }
}
