package com.dorlavik.mojedelo.clientapp.utils;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe control for the job lists: swiping a row left calls onLeftClicked (apply) and swiping it right
 * calls onRightClicked (save), with the row's adapter position.
 * The swipe acts at once; the row slides back and the action decides what happens to it.
 */
public class RecomendedRecyclerSwipeController extends ItemTouchHelper.Callback {

    private final SwipeControllerActions buttonsActions;
    /**
     * The list being swiped; ItemTouchHelper passes it to getMovementFlags before any swipe.
     */
    private RecyclerView recyclerView;

    public RecomendedRecyclerSwipeController(SwipeControllerActions buttonsActions) {
        this.buttonsActions = buttonsActions;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Rebinding the row brings it back from off screen before the action runs, so an action
        // that removes the row later still finds it at this position.
        recyclerView.getAdapter().notifyItemChanged(position);
        if (direction == ItemTouchHelper.LEFT) {
            buttonsActions.onLeftClicked(position);
        } else if (direction == ItemTouchHelper.RIGHT) {
            buttonsActions.onRightClicked(position);
        }
    }

    /**
     * Called from the list's ItemDecoration on every draw pass. The swipe acts without buttons,
     * so there is nothing to draw.
     */
    public void onDraw(Canvas c) {
    }
}
