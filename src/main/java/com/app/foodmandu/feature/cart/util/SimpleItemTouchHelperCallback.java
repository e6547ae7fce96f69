/*
 * Adds swipe-to-delete behaviour to RecyclerView rows. A swipe is reported to the adapter as
 * onItemDismiss. A drag, which only starts if the code starts one because long-press drag is off,
 * is reported as onItemMove. While the user swipes, each frame fades the row and slides it with
 * the finger. It also paints a red strip with a delete icon on the side that the swipe uncovers.
 * setType can limit swiping to one view type.
 */
package com.app.foodmandu.feature.cart.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.app.foodmandu.R;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public static final float ALPHA_FULL = 1.0f;

    private final Paint paint = new Paint();
    private final ItemTouchHelperAdapter mAdapter;
    private final Context mContext;
    /**
     * A value of -1 means "no type set". With -1, getMovementFlags allows swiping on every row.
     */
    private int mType = -1;


    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, Context context) {
        mAdapter = adapter;
        mContext = context;
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public SimpleItemTouchHelperCallback setType(int type){
        mType = type;

        return this;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Up and down drag flags are still declared. With this returning false, a drag happens
        // only if it is started in code.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // swiping is allowed for every view type when no type is set, otherwise only for the set type
        final int swipeFlags = viewHolder.getItemViewType() == mType || mType ==-1 ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // The adapter is told about the move and does any reordering itself. Returning false tells
        // ItemTouchHelper that no move was completed here.
        return false;
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // Only the adapter position is passed on. The adapter decides what the dismissal does.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            final View itemView = viewHolder.itemView;
            // The row fades as it moves. Example: with a width of 1000 and dX of 250, alpha is
            // 0.75; at a full-width swipe it reaches 0.
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            //Fade out the view as it is swiped out of the parent's bounds
            itemView.setAlpha(alpha);
            itemView.setTranslationX(dX);
            // width is one third of the row height and sets the icon box. Example: a height of 150
            // gives 50, so the icon fills a 50-pixel square inset 50 from the top, the bottom and
            // the edge the swipe uncovers.
            final float width = ((float) itemView.getBottom() - itemView.getTop()) / 3F;
            // A positive dX means a swipe toward the right, which uncovers the left edge. The
            // strip is drawn from the row's left edge to x = dX.
            if (dX > 0) {
                paint.setColor(Color.parseColor("#D32F2F"));
                RectF background = new RectF((float) itemView.getLeft(), (float) itemView.getTop(), dX,
                        (float) itemView.getBottom());
                c.drawRect(background, paint);

                Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_delete_item_white);
                RectF icon_dest;
                icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width,
                        itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                c.drawBitmap(icon, null, icon_dest, paint);
            } else {
                paint.setColor(Color.parseColor("#D32F2F"));
                RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(),
                        (float) itemView.getRight(), (float) itemView.getBottom());
                c.drawRect(background, paint);
                Bitmap icon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_delete_item_white);
                RectF icon_dest = new RectF((float) itemView.getRight() - 2 * width, (float) itemView.getTop() + width,
                        (float) itemView.getRight() - width, (float) itemView.getBottom() - width);
                c.drawBitmap(icon, null, icon_dest, paint);
            }
        }
        // Runs for every action state, so drags and the end of a swipe still get the default
        // drawing after the custom painting.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
