/*
 * Supplies a RecyclerView with a fixed set of four rows inflated from item_recycle_2; it holds no
 * data, and binding leaves each row as inflated.
 */
package com.app.foodmandu.feature.Custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;

public class LargeLogoImageAdapter extends RecyclerView.Adapter<LargeLogoImageAdapter.LargeLogoImageViewHolder> {
    private Context context;

    public LargeLogoImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public LargeLogoImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.item_recycle_2, parent, false);
        return new LargeLogoImageViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The row count is a constant four and depends on no data.
        return 4;
    }

    @Override
    public void onBindViewHolder(LargeLogoImageViewHolder holder, int position) {

    }

    class LargeLogoImageViewHolder extends RecyclerView.ViewHolder {

        public LargeLogoImageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
