/*
 * Shows one of two lists on the search screen: live suggestions built from a JSON array passed to
 * setupAdapter, or trending sections parsed from JSON text cached in Prefs. changeTrending
 * switches which RecyclerView is visible, and when it shows trending it reloads the vendor or item
 * data chosen by HostActivity.SEARCH_SELECTION. Tapping a suggestion or trending row either opens
 * the restaurant detail screen or starts UniversalSearchActivity with extras describing the chosen
 * value, then finishes the current activity. The host activity must implement OnFragmentReady,
 * because onCreate casts the context saved in onAttach and calls it.
 */
package com.app.foodmandu.feature.UniversalSearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.app.foodmandu.Log.Logger;
import com.app.foodmandu.R;
import com.app.foodmandu.feature.RestaurantDetail.RestaurantDetailActivityK;
import com.app.foodmandu.feature.base.MasterFragment;
import com.app.foodmandu.feature.shared.base.BasePresenter;
import com.app.foodmandu.model.TrendingResponse;
import com.app.foodmandu.util.KeyboardUtils;
import com.app.foodmandu.util.Util;
import com.app.foodmandu.util.customView.HorizontalDividerItemDecoration;
import com.app.foodmandu.util.prefs.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionFragment extends MasterFragment implements SuggestionAdapter.SuggestionClickedListener {

    /**
     * Extra key whose value is VALUE_AUTOSUGGESTION or VALUE_USERINPUT; gotoUniversalSearch picks
     * between them from the position it receives.
     */
    public static String INTENT_INTERACTION_MODE = "intent_interaction_mode";
    public static String VALUE_AUTOSUGGESTION = "AutoSuggest";
    public static String VALUE_USERINPUT = "UserInput";
    public static String INTENT_SUGGESTION_VALUE = "intent_suggestion_value";
    public static String INTENT_VENDOR_ITEM = "intent_vendor_item";
    public static String INTENT_LOAD_ITEM = "intent_load_item";
    SuggestionAdapter adapter;
    RecyclerView sugggestion_recycler, trendingRecycler;
    LinearLayoutManager layoutManager;
    List<SuggestionModel> suggestionModels = new ArrayList<>();
    SuggestionModel[] suggestions;
    /**
     * The array last passed to setupAdapter; onSuggestionClicked indexes it with the row position,
     * so it must stay in the same order as suggestionModels.
     */
    JSONArray finalResponse;
    private static final String TAG = "SuggestionFragment";
    /**
     * JSON keys read from each suggestion object in setupAdapter and onSuggestionClicked.
     */
    public static String ATTR_VALUETYPE = "ValueType";
    public static String ATTR_VALUE = "Value";
    public static String ATTR_DISPLAYTEXT = "DisplayText";
    public static String ATTR_ITEM = "Item";
    OnFragmentReady onFragmentReady;
    Type listType;
    String JsonData = "", ItemJsonData = "";
    private Context context;

    private SectionedRecyclerViewAdapter sectionAdapter;
    List<TrendingResponse> trendingResponses = new ArrayList<>();
    List<String> heading = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        return new BasePresenter();
    }

    public static SuggestionFragment getInstance() {
        final SuggestionFragment fragment = new SuggestionFragment();

        final Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so context already holds the host here; a host that does
        // not implement OnFragmentReady makes this cast throw ClassCastException.
        onFragmentReady = (OnFragmentReady) context;
        onFragmentReady.onFragmentReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SuggestionAdapter(context, suggestionModels);
        adapter.setSuggestionClickedListener(this);
        sectionAdapter = new SectionedRecyclerViewAdapter();

        // Both lists are looked up in the activity's view hierarchy rather than in the view this
        // fragment inflates, so these ids must exist there once the activity is created.
        trendingRecycler = getActivity().findViewById(R.id.id_trending);
        sugggestion_recycler = getActivity().findViewById(R.id.id_suggestions);
        trendingRecycler.setAdapter(sectionAdapter);
        sugggestion_recycler.setAdapter(adapter);
        trendingRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sugggestion_recycler.setLayoutManager(mLayoutManager);
        sugggestion_recycler.addItemDecoration(
                new HorizontalDividerItemDecoration(getActivity()));

        sugggestion_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SETTLING means a fling is still moving the list, so the keyboard is hidden as
                // soon as the user flings the suggestions.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    new KeyboardUtils(getActivity())
                            .hideSoftKeyboard(getActivity().findViewById(R.id.toolbar_actionbar));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the context saved in onAttach instead of the supplied inflater.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vendoritem, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Reads no network data; it parses trending JSON cached in Prefs, vendor data when
     * SEARCH_SELECTION is 0 and item data for any other value. An exception is only printed; for
     * example, a Gson parse failure is thrown before parseData touches the sections, so the
     * previous sections stay on screen.
     */
    private void callApi() {
        try {
            JsonData = Prefs.getString("VendorJsonData", "");
            ItemJsonData = Prefs.getString("ItemJsonData", "");
            Logger.d(TAG, JsonData + "\n" + ItemJsonData);
            if (HostActivity.SEARCH_SELECTION == 0) {
                parseData(JsonData);
            } else {
                parseData(ItemJsonData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void changeTrending(boolean b) {
        // The lists are assigned in onActivityCreated, so calls made before the fragment is added
        // return early instead of touching null views.
        if (!isAdded()) return;
        if (b) {
            callApi();
            sugggestion_recycler.setVisibility(View.GONE);
            trendingRecycler.setVisibility(View.VISIBLE);
        } else {
            trendingRecycler.setVisibility(View.GONE);
            sugggestion_recycler.setVisibility(View.VISIBLE);
        }
    }

    public void parseData(String data) {
        try {
            if (trendingResponses != null) trendingResponses.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        listType = new TypeToken<List<TrendingResponse>>() {
        }.getType();
        // The Gson result replaces the cleared list; a null or empty result leaves the adapter
        // with no sections after removeAllSections.
        trendingResponses = new Gson().fromJson(data, listType);
        sectionAdapter.removeAllSections();
        if (trendingResponses != null && !trendingResponses.isEmpty())
            for (int i = 0; i < trendingResponses.size(); i++) {
                Logger.d(TAG + "TrendingData", trendingResponses.get(i).getHeading() + " " + trendingResponses.get(i).getItems());
                // Each parsed entry becomes one NewsSection: its heading is the section header and
                // its items are the rows.
                sectionAdapter.addSection(new NewsSection(trendingResponses.get(i).getHeading(),
                        trendingResponses.get(i).getItems()));
            }
        sectionAdapter.notifyDataSetChanged();
    }


    public interface OnFragmentReady {
        void onFragmentReady();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        sendScreenName("Auto Suggestions");
    }

    /**
     * Rebuilds the suggestion rows from the array: the name comes from Item when that key exists,
     * otherwise from DisplayText, and ValueType is always read. If an object lacks a required key,
     * JSONException stops the loop, so only the earlier rows are kept and notifyDataSetChanged is
     * skipped, although finalResponse already holds the whole array.
     */
    public void setupAdapter(JSONArray response) {
        suggestionModels.clear();
        finalResponse = response;
        try {

            for (int i = 0; i < response.length(); i++) {
                JSONObject jsonObject = finalResponse.getJSONObject(i);
                SuggestionModel model = new SuggestionModel();
                if (jsonObject.has(ATTR_ITEM))
                    model.setName(jsonObject.getString(ATTR_ITEM));
                else
                    model.setName(jsonObject.getString(ATTR_DISPLAYTEXT));
                model.setValueType(jsonObject.getString(ATTR_VALUETYPE));
                suggestionModels.add(model);
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the tapped object in finalResponse. Objects with Item search for that text
     * with vendor false. Otherwise Category stores Value in HostActivity.search_query_food and
     * searches with vendor true, and Vendor opens the restaurant detail with Value as vendorId.
     * Both of these first check the network, and any other ValueType does nothing. A JSONException
     * is ignored, so the tap has no effect.
     */
    @Override
    public void onSuggestionClicked(int position) {
        try {
            if (finalResponse.getJSONObject(position).has(ATTR_ITEM)) {
                gotoUniversalSearch(position, false, finalResponse.getJSONObject(position).getString(ATTR_ITEM), false);
                return;
            }
            switch (finalResponse.getJSONObject(position).getString(ATTR_VALUETYPE)) {
                case "Category":
                    if (Util.isNetworkAvailable(context)) {
                        HostActivity.search_query_food = finalResponse.getJSONObject(position).getString(ATTR_VALUE);
                        gotoUniversalSearch(position, true, finalResponse.getJSONObject(position).getString(ATTR_VALUE), false);
                    } else
                        Util.networkErrorMessage(context);
                    break;
                case "Vendor":
                    if (Util.isNetworkAvailable(context)) {
                        Intent intent = new Intent(context, RestaurantDetailActivityK.class);
                        intent.putExtra("vendorId", finalResponse.getJSONObject(position).getString(ATTR_VALUE));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    } else
                        Util.networkErrorMessage(context);

                    break;
            }
        } catch (JSONException e) {
        }
    }

    /**
     * A position of -1 marks text the user typed, and any other position marks an autosuggestion;
     * for example, tapping row 3 sends AutoSuggest. The intent clears activities above
     * UniversalSearchActivity, and the current activity finishes with no-change animations, so the
     * new screen replaces this one.
     */
    public void gotoUniversalSearch(int position, boolean vendor, String value, boolean loadItem) {
        Intent intent = new Intent(getActivity(), UniversalSearchActivity.class);
        intent.putExtra(INTENT_SUGGESTION_VALUE, value);
        intent.putExtra(INTENT_INTERACTION_MODE, position == -1 ? VALUE_USERINPUT : VALUE_AUTOSUGGESTION);
        intent.putExtra(INTENT_VENDOR_ITEM, vendor);
        intent.putExtra(INTENT_LOAD_ITEM, loadItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        showLoading();
        startActivity(intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.no_change, R.anim.no_change);
    }

    /**
     * One section of the trending list: a header showing title, and one row per string. addAll
     * copies the elements, so later changes to the caller's list do not alter the section.
     */
    public class NewsSection extends StatelessSection {
        String title;
        List<String> list = new ArrayList<>();

        public NewsSection(String title, List<String> list) {
            super(R.layout.section_header, R.layout.section_item);
            this.title = title;
            this.list.addAll(list);
        }

        @Override
        public int getContentItemsTotal() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Only the text before the first '|' is shown, with its first letter upper-cased; for
            // example, "momo|x" shows "Momo". The part before '|' must be non-empty for
            // substring(0, 1).
            String[] tempList = list.get(position).split("\\|");
            String string = tempList[0].substring(0, 1).toUpperCase() + tempList[0].substring(1);
            itemHolder.tvHeader.setText(string);
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderViewHolder(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            headerHolder.tvTitle.setText(title);
        }
    }

    /**
     * A tap searches for the displayed, capitalised text, with the vendor flag set when
     * SEARCH_SELECTION is 0. getAdapterPosition counts headers across all sections and only
     * affects the interaction mode; RecyclerView.NO_POSITION is -1, so it would be sent as user
     * input.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final View rootView;
        private final TextView tvHeader;

        ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            this.tvHeader = (TextView) itemView.findViewById(R.id.tvItem);
           itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            gotoUniversalSearch(getAdapterPosition(), HostActivity.SEARCH_SELECTION == 0,
                    tvHeader.getText().toString(), false);
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvTitle;

        public HeaderViewHolder(View view) {
            super(view);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }
    }
}
