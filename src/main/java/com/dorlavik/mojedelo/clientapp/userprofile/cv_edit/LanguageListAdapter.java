/*
 * Shows a searchable list of languages. setList loads the same items into the full list and the
 * shown list. The Filter builds a matching sublist from the full list, and publishResults swaps
 * that sublist in as the shown list. A click reports a position in the shown list, and
 * getCurrentRowInfo turns that position back into its Datum.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.collection_response.Datum;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over language Datum items with a case-insensitive text filter on desc. languagesList
 * holds the full set and languagesListFiltered holds the rows actually shown.
 */
public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> implements Filterable {

    private List<Datum> languagesList = new ArrayList<>();
    private List<Datum> languagesListFiltered = new ArrayList<>();
    private LanguageClickCallback clickCallback;
    private List<String> selectedLanguages;


    public LanguageListAdapter(LanguageClickCallback clickCallback, List<String> selectedLanguages) {
        this.clickCallback = clickCallback;
        this.selectedLanguages = selectedLanguages;
    }

    /**
     * The items are copied into the adapter's own lists, so later changes to the caller's list do
     * not affect them; any active filter is dropped until the next filter call.
     */
    public void setList(List<Datum> listOfLanguages) {
        languagesList.clear();
        languagesList.addAll(listOfLanguages);
        languagesListFiltered.clear();
        languagesListFiltered.addAll(listOfLanguages);
        notifyDataSetChanged();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cv_edit_list_item_language, viewGroup, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder languageViewHolder, int i) {
        languageViewHolder.title.setText(languagesListFiltered.get(i).getDesc());
    }

    @Override
    public int getItemCount() {
        return languagesListFiltered != null ? languagesListFiltered.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                List<Datum> filteredList;
                if (charString.isEmpty()) {
                    // Here both fields come to refer to the same list. setList still works then:
                    // the second clear empties that shared list and the second addAll fills it
                    // once.
                    filteredList = languagesList;
                } else {
                    filteredList = new ArrayList<>();
                    for (Datum row : languagesList) {
                        // Both sides are lowercased, so the constraint "NEM" keeps a row whose
                        // desc is "Nemški" because "nemški" contains "nem".
                        if (row.getDesc().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast holds because performFiltering always stores a List<Datum> in values.
                languagesListFiltered = (List<Datum>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Takes a position in the shown rows, the same kind of position the click callback reports.
     */
    public Datum getCurrentRowInfo(int position) {
        return languagesListFiltered.get(position);
    }


    public interface LanguageClickCallback {
        void onLanguageItemClicked(int position);
    }


    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView title;

        LanguageViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cv_edit_list_item_title_language);
            // Only the title view takes clicks, not the whole row.
            title.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            int clickedPosition = getAdapterPosition();
            // Clicks on a row that is being removed or not yet laid out are ignored.
            if (clickedPosition != RecyclerView.NO_POSITION) {
                clickCallback.onLanguageItemClicked(clickedPosition);
            }
        }
    }
}
