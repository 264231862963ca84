/*
 * Shows a list of career agents as expandable cards in a RecyclerView, one DataStudentAgent per
 * row. onBindViewHolder hands each model to RecViewHolder.bind, which fills the texts, picks the
 * badge and, when the row is expanded, shows either the education rows or the hourly-rate rows.
 * The expanded and active flags are stored on the model objects, so they survive view recycling,
 * and a row tap flips the expanded flag and rebinds only that row. Delete, edit and switch changes
 * are passed to the RecycleViewCallback given at construction, and deleteItem lets the owner drop
 * a row from the list afterwards.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.career_agent;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlavik.mojedelo.clientapp.R;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.DataStudentAgent;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.EducationLevel;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Region;
import com.dorlavik.mojedelo.clientapp.data.webservice.career_agent.get_settings.Workfield;

import java.util.List;

public class AllItemsAdapter extends RecyclerView.Adapter<AllItemsAdapter.RecViewHolder> {

    /**
     * The list reference is kept as passed in, so removals through deleteItem also change the
     * caller's list.
     */
    private List<DataStudentAgent> list;
    private RecycleViewCallback recycleViewCallback;

    /**
     * Removes the model first and then notifies, so the adapter count already matches when
     * RecyclerView asks for it. The position must be within the list or List.remove throws.
     */
    public void deleteItem(int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }


    public AllItemsAdapter(List<DataStudentAgent> list, RecycleViewCallback recycleViewCallback) {
        this.list = list;
        this.recycleViewCallback = recycleViewCallback;
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opomnik, parent, false);

        (v.findViewById(R.id.tv_active)).setOnClickListener(null);
        return new RecViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, int position) {

        // The holder is rebound with a different model when it is reused, so every view state bind
        // sets must be set on both branches of each choice.
        DataStudentAgent opomnik = list.get(position);
        holder.bind(opomnik, recycleViewCallback);

        // The listener reads the holder's current adapter position at click time instead of
        // capturing position, because earlier deletions shift rows. NO_POSITION means the holder
        // is no longer tied to a row, so nothing is refreshed.
        holder.itemView.setOnClickListener( v -> {
            opomnik.setExpanded(!opomnik.isExpanded());
            int currentPos = holder.getAdapterPosition();
            if (currentPos != RecyclerView.NO_POSITION) {
                notifyItemChanged(currentPos);
            }

        });

    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return list == null ? 0 : list.size();
    }

    public class RecViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView date;
        private TextView podrocjeDela;
        private TextView regije;
        private TextView stopnja;
        private TextView stopnjaTitle;
        private TextView urna;
        private TextView urnaTitle;
        private TextView periodika;
        private TextView email;


        private View subItem;
        private View expandItem;

        private ImageView icExpand;
        private ImageView icCollapse;
        private ImageView deleteIcon;
        private ImageView editIcon;
        private Switch agentSwitch;
        private TextView inactive;
        private TextView active;
        private ImageView iconBadge;
        private View divider;

        public RecViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_title);
            date = itemView.findViewById(R.id.tv_date);
            podrocjeDela = itemView.findViewById(R.id.sub_item_desc);
            regije = itemView.findViewById(R.id.sub_item_desc_regije);
            stopnja = itemView.findViewById(R.id.sub_item_desc_stopnja);
            stopnjaTitle = itemView.findViewById(R.id.sub_item_stopnja);
            urna = itemView.findViewById(R.id.sub_item_desc_urna_postavka);
            urnaTitle = itemView.findViewById(R.id.sub_item_urna);
            periodika = itemView.findViewById(R.id.sub_item_desc_periodika);
            email = itemView.findViewById(R.id.sub_item_desc_email);
            subItem = itemView.findViewById(R.id.sub_item);
            expandItem = itemView.findViewById(R.id.expand_item);
            icExpand = itemView.findViewById(R.id.ic_expand);
            icCollapse = itemView.findViewById(R.id.ic_collapse);
            deleteIcon = itemView.findViewById(R.id.ic_delete_agent);
            editIcon = itemView.findViewById(R.id.ic_edit);
            agentSwitch = itemView.findViewById(R.id.activate_career_agent_switch);
            inactive = itemView.findViewById(R.id.tv_inactive);
            active = itemView.findViewById(R.id.tv_active);
            iconBadge = itemView.findViewById(R.id.ic_case);
            divider = itemView.findViewById(R.id.item_forth_divider);

        }


        private void bind(DataStudentAgent opomnik, RecycleViewCallback recycleViewCallback) {
            title.setText(opomnik.getAgentName());
            // A recycled holder still carries the previous agent's listener
            agentSwitch.setOnCheckedChangeListener(null);
            // The switch is set while it has no listener, so this programmatic change does not
            // reach onActiveStatusClicked. The listener is attached at the end of bind.
            agentSwitch.setChecked(opomnik.getActive());
            date.setText(opomnik.getDateCreated());
            podrocjeDela.setText(getFormattedStringWorkfields(opomnik.getWorkfields()));
            regije.setText(getFormattedStringRegions(opomnik.getRegions()));
            // An agent without education levels gets an empty text, so the previous agent's text
            // does not remain on a recycled view.
            if (opomnik.getEducationLevels() != null) {
                stopnja.setText(getFormattedEducationLevels(opomnik.getEducationLevels()));
            } else {
                stopnja.setText("");
            }

            // getPeriod() must not be null here, or bind throws.
            periodika.setText(opomnik.getPeriod().getDesc());
            email.setText(opomnik.getAgentEmail());

            boolean isVisible = opomnik.isExpanded();

            // Collapsing hides the whole detail block, so the branch below only needs to switch
            // the arrow icons in that case.
            expandItem.setVisibility(isVisible ? View.VISIBLE : View.GONE);


            // The badge depends only on whether an hourly rate is present, whether or not the row
            // is expanded.
            if (opomnik.getHourlyRate() != null) {
                iconBadge.setImageResource(R.drawable.ic_shape_7);

            } else {
                iconBadge.setImageResource(R.drawable.ic_shape_6__1_);
            }

            // When expanded, education rows are shown by default and the hourly-rate rows are
            // hidden. An hourly rate then reverses this: for example, an agent with a rate shows
            // the rate text and hides the education rows.
            if (isVisible) {
                icExpand.setVisibility(View.GONE);
                icCollapse.setVisibility(View.VISIBLE);
                stopnja.setVisibility(View.VISIBLE);
                stopnjaTitle.setVisibility(View.VISIBLE);
                urna.setVisibility(View.GONE);
                urnaTitle.setVisibility(View.GONE);

                if (opomnik.getHourlyRate() != null) {
                    urna.setVisibility(View.VISIBLE);
                    urnaTitle.setVisibility(View.VISIBLE);
                    urna.setText(opomnik.getHourlyRate().getDesc());
                    stopnja.setVisibility(View.GONE);
                    stopnjaTitle.setVisibility(View.GONE);
                }
                if (opomnik.getEducationLevels() != null) {
                    stopnja.setText(getFormattedEducationLevels(opomnik.getEducationLevels()));
                }
            } else {
                icExpand.setVisibility(View.VISIBLE);
                icCollapse.setVisibility(View.GONE);
            }

            // The position is read at click time, so it reflects earlier removals rather than the
            // position at bind time.
            deleteIcon.setOnClickListener(view -> {
                recycleViewCallback.onDeleteItemClicked(opomnik.getAgentId(), getAdapterPosition());
            });

            editIcon.setOnClickListener(view -> {
                recycleViewCallback.onEditItemClicked(opomnik);
            });

            // findViewById on the label returns the label itself, because its own id matches.
            // Tapping it updates the model to the opposite of the switch, then flips the switch.
            // That fires the listener from the end of bind. For example, if the switch is on,
            // setActive(false) runs, the switch turns off, and onActiveStatusClicked(id, false) is
            // called.
            inactive.findViewById(R.id.tv_inactive).setOnClickListener(view -> {
                opomnik.setActive(!agentSwitch.isChecked());
                agentSwitch.setChecked(!agentSwitch.isChecked());
            });

            // Same toggle as the inactive label, so tapping either label flips the state
            // regardless of which one was tapped.
            active.findViewById(R.id.tv_active).setOnClickListener(view -> {
                opomnik.setActive(!agentSwitch.isChecked());
                agentSwitch.setChecked(!agentSwitch.isChecked());
            });

            // Called for user toggles and for the label taps above, and reports the new checked
            // value for this row's agent id.
            agentSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                recycleViewCallback.onActiveStatusClicked(opomnik.getAgentId(), isChecked);
            });


        }

        /**
         * Joins the descriptions with a comma and no space: for example, A and B give "A,B", and
         * an empty list gives "". The list must not be null. The two helpers below use the same
         * pattern.
         */
        private String getFormattedStringWorkfields(List<Workfield> workfields) {

            StringBuilder formattedList = new StringBuilder();
            for (int i = 0; i < workfields.size(); i++) {
                if (i == workfields.size() - 1) {
                    formattedList.append(workfields.get(i).getDesc());
                } else {
                    formattedList.append(workfields.get(i).getDesc());
                    formattedList.append(",");
                }
            }

            return formattedList.toString();
        }

        private String getFormattedStringRegions(List<Region> regions) {

            StringBuilder formattedList = new StringBuilder();
            for (int i = 0; i < regions.size(); i++) {
                if (i == regions.size() - 1) {
                    formattedList.append(regions.get(i).getDesc());
                } else {
                    formattedList.append(regions.get(i).getDesc());
                    formattedList.append(",");
                }
            }

            return formattedList.toString();
        }

        private String getFormattedEducationLevels(List<EducationLevel> educationsLevels) {

            StringBuilder formattedList = new StringBuilder();
            for (int i = 0; i < educationsLevels.size(); i++) {
                if (i == educationsLevels.size() - 1) {
                    formattedList.append(educationsLevels.get(i).getDesc());
                } else {
                    formattedList.append(educationsLevels.get(i).getDesc());
                    formattedList.append(",");
                }
            }

            return formattedList.toString();
        }
    }

    /**
     * Implemented by the screen that owns the list. The delete callback receives both the agent id
     * and the adapter position, so the screen can call deleteItem once it has handled the delete.
     */
    public interface RecycleViewCallback {
        void onDeleteItemClicked(String id, int position);

        void onEditItemClicked(DataStudentAgent dataStudentAgent);

        void onActiveStatusClicked(String id, boolean newValue);
    }
}
