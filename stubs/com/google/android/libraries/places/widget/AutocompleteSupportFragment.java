// Stand-in for the Places SDK's AutocompleteSupportFragment (com.google.android.libraries.places:places), written
// for this project: the autocomplete service is absent under Robolectric.
package com.google.android.libraries.places.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;

import java.util.List;

/**
 * A search box. Tapping it stands for a search that finds nothing: the listener gets
 * onError(CANCELED), as when the user backs out of the search.
 */
public class AutocompleteSupportFragment extends Fragment {

    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    /** The fields a found place would carry; no search here finds one. */
    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView search = new TextView(inflater.getContext());
        search.setHint("Search");
        search.setOnClickListener(v -> search());
        return search;
    }

    /**
     * With no listener set, a tap does nothing.
     */
    private void search() {
        if (listener == null) {
            return;
        }
        listener.onError(Status.RESULT_CANCELED);
    }
}
