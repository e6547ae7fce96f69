/*
 * Shows the logged-in user's shopping carts in a swipe-to-refresh list and lets the user open or
 * delete a cart. onResume and pull-to-refresh load carts through getAllCarts, which calls the
 * presenter only when the user is logged in. The presenter reports back through
 * populateCartSuccess or populateCartError. Both callbacks rewrite currentList, switch between the
 * list and the empty-state text, stop the refresh spinner and update the host activity's cart
 * badge. Selecting a cart opens CartActivityNew for its restaurant. Deleting a cart shows a
 * progress dialog and passes the cart id to the presenter.
 */
package com.app.foodmandu.mvpArch.feature.shoppingCart

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.app.foodmandu.R
import com.app.foodmandu.feature.base.BaseActivity
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.feature.bottomNav.MainActivity
import com.app.foodmandu.feature.cart.CartActivityNew
import com.app.foodmandu.feature.cart.myBasket.ShoppingCartAdapter
import com.app.foodmandu.model.ShoppingCart
import com.app.foodmandu.util.Util

import kotlinx.android.synthetic.main.shopping_cartlist_fragment.*

class ShoppingCartFragment : MasterFragment<ShoppingCartView, ShoppingCartPresenter>(), ShoppingCartView, SwipeRefreshLayout.OnRefreshListener, ShoppingCartAdapter.OnShoppingCartSelectedListener {
    private var shoppingCartAdapter: ShoppingCartAdapter? = null
    private var skipCartsPage: Boolean = false
    // The list the adapter is built on, cleared and refilled in place rather than replaced.
    val currentList: ArrayList<ShoppingCart> = arrayListOf()

    override fun createPresenter(): ShoppingCartPresenter {
        return ShoppingCartPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shopping_cartlist_fragment, container, false)
    }

    // The toolbar, refresh listener and layout manager are set up before setupList attaches an
    // adapter over the list, which is still empty at this point.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showFragToolBar()
        initViews(view)
        setupList()
    }

    override fun populateCartSuccess(dataList: ArrayList<ShoppingCart>) {
        swipeRefreshLayout?.isRefreshing = false;
        currentList.clear()
        currentList.addAll(dataList)
        // A result with zero carts hides the RecyclerView and shows the empty-cart text instead.
        if (currentList.isEmpty()){
            rcvShoppingCart?.visibility = View.GONE
            emptycartsTextView?.visibility = View.VISIBLE
        }
        else {
            rcvShoppingCart?.visibility = View.VISIBLE
            emptycartsTextView?.visibility = View.GONE
        }

        // A new adapter is built over the same list each time, rather than the old adapter being
        // notified.
        setupList()
        updateCartBadge()
    }
    // A failure is shown exactly like an empty cart list, and the data is cleared so the adapter
    // shows no stale rows.
    override fun populateCartError() {
        swipeRefreshLayout?.isRefreshing = false;
        rcvShoppingCart?.visibility = View.GONE
        emptycartsTextView?.visibility = View.VISIBLE
        currentList.clear()
        shoppingCartAdapter?.notifyDataSetChanged()
        updateCartBadge()
    }

    override fun onPause() {
        super.onPause()
        // Clears the restaurant selected in the host activity, but only when that host is a
        // CartActivityNew.
        if (activity is CartActivityNew){
            (activity as CartActivityNew?)?.resetSelectedRestaurant()
        }
    }

    override fun onRefresh() {
        skipCartsPage = false;
        getAllCarts();
    }

    // Carts are reloaded on every resume, so returning from the cart screen shows current data.
    override fun onResume() {
        super.onResume()
        getAllCarts()
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity?)?.hideHomeMenu()
        }
    }

    override fun onShoppingCartSelected(cartId: String?, restaurantId: String?) {
        skipCartsPage = false
        // The cart screen opens only when Util.hasNetworkAndShowMessage returns true. It receives
        // isCartActionbar=true and the restaurant id under "cartRestaurantid", with NEW_TASK and
        // CLEAR_TOP flags.
        if (Util.hasNetworkAndShowMessage(context))
            startActivity(Intent(context, CartActivityNew::class.java).putExtra("isCartActionbar", true).putExtra("cartRestaurantid", restaurantId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
    }

    override fun onShoppingCartDeleted(position: Int, shoppingCartId: String?) {
        // The progress dialog is shown with an empty message before the delete request. The
        // position argument is not used, so the cart is identified only by its id.
        Util.showProgressDialog("", context)
        presenter.deleteCarts(shoppingCartId)
    }

    private fun setupList() {
        shoppingCartAdapter = ShoppingCartAdapter(context, currentList)
        shoppingCartAdapter?.setShoppingCartSelectedListener(this)
        rcvShoppingCart?.adapter = shoppingCartAdapter
    }

    private fun showFragToolBar() {
        txvTitleBar.text = getString(R.string.txtMyBaskets)
        imgHome.visibility = View.GONE
    }

    private fun initViews(parent: View) {
        swipeRefreshLayout?.setOnRefreshListener(this)
        rcvShoppingCart?.layoutManager = LinearLayoutManager(context)
        if (activity is BaseActivity) {
            (activity as? BaseActivity?)?.hideToolbarIcon()
        }

    }

    private fun getAllCarts() {
        // When the user is logged out, nothing is requested, and the list and spinner stay in
        // their current state.
        if (Util.getLoginStatus()) {
            showLoading()
            presenter.getShoppingCart()
        }
    }

    private fun updateCartBadge() {
        // BaseActivity is checked first, so the MainActivity branch runs only when the host is not
        // a BaseActivity.
        if (activity is BaseActivity) {
            (activity as? BaseActivity)?.updateCartBadge()
        } else if (activity is MainActivity) {
            (activity as MainActivity).updateCartBadge()
        }
    }
}
