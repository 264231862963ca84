/*
 * Shows recommended employers as a list of logo images and reports which employer was tapped.
 * onCreateViewHolder inflates a row whose holder wires a click listener on the logo.
 * onBindViewHolder loads the employer's logo URL with Glide, or the no-logo image when the URL is
 * blank. A tap maps the holder's current adapter position back to the Employer in the list and
 * hands both to the callback given at construction. setList and clearList swap the backing list
 * and force a full rebind.
 */
package com.dorlavik.mojedelo.clientapp.mainscreen;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.list_recomended_employers.Employer;

import java.util.ArrayList;
import java.util.List;

public class RecomendedEmployersAdapter extends RecyclerView.Adapter {
    private List<Employer> recomendedEmployersList = new ArrayList<>();
    private RecomendedEmployerItemClickCallback clickCallback;

    public RecomendedEmployersAdapter(RecomendedEmployerItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.employer_list_item, parent, false);
        return new RecomendedEmployerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String employerLogo = recomendedEmployersList.get(position).getLogo();

        // A logo made only of whitespace, such as "  ", trims to empty and takes the placeholder
        // branch. A non-blank URL is loaded, and the error option shows the same placeholder if
        // loading fails.
        if(! employerLogo.trim().isEmpty()){
            RecomendedEmployerViewHolder employerViewHolder = (RecomendedEmployerViewHolder) holder;
            Glide.with(employerViewHolder.itemView.getContext())
                    .load(employerLogo)
                    .apply(new RequestOptions().error(R.mipmap.no_employer_logo))
                    .into(employerViewHolder.emloyerImg);
        }else {
            // No logo available, show the placeholder
            RecomendedEmployerViewHolder employerViewHolder = (RecomendedEmployerViewHolder) holder;
            Glide.with(employerViewHolder.itemView.getContext())
                    .load(R.mipmap.no_employer_logo)
                    .into(employerViewHolder.emloyerImg);
        }

    }

    @Override
    public int getItemCount() {
        return recomendedEmployersList.size();
    }


    class RecomendedEmployerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView emloyerImg;

        RecomendedEmployerViewHolder(View itemView) {
            super(itemView);
            emloyerImg = (ImageView) itemView.findViewById(R.id.employer_logo_list_item);

            emloyerImg.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int itemPosition = getAdapterPosition();

            // The position is NO_POSITION while the holder is detached or a data change is still
            // pending layout, so returning here keeps -1 from being used as a list index.
            if (itemPosition == RecyclerView.NO_POSITION)
                return;

            Employer currentRowInfo = getCurrentRowInfo(getAdapterPosition());

            int id = view.getId();
            // The callback only fires for the logo view, the one view this holder registers the
            // listener on.
            if (id == R.id.employer_logo_list_item) {

                clickCallback.onEmployerRowClicked(currentRowInfo, itemPosition);
            }
        }

    }


    private Employer getCurrentRowInfo(int adapterPosition) {
        return recomendedEmployersList.get(adapterPosition);
    }


    /**
     * Setting the employers data source for the adapter
     */
    public void setList(List<Employer> recomendedEmployersList) {
        // Stores the caller's list reference as is, so later edits to that list show up on the
        // next bind. notifyDataSetChanged rebinds every visible row.
        this.recomendedEmployersList = recomendedEmployersList;
        notifyDataSetChanged();
    }

    public void clearList() {
        // Swaps in a new empty list instead of clearing the old one, so the list last passed to
        // setList is left untouched.
        recomendedEmployersList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public interface RecomendedEmployerItemClickCallback {
        void onEmployerRowClicked(Employer offeredChoice, int itemPosition);
    }
}
