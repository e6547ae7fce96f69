/*
 * Turns an InboxLink into navigation. categoryClickController checks the action first, then the
 * type, and hands off to private helpers. These either start activities with Intents or open
 * fragments through Routes in R.id.container. Direct links open vendor or food detail, a category,
 * a layout's category screen, a web page, an order's detail or the order list; Search links open
 * HostActivity with a keyword. Unmatched Direct types are only logged, and other actions do
 * nothing. Several paths cast the Context to Activity or AppCompatActivity, so those link types
 * need an activity context.
 */
package com.app.foodmandu.feature.Notification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.app.foodmandu.Log.Logger
import com.app.foodmandu.R
import com.app.foodmandu.enums.MenuType
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK
import com.app.foodmandu.feature.UniversalSearch.HostActivity
import com.app.foodmandu.feature.homeCategories.CategoryDetailActivity
import com.app.foodmandu.feature.login.LoginFragment
import com.app.foodmandu.feature.orderHistory.orderHistoryDetail.OrderHistoryDetailFragment
import com.app.foodmandu.feature.orderHistory.orderHistoryList.OrderHistoryFragment
import com.app.foodmandu.model.HomeCategoryItems
import com.app.foodmandu.model.InboxLink
import com.app.foodmandu.model.listener.CategoryItem
import com.app.foodmandu.util.Util
import com.app.foodmandu.util.routes.Routes
import java.io.Serializable

object LinkObjectHelper {

    // routes a link to the screen matching its action and type
    fun categoryClickController(context: Context?, link: InboxLink?, type: String) {
        // Kotlin's nullable equals returns false for a null action or type, so such links fall
        // through to no branch.
        if (link == null) return

        if (link.action.equals("Direct", ignoreCase = true)) {
            if (link.type.equals("Vendor", ignoreCase = true)
                || link.type.equals("Food", ignoreCase = true)
                || link.type.equals("MenuCategory", ignoreCase = true))
                // Vendor, Food and MenuCategory all share one detail screen; which extras are set
                // decides what it opens on.
                gotoVendorFoodDetail(context, link.vendorId.toString(), link.menuId, link.menuCategoryId)
            else if (link.type.equals("Category", ignoreCase = true))
                onShortCutClicked(context, link.categoryId)
            else if (link.type.equals("Layout", ignoreCase = true)) {
                val categoryDetailActivity = CategoryDetailActivity()

                val b = Bundle()
                // The title comes from the type argument, not from the link itself.
                val categoryName = HomeCategoryItems.getCategoryByType(type).title
                b.putString("homeCategoryTitle", categoryName)
                // layoutName must be present and numeric; a null value or non-digit text throws
                // here.
                b.putLong("categoryId", link.layoutName!!.toLong())
                b.putBoolean("see_more", true)
                categoryDetailActivity.arguments = b

                Routes.addFragment(R.id.container, context, categoryDetailActivity, true)
            } else if (link.type.equals("url", ignoreCase = true))
                Routes.startWebViewActivity(context, MenuType.URL, link.url)
            else if (link.type.equals("Order", ignoreCase = true)) {
                // The cast fails unless the context is an AppCompatActivity.
                Routes.addFragment(
                    context as AppCompatActivity,
                    OrderHistoryDetailFragment.newInstance(link.orderId.toString(), -1),
                    "ORDER_HISTORY_DETAIL_FRAGMENT"
                )
            } else if (link.type.equals("FoodFest", ignoreCase = true)) {
                // FoodFest links are not handled
            } else if (link.type.equals("OrderList", ignoreCase = true))
                navigateToOrderHistory(context)
            else
                Logger.d("homeLinkClicked", "No link type matched")
        } else if (link.action.equals("Search", ignoreCase = true)) {
            // The vendor flag is true only for type Vendor; any other type searches with false.
            navigeteToHostActivity(context, link.keyword, link.type.equals("Vendor", ignoreCase = true))
        }
    }

    private fun gotoVendorFoodDetail(context: Context?, vendorId: String?, menuId: Long?, menuCategoryId: Long?) {

        val intent = Intent(context, RestaurantDetailActivityK::class.java)
        if (!vendorId.isNullOrEmpty())
            intent.putExtra(RestaurantDetailActivityK.VENDOR_ID, vendorId)

        // Both null and -1 count as no value, so neither adds an extra.
        if(menuId!= -1L && menuId!=null)
            intent.putExtra(RestaurantDetailActivityK.FOOD_ID, menuId)

        if(menuCategoryId!=-1L&&menuCategoryId!=null)
            intent.putExtra("menuCategoryId", menuCategoryId)

        context?.startActivity(intent)

    }

    private fun navigateToOrderHistory(context: Context?) {
        // Nothing happens unless Util.hasNetworkAndShowMessage returns true.
        if (Util.hasNetworkAndShowMessage(context)) {
            if (Util.getLoginStatus()) {
                Routes.openFragment(R.id.container, context, OrderHistoryFragment(), true)
            } else {
                Toast.makeText(context, context?.getString(R.string.txtPleaseLogin), Toast.LENGTH_SHORT).show()
                Routes.openFragment(R.id.container, context, LoginFragment(), true)
            }
        }
    }


    private fun navigeteToHostActivity(context: Context?, keyword:String?, isVendor:Boolean?){
        // A null keyword cancels the search, but an empty one still opens HostActivity, just
        // without the keyword extra.
        if (keyword == null)return
        val intent = Intent(context, HostActivity::class.java)
        if (keyword.isNotEmpty())
            intent.putExtra("intent_search_keyword", keyword)
        intent.putExtra(
            "intent_is_vendor",
            isVendor as Serializable?
        )
        (context as Activity).startActivityForResult(intent, 1002)
        context.overridePendingTransition(R.anim.slide_in_up, R.anim.no_change)
    }

    private fun onShortCutClicked(context:Context?, id: Long?) {

        if (id == null)return
        // An id unknown to CategoryItem.getById is silently ignored; the lookup is repeated for
        // the title and icon below.
        if(CategoryItem.getById(id)!=null ){
            val categoryDetailActivity = CategoryDetailActivity()
            val b = Bundle()
            b.putString(
                "homeCategoryTitle",
                CategoryItem.getById(id)!!.title
            )
            b.putLong("categoryId", id)
            b.putString("categoryicon", CategoryItem.getById(id)!!.icon)
            categoryDetailActivity.arguments = b
            // The slide transition is set right after the fragment is opened and also requires an
            // Activity context.
            Routes.openFragment(R.id.container, context, categoryDetailActivity, true)
            (context as Activity).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        }

    }

}
