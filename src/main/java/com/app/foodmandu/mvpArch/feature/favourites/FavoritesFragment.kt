/*
 * Shows the user's favourite vendors as a paged list. onViewCreated sets up the toolbar, registers
 * for EventBus events, attaches an adapter and an endless-scroll listener to the RecyclerView, and
 * then asks the presenter for page 1. The presenter answers through populateFavourite or
 * populateFavouriteError. Page 1 replaces the list and decides the empty state, while later pages
 * are appended. pageNo is shared state: the scroll listener raises it, the error handler lowers it
 * again and a FavouriteVendorEvent resets it to 1 and reloads.
 */
package com.app.foodmandu.mvpArch.feature.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.foodmandu.R
import com.app.foodmandu.feature.base.MasterFragment
import com.app.foodmandu.feature.homeCategories.CategoryDetailAdapter
import com.app.foodmandu.model.HomeSubCategoryDTO
import com.app.foodmandu.model.event.FavouriteVendorEvent
import com.app.foodmandu.model.listener.CategoryDetailClickListener
import com.app.foodmandu.model.listener.EmptyListener
import com.app.foodmandu.util.CustomFont.CustomFontTextView
import com.app.foodmandu.util.LocationPreference
import com.app.foodmandu.util.customView.EndlessRecyclerViewScrollListener
import com.app.foodmandu.util.progresswheel.LoadProgressWheel
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

class FavoritesFragment : MasterFragment<FavouriteView, FavouritePresenter>(), FavouriteView, EmptyListener {
    private var screenName: String? = null
    /**
     * The adapter is built over this same list instance, so results are changed in place and then
     * announced with notifyDataSetChanged.
     */
    private val homeSubCategoryDTO = ArrayList<HomeSubCategoryDTO>()
    /**
     * Counts from 1, and page 1 clears the list when its result arrives.
     */
    private var pageNo = 1
    private var pageSize = 20
    private var categoryDetailAdapter: CategoryDetailAdapter? = null

    private var endlessRecyclerViewCallback: EndlessRecyclerViewCallback? = null
    /**
     * Stays true here and is sent with every request.
     */
    private var isFavorite = true
    private var event: FavouriteVendorEvent? = null
    private var mLoadProgressWheel: LoadProgressWheel? = null

    override fun createPresenter(): FavouritePresenter = FavouritePresenter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps run here and not in onCreateView because they use view!!, which is set only
        // once onCreateView has returned.
        showFragToolBar()
        registerEventBus()
        screenName = "My Favourite"
        // The adapter is attached before the first request so that the result has a list and
        // adapter to fill.
        setAdapter()
        setMyFavouriteList()
    }


    override fun onResume() {
        super.onResume()
        sendScreenName(screenName)
    }

    override fun onDestroy() {
        // Unregistering here means the bus holds no reference to a destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Called by the adapter, which receives this fragment as its EmptyListener.
     */
    override fun onEmpty() {
        setEmpty(true)
    }

    override fun onNotEmpty() {
        setEmpty(false)
    }

    /**
     * For example, if page 1 brings 5 items, the list is cleared, the 5 are added and shown. If
     * page 3 comes back empty, nothing changes and the earlier pages stay visible without the
     * empty message.
     */
    override fun populateFavourite(homefav: List<HomeSubCategoryDTO>) {
        // Clears the scroll listener's loading flag for both data and empty results.
        endlessRecyclerViewCallback?.setLoading(false)
        if (pageNo == 1) {
            mLoadProgressWheel?.showRefreshDialog()
            homeSubCategoryDTO.clear()
        }

        if (homefav.isNotEmpty()) {
            homeSubCategoryDTO.addAll(homefav)
            categoryDetailAdapter?.notifyDataSetChanged()
            if (pageNo == 1)
                setEmpty(false)
        } else {
            if (pageNo == 1)
                setEmpty(true)
        }

    }

    override fun populateFavouriteError(message: String?) {
        endlessRecyclerViewCallback?.setLoading(false)
        // The page that failed is asked for again on the next scroll.
        if (pageNo > 1) pageNo--
        errorsDialog(message)
    }

    /**
     * The event's payload is ignored. Any such event restarts from page 1, so the next result
     * replaces the whole list.
     */
    @Subscribe
    fun onEvent(event: FavouriteVendorEvent?) {
        pageNo = 1
        setMyFavouriteList()
    }


    private fun registerEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(event)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Needs the fragment's view to exist, because view!! throws otherwise. The message and the
     * list always get opposite visibility.
     */
    private fun setEmpty(isEmpty: Boolean) {
        view!!.findViewById<CustomFontTextView>(R.id.txvNoFav).visibility = if (isEmpty) View.VISIBLE else View.GONE
        view!!.findViewById<RecyclerView>(R.id.rcvFavorites)?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    private fun setAdapter() {
        val layoutManager = LinearLayoutManager(context)
        // The scroll listener shares the LinearLayoutManager attached to the RecyclerView.
        endlessRecyclerViewCallback = EndlessRecyclerViewCallback(layoutManager)
        view!!.findViewById<RecyclerView>(R.id.rcvFavorites)?.layoutManager = layoutManager
        categoryDetailAdapter = CategoryDetailAdapter(this.context, homeSubCategoryDTO, clickListener, true, this)
        view!!.findViewById<RecyclerView>(R.id.rcvFavorites)?.adapter = categoryDetailAdapter
        endlessRecyclerViewCallback?.let {
            view!!.findViewById<RecyclerView>(R.id.rcvFavorites)?.addOnScrollListener(it)
        }
    }

    /**
     * Only click type 0 opens a vendor, and other types do nothing.
     */
    private val clickListener = object : CategoryDetailClickListener {
        override fun onItemClicked(view: View?, position: Int, type: Int) {
            when (type) {
                0 -> navigateToRestaurantDetail(position)
            }
        }

    }

    private fun showFragToolBar() {
        view!!.findViewById<ImageView>(R.id.imgHome)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.imgHome)?.setOnClickListener {
            activity?.onBackPressed()
        }
        view!!.findViewById<TextView>(R.id.txvTitleBar)?.text = getString(R.string.txtMyFavourites)
    }


    private fun setMyFavouriteList() {
        presenter.getFavourites(pageSize, pageNo, isFavorite, LocationPreference.pref_lat.toDouble(), LocationPreference.pref_lang.toDouble())
    }

    /**
     * position indexes the same list the adapter displays, and the vendorId goes on as a string.
     */
    private fun navigateToRestaurantDetail(position: Int) {
        val restaurantName = homeSubCategoryDTO[position]
        navigateToRestaurantFragment(restaurantName.vendorId.toString())
    }

    /**
     * Scroll Listener callback
     */
    private inner class EndlessRecyclerViewCallback(layoutManager: LinearLayoutManager) : EndlessRecyclerViewScrollListener(layoutManager) {
        /**
         * The page argument is unused. The fragment's own pageNo is raised instead, so the error
         * rollback and the event reset still apply. For example, after page 1 the first load-more
         * asks for page 2.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            pageNo++
            presenter.getFavourites(pageSize, pageNo, isFavorite, LocationPreference.pref_lat.toDouble(), LocationPreference.pref_lang.toDouble())
        }
    }
}
