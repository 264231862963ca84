/*
 * Shows Datum descriptions as checkbox rows and reports each check or uncheck to a callback, with
 * the selection mode picked from the callback's type. With a SingleChoiceItemClickCallback, at
 * most one position is kept in mCheckedPostion, and the row listener is installed fresh on each
 * bind. With a MultipleChoiceItemClickCallback, a set of positions is kept, and the toggle runs in
 * the holder's own onClick. Selection is stored by position, not by item, and onBindViewHolder
 * restores each checkbox from that state. Every change is reported as a Datum plus a
 * ChoiceClickType.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchBarListAdapter extends RecyclerView.Adapter<SearchBarListAdapter.BasicInfoViewHolder> {

    private List<Datum> offeredChoices;
    private Resources resources;
    /**
     * -1 matches RecyclerView.NO_POSITION, meaning no single choice is checked.
     */
    int mCheckedPostion = -1; // For managing single checked item only
    private final Set<Integer> mCheckedPositions = new HashSet<>(); // For multiple choice only

    private ItemClickCallback clickCallback;

    public SearchBarListAdapter(ItemClickCallback clickCallback) {
        this.offeredChoices = new ArrayList<>();
        this.clickCallback = clickCallback;

        notifyDataSetChanged();
    }

    /**
     * Setting the offeredChoices data source for the adapter
     */
    public void setList(List<Datum> offeredChoices) {
        // The single-choice position is not reset here, so the same index stays checked in the new
        // list. Multiple-choice rows start unchecked, as the callers clear that selection first.
        mCheckedPositions.clear();
        this.offeredChoices = offeredChoices;
        notifyDataSetChanged();
    }

    @Override
    public BasicInfoViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_bar_choice_item, parent, false);

        if (resources == null)
            resources = view.getContext().getApplicationContext().getResources();

        return new BasicInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BasicInfoViewHolder basicInfoViewHolder, final int position) {
        // position is captured by the listener built below, and every single-choice click calls
        // notifyDataSetChanged. Each row therefore gets rebound and receives a listener holding
        // its current position.
        final Datum currentData = offeredChoices.get(position);

        // setting the text info
        basicInfoViewHolder.basicInfoCheckBox.setText(currentData.getDesc());
        // Holders are reused, so the checked state is set again from the stored choice on every
        // bind.
        basicInfoViewHolder.basicInfoCheckBox.setChecked(clickCallback instanceof MultipleChoiceItemClickCallback
                ? mCheckedPositions.contains(position) : position == mCheckedPostion);

        //Single choice activity logic aka 1 or none

        if (clickCallback instanceof SingleChoiceItemClickCallback) {
            basicInfoViewHolder.entireRowCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the checked row clears the choice. For example, with mCheckedPostion
                    // at 2, tapping row 2 sets it to NO_POSITION and sends REMOVE_SINGLE_CHOICE.
                    // Tapping row 4 instead sets it to 4 and sends ADD_SINGLE_CHOICE.
                    if (position == mCheckedPostion) {
                        // Remove way

                        mCheckedPostion = RecyclerView.NO_POSITION;

                        // Notify
                        clickCallback.onRowClicked(currentData, ChoiceClickType.REMOVE_SINGLE_CHOICE);

                        // UI
                        basicInfoViewHolder.basicInfoCheckBox.setChecked(false);
                        notifyDataSetChanged();
                    } else {
                        // Normal way

                        // Just singular choices allowed mode
                        mCheckedPostion = position;

                        // Notify
                        clickCallback.onRowClicked(currentData, ChoiceClickType.ADD_SINGLE_CHOICE);

                        // UI
                        basicInfoViewHolder.basicInfoCheckBox.setChecked(true);
                        // A full rebind is needed so the previously checked row, such as row 2
                        // above, redraws unchecked.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return offeredChoices.size();
    }

    private Datum getCurrentRowInfo(int adapterPosition) {
        return offeredChoices.get(adapterPosition);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an id follows the row index and not the Datum it shows.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never reused across different
        // positions. onCreateViewHolder inflates the same layout whatever the type.
        return position;
    }

    public interface ItemClickCallback {
        void onRowClicked(Datum offeredChoice, ChoiceClickType choiceClickType);
    }

    /**
     * ADD_CHOICE and REMOVE_CHOICE come from multiple-choice mode; the _SINGLE_ pair comes from
     * single-choice mode.
     */
    public enum ChoiceClickType {
        ADD_CHOICE, REMOVE_CHOICE, ADD_SINGLE_CHOICE, REMOVE_SINGLE_CHOICE
    }


    //View holder
    class BasicInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckBox basicInfoCheckBox;
        private RelativeLayout entireRowCardView;

        BasicInfoViewHolder(View itemView) {
            super(itemView);

            basicInfoCheckBox = (CheckBox) itemView.findViewById(R.id.choice_checkbox_search_bar);
            entireRowCardView = (RelativeLayout) itemView.findViewById(R.id.entire_row_search_bar);
            // In single-choice mode, this listener is replaced at bind time by the anonymous one
            // in onBindViewHolder. For a callback of neither subtype, onClick below does nothing.
            entireRowCardView.setOnClickListener(this);

            if (resources == null)
                resources = itemView.getResources();
        }

        @Override
        public void onClick(View view) {
            int itemPosition = getAdapterPosition();

            if (itemPosition == RecyclerView.NO_POSITION)
                return;

            final Datum currentRowInfo = getCurrentRowInfo(getAdapterPosition());

            if (clickCallback instanceof MultipleChoiceItemClickCallback) {
                // Multiple choice activity logic

                if (basicInfoCheckBox.isChecked()) {
                    // remove way

                    basicInfoCheckBox.setChecked(false);
                    // The int is boxed to an Integer, so this removes the position value from the
                    // set, not an element by index.
                    mCheckedPositions.remove(itemPosition);

                    clickCallback.onRowClicked(currentRowInfo, ChoiceClickType.REMOVE_CHOICE);
                } else if (!basicInfoCheckBox.isChecked()) {
                    // normal way

                    basicInfoCheckBox.setChecked(true);
                    mCheckedPositions.add(itemPosition);

                    clickCallback.onRowClicked(currentRowInfo, ChoiceClickType.ADD_CHOICE);
                }
            }
        }
    }


    /**
     * Both sub-interfaces redeclare the same method and add nothing else. They serve as markers
     * that the instanceof checks use to choose single- or multiple-choice behaviour.
     */
    public interface MultipleChoiceItemClickCallback extends ItemClickCallback {
        void onRowClicked(Datum offeredChoice, ChoiceClickType choiceClickType);
    }

    public interface SingleChoiceItemClickCallback extends ItemClickCallback {
        void onRowClicked(Datum offeredChoice, ChoiceClickType choiceClickType);
    }

}
