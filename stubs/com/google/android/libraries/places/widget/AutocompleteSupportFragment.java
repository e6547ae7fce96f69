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

import java.util.ArrayList;
import java.util.List;

/**
 * A search box. Tapping it stands for a search: the listener gets the place a test or the start
 * gave to {@link #setTestPlace} (with only the asked-for fields), or onError(CANCELED) when none
 * was given, as when the user backs out of the search.
 */
public class AutocompleteSupportFragment extends Fragment {

    private static Place testPlace;

    private PlaceSelectionListener listener;
    private List<Place.Field> fields = new ArrayList<>();

    /** The place the next search finds; null makes searches end cancelled. */
    public static void setTestPlace(Place place) {
        testPlace = place;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public AutocompleteSupportFragment setPlaceFields(List<Place.Field> placeFields) {
        fields = new ArrayList<>(placeFields);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView search = new TextView(inflater.getContext());
        search.setHint("Search");
        search.setOnClickListener(v -> search());
        return search;
    }

    private void search() {
        if (listener == null) {
            return;
        }
        if (testPlace == null) {
            listener.onError(Status.RESULT_CANCELED);
            return;
        }
        listener.onPlaceSelected(Place.builder()
                .setId(fields.contains(Place.Field.ID) ? testPlace.getId() : null)
                .setName(fields.contains(Place.Field.NAME) ? testPlace.getName() : null)
                .setAddress(fields.contains(Place.Field.ADDRESS) ? testPlace.getAddress() : null)
                .setLatLng(fields.contains(Place.Field.LAT_LNG) ? testPlace.getLatLng() : null)
                .build());
    }
}
