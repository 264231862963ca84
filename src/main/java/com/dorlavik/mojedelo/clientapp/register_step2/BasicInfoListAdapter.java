/*
 * Shows a filterable list of Datum choices as checkbox rows and reports each row click to one
 * callback, whose interface picks the mode. A SingleChoiceItemClickCallback gets a click listener
 * set on each bind, which keeps one checked item in mCheckedChoice. A
 * MultipleChoiceItemClickCallback is served by the view holder's own listener, which toggles items
 * in mCheckedChoices. setList installs the full list and the shown list together, and the Filter
 * later replaces only the shown list, so positions index offeredChoicesFiltered while the checked
 * state is kept per item. The callback learns of each change through a ChoiceClickType and keeps
 * its own copy of the selection.
 */
package com.dorlavik.mojedelo.clientapp.register_step2;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter for lists of choosable choices (single or multiple choice, depending on the callback)
 */
public class BasicInfoListAdapter extends RecyclerView.Adapter<BasicInfoListAdapter.BasicInfoViewHolder>
        implements Filterable {

    /**
     * Its runtime type decides the mode; a plain ItemClickCallback that implements neither
     * sub-interface gets no check handling at all.
     */
    private ItemClickCallback clickCallback;
    private List<Datum> offeredChoices = new ArrayList<>();
    /**
     * The rows actually shown: setList sets it to the same list as offeredChoices, and each filter
     * result replaces it.
     */
    private List<Datum> offeredChoicesFiltered = new ArrayList<>();
    private Resources resources;

    /**
     * The single-choice item, null when nothing is checked. It stays correct when the shown list
     * changes.
     */
    private Datum mCheckedChoice;
    /**
     * The items checked in multiple-choice mode.
     */
    private final Set<Datum> mCheckedChoices = new HashSet<>();

    /**
     * Passed to the callback with each click; the SINGLE values come only from single-choice mode
     * and the others only from multiple-choice mode.
     */
    public enum ChoiceClickType {
        ADD_CHOICE, REMOVE_CHOICE,
        ADD_SINGLE_CHOICE, REMOVE_SINGLE_CHOICE
    }

    public interface ItemClickCallback {
        void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType);
    }

    public interface MultipleChoiceItemClickCallback extends ItemClickCallback {
        @Override
        void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType);
    }

    public interface SingleChoiceItemClickCallback extends ItemClickCallback {
        @Override
        void onRowClicked(Datum choiceData, BasicInfoListAdapter.ChoiceClickType choiceClickType);
    }

    public BasicInfoListAdapter( ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Both fields refer to the given list, so any active filter is dropped until the filter runs
     * again; a null list shows zero rows.
     */
    public void setList(final List<Datum> data) {
        offeredChoices = data;
        offeredChoicesFiltered = data;
        notifyDataSetChanged();
    }

    @Override
    public BasicInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.basic_choice_item, viewGroup, false);
        // Cached from the first inflated row; the holder constructor also fills it if it is still
        // null.
        if (resources == null) {
            resources = itemView.getContext().getApplicationContext().getResources();
        }
        return new BasicInfoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BasicInfoViewHolder basicInfoViewHolder, final int position) {
        final Datum currentData = offeredChoicesFiltered.get(position);
        basicInfoViewHolder.basicInfoCheckBox.setText(currentData.getDesc());
        // The checked state is set on every bind because holders are reused. Each mode keeps
        // its selection as items, so it follows the item through filtering.
        basicInfoViewHolder.basicInfoCheckBox.setChecked(currentData == mCheckedChoice
                || mCheckedChoices.contains(currentData));

        // This listener replaces the one the holder constructor set, so in single-choice mode the
        // holder's own onClick never runs for this row.
        if(clickCallback instanceof SingleChoiceItemClickCallback) {
            basicInfoViewHolder.entireRowCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // currentData is the row's item captured at bind time. Clicking the checked row
                    // clears the choice, and any other row becomes the only checked one.
                    if (currentData == mCheckedChoice) {
                        mCheckedChoice = null;
                        clickCallback.onRowClicked(currentData, ChoiceClickType.REMOVE_SINGLE_CHOICE);
                        basicInfoViewHolder.basicInfoCheckBox.setChecked(false);
                        notifyDataSetChanged();
                    } else {
                        mCheckedChoice = currentData;
                        clickCallback.onRowClicked(currentData, ChoiceClickType.ADD_SINGLE_CHOICE);
                        basicInfoViewHolder.basicInfoCheckBox.setChecked(true);
                        // The full rebind is what unchecks the previously checked row, whose
                        // holder still shows the old state; e.g. with A checked, clicking B sets
                        // mCheckedChoice to B and the rebind draws A unchecked.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as after setList(null), counts as empty.
        if (offeredChoicesFiltered != null) {
            return offeredChoicesFiltered.size();
        } else {
            return 0;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matching is a case-insensitive substring test on getDesc; e.g. query "AST" keeps
                // a row described "Master".
                String query = charSequence.toString();
                List<Datum> filteredList = new ArrayList<>();
                // An empty query returns the full list itself rather than a copy, so the shown and
                // full lists become the same object again.
                if(query.isEmpty()) {
                    filteredList = offeredChoices;
                } else if (offeredChoices != null) {
                    for(Datum d : offeredChoices) {
                        if(d.getDesc().toLowerCase().contains(query.toLowerCase()))
                            filteredList.add(d);
                    }
                }
                FilterResults results = new FilterResults();
                // filteredList can be null only when offeredChoices is null and the query is
                // empty.
                results.count = filteredList == null ? 0 : filteredList.size();
                results.values = filteredList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The Filter runs performFiltering on a worker thread and this method on the main
                // thread. Only the shown list changes, so checked items are drawn checked again
                // when they reappear.
                offeredChoicesFiltered = (List<Datum>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * The callers enable stable ids, and the id is the row's position in the shown list, so ids
     * shift when a filter changes that list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class BasicInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckBox basicInfoCheckBox;
        private CardView entireRowCardView;

        BasicInfoViewHolder(View view) {
            super(view);
            this.basicInfoCheckBox =  view.findViewById(R.id.choice_checkbox);
            this.entireRowCardView = view.findViewById(R.id.entire_row_basic_choice);
            entireRowCardView.setOnClickListener(this);

            if (resources == null)
                resources =  view.getResources();
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION occurs while the adapter is updating, such as between
            // notifyDataSetChanged and the next layout; such clicks are dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                final Datum currentData = getCurrentRowInfo(getAdapterPosition());

                if (clickCallback instanceof BasicInfoListAdapter.MultipleChoiceItemClickCallback) {
                    // For multiple choice the click toggles the checkbox and the item's entry
                    // in mCheckedChoices.
                    if (this.basicInfoCheckBox.isChecked()) {
                        this.basicInfoCheckBox.setChecked(false);
                        mCheckedChoices.remove(currentData);
                        clickCallback.onRowClicked(currentData, ChoiceClickType.REMOVE_CHOICE);
                    }
                    else if(!this.basicInfoCheckBox.isChecked()) {
                        this.basicInfoCheckBox.setChecked(true);
                        mCheckedChoices.add(currentData);
                        clickCallback.onRowClicked(currentData, ChoiceClickType.ADD_CHOICE);
                    }
                }
            }
        }
    }

    /**
     * Indexes the shown list, so the position must come from the current adapter state.
     */
    private Datum getCurrentRowInfo(int position) {
        return this.offeredChoicesFiltered.get(position);
    }


}
