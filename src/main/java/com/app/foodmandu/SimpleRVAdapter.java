/*
 * Shows category shortcuts in a RecyclerView, one row per item with its title and a Picasso-loaded
 * icon, and reports a tapped row's category id to the hosting context. The item list and listener
 * are static, so the latest constructor call replaces them for every instance, and the view holder
 * reads them directly on tap.
 */
package com.app.foodmandu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.model.listener.CategoryItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SimpleRVAdapter extends RecyclerView.Adapter<SimpleRVAdapter.SimpleViewHolder> {
    private final Context context;
    private static List<CategoryItem> dataSource;
    private static ShortCutClickListener shortCutClickListener;

    public interface ShortCutClickListener {
        void onShortCutClicked(long categoryId);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ImageView menuIcon;

        SimpleViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textView = itemView.findViewById(R.id.id_shortcut_text);
            menuIcon = itemView.findViewById(R.id.id_menuicon);
        }

        @Override
        public void onClick(View v) {
            // Position is read at tap time, so the id matches the row as currently bound.
            shortCutClickListener.onShortCutClicked(dataSource.get(getAdapterPosition()).getcategoryId());
        }
    }

    public SimpleRVAdapter(Context context, List<CategoryItem> dataArgs) {
        this.context = context;
        dataSource = dataArgs;
        // The context must implement ShortCutClickListener; otherwise this cast throws
        // ClassCastException when the adapter is built.
        shortCutClickListener = (ShortCutClickListener) context;
    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_cat_shortcut, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        holder.textView.setText(dataSource.get(position).getTitle());
        // getMenuIcon must not return null; an empty string shows the bundled placeholder, any
        // other value goes to Picasso as a path or URL.
        if (dataSource.get(position).getMenuIcon().isEmpty()) {
            Picasso.get().load(R.drawable.foodmandu_placeholder)
                    .into(holder.menuIcon);
        } else Picasso.get().load(dataSource.get(position).getMenuIcon())
                .into(holder.menuIcon);
    }

    @Override
    public int getItemCount() {
        return dataSource.size();
    }

    public void refreshList(ArrayList<CategoryItem> categoryItems) {
        // Clears and refills the list the constructor received, so the caller's list sees the new
        // items too.
        dataSource.clear();
        dataSource.addAll(categoryItems);
        notifyDataSetChanged();
    }
}
