/*
 * Shows suggestion rows in a RecyclerView, each with a name and an icon chosen by its value type,
 * and reports the clicked row's position to a listener. The adapter holds the list passed to its
 * constructor, so that list's size and content drive getItemCount and binding.
 */
package com.app.foodmandu.feature.UniversalSearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    /**
     * The constructor replaces this with the caller's list reference.
     */
    List<SuggestionModel> suggestionModels = new ArrayList<>();
    private final Context context;
    private SuggestionClickedListener suggestionClickedListener;

    SuggestionAdapter(Context context, List<SuggestionModel> suggestionModels) {
        this.context = context;
        this.suggestionModels = suggestionModels;
    }

    public interface SuggestionClickedListener {
        void onSuggestionClicked(int position);
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the adapter.
     */
    SuggestionAdapter setSuggestionClickedListener(SuggestionClickedListener suggestionClickedListener) {
        this.suggestionClickedListener = suggestionClickedListener;
        return this;
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.child_suggestion, parent, false);
        return new SuggestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {

        SuggestionModel model = suggestionModels.get(position);

        // Rows of type Vendor show the placeholder image; every other type shows the tag icon.
        if (model.getValueType().equals("Vendor"))
            Picasso.get().load(R.drawable.foodmandu_placeholder).into(holder.logo);
        else
            Picasso.get().load(R.drawable.ic_tag).into(holder.logo);

        holder.name.setText(model.getName());
    }

    @Override
    public int getItemCount() {
        return suggestionModels.size();
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private ImageView logo;

        SuggestionViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.id_suggestionName);
            logo = (ImageView) view.findViewById(R.id.id_sugg_preview);

            // The whole row is clickable, not just its text or icon.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position comes from getAdapterPosition at click time. The listener must be set
            // before rows can be clicked, since it is called without a null check.
            suggestionClickedListener.onSuggestionClicked(getAdapterPosition());
        }
    }
}
