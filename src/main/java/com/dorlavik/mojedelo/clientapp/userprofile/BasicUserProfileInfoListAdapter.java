/*
 * RecyclerView adapter that shows Datum descriptions as checkbox rows and reports every selection
 * change to a callback. The callback's runtime type picks the mode. A
 * MultipleChoiceItemClickCallback gets ADD_CHOICE and REMOVE_CHOICE per row. A
 * SingleChoiceItemClickCallback gets ADD_SINGLE_CHOICE and REMOVE_SINGLE_CHOICE, with one checked
 * position kept in mCheckedPostion. An earlier selection given through
 * setPreviouslySelectedChoices is matched by id when rows are bound and reported back as if
 * tapped. setList supplies the rows, and the Filter narrows the shown list by description.
 */
package com.dorlavik.mojedelo.clientapp.userprofile;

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
import java.util.List;

public class BasicUserProfileInfoListAdapter extends RecyclerView.Adapter<BasicUserProfileInfoListAdapter.BasicInfoViewHolder> implements Filterable {

    /**
     * Run each time the last row is bound, for example to fetch more rows; when null, nothing
     * happens.
     */
    public Runnable showingLastElement;
    private List<Datum> offeredChoices = new ArrayList<>();
    /**
     * The rows actually shown. It is the same list as offeredChoices until a non-empty filter
     * query replaces it.
     */
    private List<Datum> offeredChoicesFiltered = new ArrayList<>();
    private List<Datum> previouslySelectedChoices = new ArrayList<>();
    private ItemClickCallback clickCallback;
    /**
     * Position in the shown list of the single checked row, or -1 for none.
     */
    int mCheckedPostion = -1;
    /**
     * Set on any row tap and cleared by setPreviouslySelectedChoices; read through
     * shouldEnableSaveButton.
     */
    boolean enableSaveButton = false;

    private Resources resources;
    public interface MultipleChoiceItemClickCallback extends ItemClickCallback {
        void onRowClicked(Datum choiceData, ChoiceClickType buttonClickType);
    }

    public interface SingleChoiceItemClickCallback extends ItemClickCallback {
        void onRowClicked(Datum choiceData, ChoiceClickType buttonClickType);
    }

    public enum ChoiceClickType {
        ADD_CHOICE,
        REMOVE_CHOICE,
        ADD_SINGLE_CHOICE,
        REMOVE_SINGLE_CHOICE,
    }

    /**
     * Applies an ADD_CHOICE or REMOVE_CHOICE to a screen's selection. Earlier choices are other
     * objects than the rows, so entries are matched by id, and each id is kept once.
     */
    public static void applyMultipleChoice(List<Datum> selected, Datum choice, ChoiceClickType choiceClickType) {
        boolean isInList = false;
        // Walks backward so removing index i does not shift entries still to be visited: ids [5,
        // 7, 5] with a REMOVE_CHOICE of 5 drop index 2, then index 0, leaving [7].
        for (int i = selected.size() - 1; i >= 0; i--) {
            if (selected.get(i).getId().equals(choice.getId())) {
                isInList = true;
                if (choiceClickType == ChoiceClickType.REMOVE_CHOICE)
                    selected.remove(i);
            }
        }
        // An id already present makes ADD_CHOICE a no-op. If a caller applies repeated reports of
        // the same row here, as bind makes for preselected rows, that row is added only once.
        if (choiceClickType == ChoiceClickType.ADD_CHOICE && !isInList)
            selected.add(choice);
    }

    public interface ItemClickCallback {
        void onRowClicked(Datum choiceData, ChoiceClickType buttonClickType);
    }

    public BasicUserProfileInfoListAdapter(ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Stores the caller's list itself as both the full and shown lists and redraws; any earlier
     * filter result is discarded.
     */
    public void setList(List<Datum> data) {
        offeredChoices = data;
        offeredChoicesFiltered = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only ever reused for
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public BasicInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View basicInfoRow = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basic_choice_item, viewGroup, false);

        if (resources == null)
            resources = basicInfoRow.getContext().getApplicationContext().getResources();

        return new BasicInfoViewHolder(basicInfoRow);
    }

    @Override
    public void onBindViewHolder(final BasicInfoViewHolder basicInfoViewHolder, final int index) {
        Datum data = offeredChoicesFiltered.get(index);
        // index + 1 >= size holds only for the last row, e.g. index 9 of 10.
        if (index + 1 >= offeredChoicesFiltered.size())
            if (showingLastElement != null)
                showingLastElement.run();
        basicInfoViewHolder.basicInfoCheckBox.setText(data.getDesc());

        // In multiple-choice mode, a row whose id is in the earlier selection is reported as
        // ADD_CHOICE and checked on every bind. The checkbox is only touched here while an earlier
        // selection exists.
        if (clickCallback instanceof MultipleChoiceItemClickCallback)
            if (previouslySelectedChoices != null && !previouslySelectedChoices.isEmpty()) {
                boolean isChecked = false;

                for (Datum previouslySelectedData : previouslySelectedChoices) {
                    if (previouslySelectedData.getId().equals(data.getId())) {
                        clickCallback.onRowClicked(data, ChoiceClickType.ADD_CHOICE);
                        isChecked = true;
                    }
                }
                basicInfoViewHolder.basicInfoCheckBox.setChecked(isChecked);
            }
        if (clickCallback instanceof SingleChoiceItemClickCallback) {
            // Reflects the tapped position first; a pending earlier selection below may override
            // it.
            basicInfoViewHolder.basicInfoCheckBox.setChecked(index == mCheckedPostion);

            // The first matching row clears the earlier selection, so it is restored only once.
            // While one is pending, rows that do not match are shown unchecked.
            if (previouslySelectedChoices != null && !previouslySelectedChoices.isEmpty()) {
                boolean isChecked = false;

                for (Datum previouslySelectedData : previouslySelectedChoices) {
                    if (previouslySelectedData.getId().equals(data.getId())) {
                        previouslySelectedChoices.clear();
                        clickCallback.onRowClicked(data, ChoiceClickType.ADD_SINGLE_CHOICE);
                       isChecked = true;
                        // the list was just cleared, so iteration must stop here
                        break;
                    }
                }

                if(isChecked) {
                    mCheckedPostion = index;
                }
                basicInfoViewHolder.basicInfoCheckBox.setChecked(isChecked);
            }

        }

    }

    @Override
    public int getItemCount() {
        // The shown list can be null after a filter publishes a null full list, which counts as no
        // rows.
        if (offeredChoicesFiltered != null)
            return offeredChoicesFiltered.size();
        else return 0;
    }

    private Datum getCurrentRowInfo(int position) {
        return offeredChoicesFiltered.get(position);
    }

    public boolean shouldEnableSaveButton() {
        return enableSaveButton;
    }

    /**
     * A null or empty list is ignored and the current one kept. The list object is kept, not
     * copied, so the single-choice clear during bind empties the caller's list too. The save flag
     * is reset either way.
     */
    public void setPreviouslySelectedChoices(List<Datum> previouslySelectedChoices) {
        if (previouslySelectedChoices != null && !previouslySelectedChoices.isEmpty()) {
            this.previouslySelectedChoices = previouslySelectedChoices;
            notifyDataSetChanged();
        }
        enableSaveButton = false;
    }

    class BasicInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckBox basicInfoCheckBox;
        private CardView entireRowCardView;

        BasicInfoViewHolder(View itemView) {
            super(itemView);
            basicInfoCheckBox = itemView.findViewById(R.id.choice_checkbox);
            entireRowCardView = itemView.findViewById(R.id.entire_row_basic_choice);
            entireRowCardView.setOnClickListener(this);
            if (resources == null)
                resources = itemView.getResources();
        }

        @Override
        public void onClick(View view) {
            enableSaveButton = true;
            int currentRowPosition = getAdapterPosition();
            // NO_POSITION means the holder has no current place in the data, such as during a
            // pending update, so the tap does nothing beyond setting the save flag.
            if (currentRowPosition != RecyclerView.NO_POSITION) {
                Datum currentRowData = getCurrentRowInfo(getAdapterPosition());
                if (clickCallback instanceof MultipleChoiceItemClickCallback) {
                    // The checkbox's own state decides between add and remove, and it is flipped
                    // here before the callback is told.
                    if (basicInfoCheckBox.isChecked()) {
                        basicInfoCheckBox.setChecked(false);
                        // Only this adapter's copy loses the row; the caller's list stays as it was.
                        if (previouslySelectedChoices != null) {
                            previouslySelectedChoices = new ArrayList<>(previouslySelectedChoices);
                            applyMultipleChoice(previouslySelectedChoices, currentRowData, ChoiceClickType.REMOVE_CHOICE);
                        }
                        clickCallback.onRowClicked(currentRowData, ChoiceClickType.REMOVE_CHOICE);
                    } else if (!basicInfoCheckBox.isChecked()) {
                        basicInfoCheckBox.setChecked(true);
                        clickCallback.onRowClicked(currentRowData, ChoiceClickType.ADD_CHOICE);
                    }
                }
                if (clickCallback instanceof SingleChoiceItemClickCallback) {
                    // Any tap in single-choice mode drops the earlier selection, so a later bind
                    // cannot pull the check back to the old row.
                    previouslySelectedChoices = new ArrayList<>();
                    // Tapping the checked row unchecks it, and tapping another moves the check;
                    // the full redraw then unchecks the old row through bind. With row 2 checked,
                    // tapping row 4 sets mCheckedPostion to 4, and rebinding row 2 shows it
                    // unchecked.
                    if (currentRowPosition == mCheckedPostion){
                        mCheckedPostion = -1;
                        clickCallback.onRowClicked(currentRowData, ChoiceClickType.REMOVE_SINGLE_CHOICE);
                        basicInfoCheckBox.setChecked(false);
                        notifyDataSetChanged();
                        }
                    else{
                        mCheckedPostion = currentRowPosition;
                        clickCallback.onRowClicked(currentRowData, ChoiceClickType.ADD_SINGLE_CHOICE);
                        basicInfoCheckBox.setChecked(true);
                        notifyDataSetChanged();}

                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<Datum> filteredList = new ArrayList<>();
                // An empty query shows the full list itself, not a copy. A non-empty query with no
                // full list yields an empty list.
                if (charString.isEmpty()) {
                    filteredList = offeredChoices;
                } else if (offeredChoices != null) {
                    for (Datum row : offeredChoices) {
                        // case-insensitive match on the description
                        if (row.getDesc().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                // count is 0 when the full list is null.
                filterResults.count = filteredList == null ? 0 : filteredList.size();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // With an empty query this is the list given to setList, which may be any List or
                // null.
                offeredChoicesFiltered = (List<Datum>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
