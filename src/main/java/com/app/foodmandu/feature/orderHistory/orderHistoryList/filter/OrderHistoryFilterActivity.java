/*
 * Lets the user narrow the order history by restaurant and date range and hands the choice back to
 * the screen that opened it. onCreate wires the two date fields and the Apply button, then asks
 * OrderHistoryHttpService for the vendor list, with this activity as the listener.
 * setVendorHistoryList fills vendorList and the spinner in the same order, so a spinner position
 * indexes vendorList directly. pickDate writes startDate or endDate, and applyFilter reads those
 * along with the spinner position before finishing with RESULT_OK.
 */
package com.app.foodmandu.feature.orderHistory.orderHistoryList.filter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.foodmandu.R;
import com.app.foodmandu.feature.base.BaseActivity;
import com.app.foodmandu.feature.http.OrderHistoryHttpService;
import com.app.foodmandu.model.Restaurant;
import com.app.foodmandu.model.listener.VendorNameHistoryListener;
import com.app.foodmandu.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Filter for the past orders, opened for a result by OrderHistoryFragment with the index of the
 * restaurant chosen last ("selected_postion"). The restaurants are the ones the user ordered from
 * (user/PreviouslyOrderedVendors, "All" first); the dates are picked with DatePickerDialog.
 * Apply returns "restaurant_data" (null for "All"), "selected_postion", "start_date" and
 * "end_date" ("yyyy-MM-dd", empty when not picked).
 */
public class OrderHistoryFilterActivity extends BaseActivity implements VendorNameHistoryListener {

    private static final String EXTRA_SELECTED_POSITION = "selected_postion";
    private static final String EXTRA_RESTAURANT = "restaurant_data";
    private static final String EXTRA_START_DATE = "start_date";
    private static final String EXTRA_END_DATE = "end_date";

    /**
     * Mirrors the spinner's order, so spinner index i is vendorList index i. The list is final, so
     * it is cleared and refilled rather than replaced.
     */
    private final List<Restaurant> vendorList = new ArrayList<>();
    private Spinner spnRestaurant;
    private TextView txvStartDate;
    private TextView txvEndDate;
    /**
     * Stays empty until a date is picked, and applyFilter returns it as it is, so a date that was
     * never picked goes back as an empty string.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * The position comes from the caller, but it can only be applied once the list arrives,
     * because the spinner has no adapter before then.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBackToolbar();
        hideToolbarIcon();

        // Defaults to 0, the first entry, when the caller passes no position.
        selectedPosition = getIntent().getIntExtra(EXTRA_SELECTED_POSITION, 0);
        spnRestaurant = findViewById(R.id.spnRestaurant);
        txvStartDate = findViewById(R.id.txvStartDate);
        txvEndDate = findViewById(R.id.txvEndDate);
        Button btnApply = findViewById(R.id.btnApply);

        txvStartDate.setOnClickListener(v -> pickDate(true));
        txvEndDate.setOnClickListener(v -> pickDate(false));
        btnApply.setOnClickListener(v -> applyFilter());

        // The answer arrives later, through setVendorHistoryList or onServiceUnavailable, and the
        // spinner stays empty until then.
        new OrderHistoryHttpService(this).getPreviouslyOrderVendorList(this, this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_order_history_filter;
    }

    @Override
    public void setVendorHistoryList(List<Restaurant> vendorList, int statusCode, String message) {
        // A null list means the request failed. The message is shown, and the spinner and
        // vendorList are left as they were.
        if (vendorList == null) {
            Util.errorsDialog(this, message);
            return;
        }
        this.vendorList.clear();
        this.vendorList.addAll(vendorList);
        List<String> names = new ArrayList<>();
        for (Restaurant restaurant : vendorList) {
            names.add(restaurant.getName());
        }
        spnRestaurant.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_layout, names));
        // A stored position past the end of the new list is ignored. For example, position 5 with
        // 3 names leaves the spinner on its first entry.
        if (selectedPosition < names.size()) {
            spnRestaurant.setSelection(selectedPosition);
        }
    }

    @Override
    public void onServiceUnavailable(String message) {
        navigateToMaintenanceMode(message);
    }

    private void pickDate(boolean isStartDate) {
        // The picker always opens on today's date, not on a date picked earlier.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            // The server takes "yyyy-MM-dd"; the picker's month counts from 0.
            String date = String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
            if (isStartDate) {
                startDate = date;
                txvStartDate.setText(date);
            } else {
                endDate = date;
                txvEndDate.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void applyFilter() {
        // Returns -1 when the spinner has no selection, for example when the list never loaded.
        // That falls into the null branch below, and Math.max turns it into 0.
        int position = spnRestaurant.getSelectedItemPosition();
        Intent data = new Intent();
        // Position 0 is the "All" entry, which filters by no restaurant.
        Restaurant restaurant = position > 0 ? vendorList.get(position) : null;
        data.putExtra(EXTRA_RESTAURANT, restaurant);
        data.putExtra(EXTRA_SELECTED_POSITION, Math.max(position, 0));
        data.putExtra(EXTRA_START_DATE, startDate);
        data.putExtra(EXTRA_END_DATE, endDate);
        // The caller reads these four extras from the result Intent.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow finishes without setResult, so the caller gets RESULT_CANCELED
        // and keeps its current filter.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
