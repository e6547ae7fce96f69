/*
 * Process-wide singleton that fills a ViewPager with a "My Favourites" page at index 0 followed by
 * one RestaurantDetailFragment per visible category. It keeps a floating action button in step
 * with the selected page. The first getInstance call registers the instance on the default
 * EventBus, so FavouriteEvents refresh the favourites page and list. setFabListener has to be
 * called before setupViewPager, because setupViewPager calls onPageSelected, which uses
 * fabListener. Each setupViewPager call replaces the adapter, restaurant and favourites list that
 * the page listener, changeGridList, scrollToSelection and the event handler all share.
 */
package com.app.foodmandu.feature.RestaurantDetail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.foodmandu.feature.RestaurantDetail.menuList.RestaurantDetailFragment;
import com.app.foodmandu.model.Category;
import com.app.foodmandu.model.FoodMenu;
import com.app.foodmandu.model.GridListMode;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.event.FavouriteEvent;
import com.app.foodmandu.model.listener.FabListener;
import com.app.foodmandu.util.constants.Constants;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class RestaurantDetailViewPagerSetup {

    private static RestaurantDetailViewPagerSetup sInstance;


    /**
     * Registration happens only when the instance is created, so the singleton is subscribed to
     * the bus once for the life of the process.
     */
    public static RestaurantDetailViewPagerSetup getInstance() {
        if (sInstance == null) {
            sInstance = new RestaurantDetailViewPagerSetup();
            EventBus.getDefault().register(sInstance);
        }
        return sInstance;
    }

    static final String MY_FAVOURITES = "My Favourites";
    /**
     * Changed only by the page-change listener, which is attached after the initial
     * setCurrentItem, so it keeps its earlier value until the user changes page.
     */
    private int selectedPage = 0;
    private FabListener fabListener;

    private ArrayList<FoodMenu> favouriteFoodMenus;

    private ViewPagerAdapter adapter;

    private Restaurant restaurant;

    void setupViewPager(final ViewPager viewPager, FragmentManager fragmentManager, final ArrayList<Category> mFoodCategories, Restaurant restaurant, ArrayList<FoodMenu> favouriteFoodMenus, final Category selectedCategory, final FoodMenu selectedProduct, boolean isFirstTime, boolean isSortSwitched) {
        this.restaurant = restaurant;
        this.favouriteFoodMenus = favouriteFoodMenus;
        this.adapter = new ViewPagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // The favourites page is added even when the list is empty, so each category page sits one
        // index above its position among visible categories.
        addFragFavourite();
        for (Category category : mFoodCategories) {
            if (!category.isHidden())
                adapter.addFrag(new RestaurantDetailFragment()
                                .setRestaurant(restaurant)
                                .setFoodMenus(category.getFoodMenus())
                                .setTitle(category.getName())
                                .setPageType(Constants.RES_DETAIL_TYPE_PRODUCT)
                                .setGridViewAvailable(category.isGridViewAvailable(), category.getDefaultView())
                        , category.getName());
        }
        viewPager.setAdapter(adapter);
        // Opens on favourites only when it has entries; otherwise it opens on page 1, the first
        // visible category. For example, with no favourites and categories A and B, page 1 shows
        // A.
        int initialPage = (favouriteFoodMenus != null && favouriteFoodMenus.size() > 0) ? 0 : 1;
        viewPager.setCurrentItem(initialPage, true);
        // ViewPager raises values below 1 to 1, so neighbouring pages are still kept.
        viewPager.setOffscreenPageLimit(0);
        // Called directly because the listener is not attached yet, so the FAB state for the
        // opening page is set here.
        onPageSelected(initialPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                RestaurantDetailViewPagerSetup.this.onPageSelected(selectedPage);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        if (isFirstTime) {
            // Runs only on the first setup, half a second after the pager is filled.
            viewPager.postDelayed(() -> scrollToSelection(selectedCategory, mFoodCategories, viewPager, selectedProduct),
                    500);
        }

        //sort switch
        if (isSortSwitched) {
            // After a sort switch the pager goes back to favourites when it has entries, otherwise
            // to page 1.
            if (adapter.getPageTitle(0).toString().equalsIgnoreCase(MY_FAVOURITES) && favouriteFoodMenus != null && !favouriteFoodMenus.isEmpty()) {
                viewPager.setCurrentItem(0, true);
            } else {
                viewPager.setCurrentItem(1, true);
            }
        }
    }

    private void onPageSelected(int position) {
        // getItem falls back to page 0 for a position outside the list.
        RestaurantDetailFragment fragment = (RestaurantDetailFragment) adapter.getItem(position);
        // The favourites page never shows the FAB. A category page shows it only when grid view is
        // available, with the icon for its current default view.
        if (fragment.getTitle().equals(MY_FAVOURITES)) {
            fabListener.onHideFab();
            return;
        }
        Category category = fragment.getCategory();
        if (category != null && category.isGridViewAvailable()) {
            fabListener.onShowFab();
            fabListener.setFabGridListIcon(category.getDefaultView());
        } else {
            fabListener.onHideFab();
        }
    }

    @Subscribe
    public void onEvent(FavouriteEvent favouriteEvent) {
        // Acts on the adapter built by the latest setupViewPager call.
        adapter.refreshMyFav(favouriteEvent.getFoodMenu());
    }

    private void addFragFavourite() {
        adapter.addFrag(new RestaurantDetailFragment()
                .setRestaurant(restaurant)
                .setFoodMenus(favouriteFoodMenus)
                .setPageType(Constants.RES_DETAIL_TYPE_PRODUCT)
                .setTitle(MY_FAVOURITES), MY_FAVOURITES, 0);
    }

    void setFabListener(FabListener fabListener) {
        this.fabListener = fabListener;
    }

    void changeGridList() {
        // With an empty favourites list and selectedPage 0, page 1 is used, because that is the
        // page shown on opening.
        int index = (selectedPage == 0 && favouriteFoodMenus.size() == 0) ? 1 : selectedPage;
        RestaurantDetailFragment fragment = (RestaurantDetailFragment) adapter.getItem(index);
        Category category = fragment.getCategory();
        if (category != null) {
            // The toggled mode is stored on the Category itself, so it persists while the same
            // Category object is reused and onPageSelected shows the matching icon.
            category.setDefaultView(GridListMode.toggleType(category.getDefaultView()));
            fragment.changeGridList(category.getDefaultView());
            fabListener.setFabGridListIcon(category.getDefaultView());
        }
    }

    void scrollToSelection(Category selectedCategory, ArrayList<Category> categories, ViewPager viewPager, FoodMenu selectedProduct) {
        if (selectedCategory == null) {
            return;
        }
        // Index among visible categories is shifted by one when favourites occupies page 0; e.g.
        // the third visible category (index 2) is page 3.
        int currentIndex = 0;
        // Counts visible categories before the selected one. If the selected category is absent,
        // the contains check below skips the page change.
        for (Category category : categories) {
            if (selectedCategory.equals(category)) break;
            if (!category.isHidden()) currentIndex++;
        }
        if (categories.contains(selectedCategory)) {
            if (!adapter.getPageTitle(0).toString().equalsIgnoreCase(MY_FAVOURITES)) {
                viewPager.setCurrentItem(currentIndex, true);
            } else {
                viewPager.setCurrentItem(currentIndex + 1, true);
            }
            // Reads the fragment at the page just set, then scrolls it to the product's index
            // within the category's full menu list.
            RestaurantDetailFragment fragment = (RestaurantDetailFragment) adapter.mFragmentList.get(viewPager.getCurrentItem());
            if (selectedProduct != null) {
                fragment.smoothScrollToPosition(selectedCategory.getFoodMenus().indexOf(selectedProduct));
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that are always changed together, so the
     * same index gives a page and its title.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager manager, int behavior) {
            super(manager, behavior);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                return mFragmentList.get(position);
            } catch (Exception e) {
                return mFragmentList.get(0);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages instead
            // of reusing existing ones.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        public void addFrag(Fragment fragment, String title, int index) {
            mFragmentList.add(index, fragment);
            mFragmentTitleList.add(index, title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

        public void refreshMyFav(FoodMenu foodMenu) {
            // Only page 0 is refreshed, and only when it is the favourites page.
            if (mFragmentTitleList.get(0).equals(MY_FAVOURITES)) {
                RestaurantDetailFragment fragment = (RestaurantDetailFragment) mFragmentList.get(0);
                fragment.refreshAdapter(foodMenu);
            }
            // When the food is no longer a favourite, the event's FoodMenu is removed by equals
            // once an entry with the same food id is found. The break stops iteration straight
            // after the list is changed.
            if (!foodMenu.getFood().isFavourite())
                for (FoodMenu favFoodMenu : favouriteFoodMenus) {
                    if (favFoodMenu.getFood().getFoodId() == foodMenu.getFood().getFoodId()) {
                        favouriteFoodMenus.remove(foodMenu);
                        break;
                    }

                }
            notifyDataSetChanged();
        }
    }

}
