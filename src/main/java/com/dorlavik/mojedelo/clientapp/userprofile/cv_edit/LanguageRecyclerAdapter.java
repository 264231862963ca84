/*
 * Binds a list of display strings to the title view of the same row layout LanguageListAdapter
 * uses, and reports taps on a title to a LanguageClickCallback as the row's adapter position.
 * Callers empty it with clearList and refill it with addAll. The adapter keeps its own list, so
 * positions passed to the callback index only that list.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows preformatted language strings ("language - level"), one per row.
 */
public class LanguageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Uses LanguageListAdapter's callback type, so one listener can serve both adapters.
     */
    LanguageListAdapter.LanguageClickCallback clickCallback;
    List<String> languagesList = new ArrayList<>();


    public LanguageRecyclerAdapter(LanguageListAdapter.LanguageClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_edit_list_item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LanguageViewHolder) holder).title.setText(languagesList.get(position));
    }

    @Override
    public int getItemCount() {
        return languagesList != null ? languagesList.size() : 0;
    }

    /**
     * Swaps in a new list instead of clearing, so a list handed to addAll is left untouched.
     */
    public void clearList() {
        languagesList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addAll(List<String> languages) {
        for (String language : languages) {
            languagesList.add(language);
            // Notifies each appended row at its own index: with 2 rows, adding one string makes
            // the size 3 and notifies position 2. An empty argument adds and notifies nothing.
            notifyItemInserted(languagesList.size() - 1);
        }
    }


    class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;

        LanguageViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.cv_edit_list_item_title_language);
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row's position is being updated, so such taps are
            // dropped.
            int currentPosition = getAdapterPosition();
            if (currentPosition != RecyclerView.NO_POSITION) {
                clickCallback.onLanguageItemClicked(currentPosition);
            }
        }
    }
}
