/*
 * Binds UniversalSearchActivity fields to views in the ButterKnife style. The constructor looks up
 * each view by id and assigns it to the activity; a view that is missing or has the wrong type
 * throws with a message that names the field. Eight clickable views get debouncing click listeners
 * that forward to the activity's handlers, and these views are kept in private fields. unbind
 * clears every activity field, removes those listeners and can run only once.
 */
package com.app.foodmandu.feature.UniversalSearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.foodmandu.R;

public class UniversalSearchActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private UniversalSearchActivity target;

    /**
     * This field and the seven below are kept only so unbind can remove the click listeners set in
     * the constructor.
     */
    private View viewSortAddressChange;

    private View viewSortByName;

    private View viewSortByDistance;

    private View viewSortByFavorite;

    private View viewSortByRelevance;

    private View viewGotoTop;

    private View viewAscSwitchBody;

    private View viewSortDescBody;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole activity
     * window.
     */
    public UniversalSearchActivity_ViewBinding(UniversalSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Views are searched under source, and each description string names the field and handler
     * reported if the lookup fails.
     */
    public UniversalSearchActivity_ViewBinding(final UniversalSearchActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails on both a missing id and a view of another class, so a
        // layout change shows up here at bind time rather than as a later null field.
        target.mRecycleViewRestaurant = Utils.findRequiredViewAsType(source, R.id.recycleView_restaurant_universal_search, "field 'mRecycleViewRestaurant'", RecyclerView.class);
        target.mRecycleViewItem = Utils.findRequiredViewAsType(source, R.id.recycleView_item_universal_search, "field 'mRecycleViewItem'", RecyclerView.class);
        target.rdoVendor = Utils.findRequiredViewAsType(source, R.id.rdo_vendor, "field 'rdoVendor'", LinearLayout.class);
        target.rdoItem = Utils.findRequiredViewAsType(source, R.id.rdo_item, "field 'rdoItem'", LinearLayout.class);
        target.vwRestaurantSelected = Utils.findRequiredView(source, R.id.vwRestaurantSelected, "field 'vwRestaurantSelected'");
        target.vwItemSelected = Utils.findRequiredView(source, R.id.vwItemSelected, "field 'vwItemSelected'");
        target.universalSort = Utils.findRequiredView(source, R.id.lyt_universal_sort, "field 'universalSort'");
        // Each clickable view follows the same steps with the reused local view: find it, cast it
        // to the field type, store it for unbind, then attach a listener.
        View view = Utils.findRequiredView(source, R.id.id_sort_address_change, "field 'defaultAddressChange' and method 'onDefaultAddressChangeClicked'");
        target.defaultAddressChange = Utils.castView(view, R.id.id_sort_address_change, "field 'defaultAddressChange'", TextView.class);
        viewSortAddressChange = view;
        // DebouncingOnClickListener ignores further clicks until its reset runs on the main
        // thread, so a quick double tap reaches the handler once. The anonymous class captures
        // target, which is why unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDefaultAddressChangeClicked(p0);
            }
        });
        target.defaultAddressTitle = Utils.findRequiredViewAsType(source, R.id.id_sort_address_title, "field 'defaultAddressTitle'", TextView.class);
        target.universal_vendoritemSwitch = Utils.findRequiredViewAsType(source, R.id.id_universal_vendorItem, "field 'universal_vendoritemSwitch'", LinearLayout.class);
        target.msortToggle = Utils.findRequiredViewAsType(source, R.id.id_sort_tool_toggle, "field 'msortToggle'", ImageView.class);
        target.mFavToggle = Utils.findRequiredViewAsType(source, R.id.id_sort_by_favorite_icon, "field 'mFavToggle'", ImageView.class);
        target.mDistToggle = Utils.findRequiredViewAsType(source, R.id.id_distance_sort_icon, "field 'mDistToggle'", ImageView.class);
        target.mRelToggle = Utils.findRequiredViewAsType(source, R.id.id_sort_by_relevance_icon, "field 'mRelToggle'", ImageView.class);
        target.txtSortTitle = Utils.findRequiredViewAsType(source, R.id.id_sort_title, "field 'txtSortTitle'", TextView.class);
        target.nameSorter = Utils.findRequiredViewAsType(source, R.id.id_name_sorter, "field 'nameSorter'", RelativeLayout.class);
        // The four sort options below (name, distance, favourite and relevance) each forward the
        // clicked view to the activity's matching sort handler.
        view = Utils.findRequiredView(source, R.id.id_sort_by_name, "field 'nameSort' and method 'onNameSort'");
        target.nameSort = Utils.castView(view, R.id.id_sort_by_name, "field 'nameSort'", TextView.class);
        viewSortByName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNameSort(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_sort_by_distance, "field 'distanceSort' and method 'onDistanceSort'");
        target.distanceSort = Utils.castView(view, R.id.id_sort_by_distance, "field 'distanceSort'", TextView.class);
        viewSortByDistance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDistanceSort(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_sort_by_favorite, "field 'favouriteSort' and method 'onFavoriteSort'");
        target.favouriteSort = Utils.castView(view, R.id.id_sort_by_favorite, "field 'favouriteSort'", TextView.class);
        viewSortByFavorite = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFavoriteSort(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_sort_by_relevance, "field 'relevanceSort' and method 'onRelevanceSort'");
        target.relevanceSort = Utils.castView(view, R.id.id_sort_by_relevance, "field 'relevanceSort'", TextView.class);
        viewSortByRelevance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRelevanceSort(p0);
            }
        });
        // The dividers are bound as plain View because only visibility or layout is needed, and no
        // cast is done.
        target.favDivider = Utils.findRequiredView(source, R.id.id_divider_3, "field 'favDivider'");
        target.nameDivider = Utils.findRequiredView(source, R.id.id_divider_2, "field 'nameDivider'");
        target.vendorItemdivider = Utils.findRequiredView(source, R.id.id_divider_x, "field 'vendorItemdivider'");
        // The go-to-top icon is an ImageView field whose click calls ongotoTopClicked.
        view = Utils.findRequiredView(source, R.id.id_goto_top, "field 'gotoTop' and method 'ongotoTopClicked'");
        target.gotoTop = Utils.castView(view, R.id.id_goto_top, "field 'gotoTop'", ImageView.class);
        viewGotoTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ongotoTopClicked(p0);
            }
        });
        target.searchEnahncedButton = Utils.findRequiredViewAsType(source, R.id.searchEnahncedButton, "field 'searchEnahncedButton'", ImageView.class);
        target.cartEnahncedButton = Utils.findRequiredViewAsType(source, R.id.cartEnahncedButton, "field 'cartEnahncedButton'", ImageView.class);
        target.actionBarTitle = Utils.findRequiredViewAsType(source, R.id.action_bar_title, "field 'actionBarTitle'", TextView.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'mEmptyText'", TextView.class);
        // The ascending and descending name-order rows are RelativeLayout fields with their own
        // handlers.
        view = Utils.findRequiredView(source, R.id.id_asc_switch_body, "field 'ascSwitch' and method 'onNameAscClicked'");
        target.ascSwitch = Utils.castView(view, R.id.id_asc_switch_body, "field 'ascSwitch'", RelativeLayout.class);
        viewAscSwitchBody = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNameAscClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_sort_desc_body, "field 'descSwitch' and method 'onNameDescClicked'");
        target.descSwitch = Utils.castView(view, R.id.id_sort_desc_body, "field 'descSwitch'", RelativeLayout.class);
        viewSortDescBody = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNameDescClicked(p0);
            }
        });
        // The remaining fields have no listener, so unbind only nulls them.
        target.sortShadowBottom = Utils.findRequiredView(source, R.id.sort_shadow_bottom, "field 'sortShadowBottom'");
        target.searchResult = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'searchResult'", LinearLayout.class);
        target.itemTrending = Utils.findRequiredViewAsType(source, R.id.id_item_trending, "field 'itemTrending'", RecyclerView.class);
        target.iv_filter = Utils.findRequiredViewAsType(source, R.id.searchFilter, "field 'iv_filter'", ImageView.class);
        target.relOpenOnly = Utils.findRequiredViewAsType(source, R.id.relOpenOnly, "field 'relOpenOnly'", RelativeLayout.class);
        target.shPeriod = Utils.findRequiredViewAsType(source, R.id.shPeriod, "field 'shPeriod'", SwitchCompat.class);
    }

    /**
     * Runs at most once: the first call takes target and sets the field to null, and any later
     * call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        UniversalSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every field the constructor set, so the activity holds no view references after
        // unbinding.
        target.mRecycleViewRestaurant = null;
        target.mRecycleViewItem = null;
        target.rdoVendor = null;
        target.rdoItem = null;
        target.vwRestaurantSelected = null;
        target.vwItemSelected = null;
        target.universalSort = null;
        target.defaultAddressChange = null;
        target.defaultAddressTitle = null;
        target.universal_vendoritemSwitch = null;
        target.msortToggle = null;
        target.mFavToggle = null;
        target.mDistToggle = null;
        target.mRelToggle = null;
        target.txtSortTitle = null;
        target.nameSorter = null;
        target.nameSort = null;
        target.distanceSort = null;
        target.favouriteSort = null;
        target.relevanceSort = null;
        target.favDivider = null;
        target.nameDivider = null;
        target.vendorItemdivider = null;
        target.gotoTop = null;
        target.searchEnahncedButton = null;
        target.cartEnahncedButton = null;
        target.actionBarTitle = null;
        target.mEmptyText = null;
        target.ascSwitch = null;
        target.descSwitch = null;
        target.sortShadowBottom = null;
        target.searchResult = null;
        target.itemTrending = null;
        target.iv_filter = null;
        target.relOpenOnly = null;
        target.shPeriod = null;

        // Each stored view drops its listener, which holds target through the captured parameter;
        // then the reference to the view is released.
        viewSortAddressChange.setOnClickListener(null);
        viewSortAddressChange = null;
        viewSortByName.setOnClickListener(null);
        viewSortByName = null;
        viewSortByDistance.setOnClickListener(null);
        viewSortByDistance = null;
        viewSortByFavorite.setOnClickListener(null);
        viewSortByFavorite = null;
        viewSortByRelevance.setOnClickListener(null);
        viewSortByRelevance = null;
        viewGotoTop.setOnClickListener(null);
        viewGotoTop = null;
        viewAscSwitchBody.setOnClickListener(null);
        viewAscSwitchBody = null;
        viewSortDescBody.setOnClickListener(null);
        viewSortDescBody = null;
    }
}
