/*
 * Shows employer search results in a RecyclerView, with an optional progress row at the bottom
 * while another page loads. The progress row is a blank Employer appended to the same list and
 * recognised by its position: when isLoadingAdded is set, the last position gets the loading view
 * type. So addLoadingFooter and removeLoadingFooter must bracket each page load, and new items
 * must be added only after the footer is removed. Row clicks go to the callback given in the
 * constructor.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Employer;

import java.util.ArrayList;
import java.util.List;

public class SearchedEmployersAdapter extends RecyclerView.Adapter {

    /**
     * View type for employer rows; LOADING (3) marks the footer row.
     */
    private final int DISP_TYPE_NORMAL = 1;

    private List<Employer> searchedEmployersList = new ArrayList<Employer>();

    private SearchedEmployerItemClickCallback clickCallback;
    private boolean isLoadingAdded = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null unless the type is LOADING; the other cases return directly.
        RecyclerView.ViewHolder searchedCompanyvViewHolder = null;

        switch (viewType) {
            case DISP_TYPE_NORMAL:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_search_list_item, parent, false);
                return new SearchedEmployerViewHolder(view);

             case LOADING:
                 View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);
                 searchedCompanyvViewHolder = new LoadingVH(v2);
                 break;

            default:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.company_search_list_item, parent, false);
                return new SearchedEmployerViewHolder(view2);

            }

        return  searchedCompanyvViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only employer rows are bound; the footer row has no data to show.
        if (holder.getItemViewType() == DISP_TYPE_NORMAL) {

            Employer employer = searchedEmployersList.get(position);

            // A blank or whitespace-only logo shows the default image; otherwise the remote logo
            // loads with that image as its error fallback.
            if (!employer.getLogo().trim().isEmpty()) {
                Glide.with(((SearchedEmployerViewHolder) holder).itemView.getContext()).load(employer.getLogo())
                        .apply(new RequestOptions().error(R.mipmap.no_employer_logo)).into(((SearchedEmployerViewHolder) holder).emloyerImg);
            } else {
                Glide.with(((SearchedEmployerViewHolder) holder).itemView.getContext()).load(R.mipmap.no_employer_logo)
                        .into(((SearchedEmployerViewHolder) holder).emloyerImg);
            }

            ((SearchedEmployerViewHolder) holder).companyName.setText(employer.getName());
            ((SearchedEmployerViewHolder) holder).companyAdress.setText(employer.getAddr());
        }
    }


    public interface SearchedEmployerItemClickCallback {
        void onSearchedEmployerRowClicked(Employer employerInfoForRow, int position);
    }

    class SearchedEmployerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView companyName, companyAdress;
        private ImageView emloyerImg;
        CardView entireRowCardView;

        SearchedEmployerViewHolder(View itemView) {
            super(itemView);
            emloyerImg = itemView.findViewById(R.id.employer_avatar_company_searched);
            // The avatar also gets this listener, but onClick acts only on the card id, so avatar
            // taps do nothing.
            emloyerImg.setOnClickListener(this);

            companyName = (TextView) itemView.findViewById(R.id.company_name);
            companyAdress = (TextView) itemView.findViewById(R.id.location_company);

            entireRowCardView = itemView.findViewById(R.id.card_view_entire_row_company);
            entireRowCardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int itemPosition = getAdapterPosition();

            // NO_POSITION appears while the adapter is mid-update, e.g. right after this row was
            // removed; the click is then dropped.
            if (itemPosition != RecyclerView.NO_POSITION) {
                Employer currentRowInfo = getCurrentRowInfo(getAdapterPosition());
                switch (v.getId()) {
                    case R.id.card_view_entire_row_company:
                        clickCallback.onSearchedEmployerRowClicked(currentRowInfo, itemPosition);
                        break;
                 default:
                     break;
                }
            }
        }
    }

    private Employer getCurrentRowInfo(int position) {

        return searchedEmployersList.get(position);
    }


    public SearchedEmployersAdapter(SearchedEmployerItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }


    public void setList(List<Employer> recomendedEmployersList) {
        isLoadingAdded = false;
        // Adopts the caller's list without copying, so later add and remove calls change that same
        // list. The flag is reset because a fresh list carries no footer.
        searchedEmployersList = recomendedEmployersList;
        notifyDataSetChanged();
    }

    public void clearList() {
        isLoadingAdded = false;
        searchedEmployersList = new ArrayList<Employer>();
        notifyDataSetChanged();
    }


    private final int LOADING = 3;

    @Override
    public int getItemViewType(int position) {
        // With the footer added and 5 entries, position 4 is LOADING and positions 0 to 3 are
        // normal rows.
        return (position == searchedEmployersList.size() - 1 && isLoadingAdded) ? LOADING : DISP_TYPE_NORMAL;
    }

    public void clear() {
        isLoadingAdded = false;
        // Removes the head one item at a time, so each removal sends its own notifyItemRemoved.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void addAll(List<Employer> modelJobList) {
        for (Employer modelCachedJob : modelJobList) {
            add(modelCachedJob);
        }
    }

    public void addLoadingFooter() {
        // Set before the insert so the new last row is typed as LOADING when it is laid out.
        isLoadingAdded = true;
        add(new Employer());

    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Removes whatever is last, footer or not, so call this only after addLoadingFooter; on an
        // empty list getItem(-1) throws.
        int position = searchedEmployersList.size() - 1;
        Employer item = getItem(position);

        if (item != null) {
            searchedEmployersList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void add(Employer modelCachedJob) {
        searchedEmployersList.add(modelCachedJob);
        // The new item is always last, so its index is size minus 1.
        notifyItemInserted(searchedEmployersList.size() - 1);
    }

    public Employer getItem(int position) {
        return searchedEmployersList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list, e.g. from setList(null), counts as empty.
        return searchedEmployersList == null ? 0 : searchedEmployersList.size();
    }

    public void remove(Employer r) {
        // Looks the item up by equals and does nothing if it is absent.
        int position = searchedEmployersList.indexOf(r);
        if (position > -1) {
            searchedEmployersList.remove(position);
            notifyItemRemoved(position);
        }
    }

    class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
