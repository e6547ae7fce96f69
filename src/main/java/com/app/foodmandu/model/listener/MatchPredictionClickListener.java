/*
 * Each of the three choices in a row has its own callback, so the row never passes a code for the
 * pick.
 */
package com.app.foodmandu.model.listener;

/** Picks in a match prediction row; position is the row. */
public interface MatchPredictionClickListener {
    void onFirstTeamClicked(int position);

    void onSecondTeamClicked(int position);

    void onDrawSelected(int position);
}
