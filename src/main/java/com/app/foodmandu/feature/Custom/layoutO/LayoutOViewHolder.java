/*
 * Holds the four views of an item_layout_o row; ButterKnife fills the annotated fields from the
 * row view when the holder is constructed, and LayoutOAdapter writes to them on each bind.
 */
package com.app.foodmandu.feature.Custom.layoutO;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.foodmandu.R;

public class LayoutOViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.txtTitleLayoutO)
    TextView txtTitle;
    @BindView(R.id.txtSub1LayoutO)
    TextView txtSubTitle1;
    @BindView(R.id.imgLayoutO)
    ImageView image;
    @BindView(R.id.txtSub2LayoutO)
    TextView txtSubTitle2;


    LayoutOViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }
}
