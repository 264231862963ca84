/*
 * Base screen that lets the user pick a country and then a town through two picker activities
 * launched for a result, and stores both choices in one shared CountryAndTown holder. Call
 * startSelectCountry to begin. When a country comes back, its id and description are stored and
 * the town picker opens right away for that country. When a town comes back,
 * onCountryAndTownSelected receives the filled holder. Subclasses can also seed or clear the
 * holder through updateCountry and updateTown before or between picks.
 */
package com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dorlavik.mojedelo.clientapp.data.newapi.newmodel.NewDatum;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies.BaseSelectTaxonomyActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies.SelectCountryTaxonomyActivity;
import com.dorlavik.mojedelo.clientapp.userprofile.cv_edit.new_screens.taxonomies.SelectTownTaxonomyActivity;

public abstract class BaseSelectCountryAndTownActivity extends AppCompatActivity {

    /**
     * Integer division gives 2147483647 / 2 = 1073741823, so the two request codes are 1073741823
     * and 1073741824 and never collide with each other.
     */
    private static final int COUNTRY_REQUEST_CODE = Integer.MAX_VALUE / 2;
    private static final int TOWN_REQUEST_CODE = Integer.MAX_VALUE / 2 + 1;

    /**
     * Mutable state shared by the picker flow and the update methods. The same instance is handed
     * to onCountryAndTownSelected, so later changes here are visible through that reference.
     */
    protected CountryAndTown countryAndTown = new CountryAndTown();

    protected abstract String defaultCountryId();

    protected abstract void onCountryAndTownSelected(CountryAndTown countryAndTown);

    /**
     * Preselects the last chosen country if there is one, and otherwise the subclass default.
     * defaultCountryId() is called every time, even when its value is not used.
     */
    protected void startSelectCountry() {
        String countryId;
        String defaultCountryId = defaultCountryId();
        if (countryAndTown.getCountryId() != null) {
            countryId = countryAndTown.getCountryId();
        } else {
            countryId = defaultCountryId;
        }
        SelectCountryTaxonomyActivity.Companion.startForResult(this, COUNTRY_REQUEST_CODE, countryId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the country picker is cancelled or returns no data, nothing changes and the flow
        // stops. The town fields from an earlier pick stay as they were until a new town is
        // chosen.
        if (requestCode == COUNTRY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            BaseSelectTaxonomyActivity.Result result = SelectCountryTaxonomyActivity.Companion.extractResult(data);
            if (result != null) {
                countryAndTown.setCountryId(result.getId());
                countryAndTown.setCountryTranslation(result.getDesc());
                SelectTownTaxonomyActivity.Companion.startForResult(this, TOWN_REQUEST_CODE, countryAndTown.getCountryId());
            }
        }
        if (requestCode == TOWN_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                BaseSelectTaxonomyActivity.Result result = SelectTownTaxonomyActivity.Companion.extractResult(data);
                // A null extracted result ends the flow silently, with no callback and no reopened
                // picker.
                if (result != null) {
                    countryAndTown.setTownId(result.getId());
                    countryAndTown.setTownTranslation(result.getDesc());
                    onCountryAndTownSelected(countryAndTown);
                }
            } else {
                // User skipped choosing the town. Let's reopen the select country activity
                // with the last selected country and continue from there.
                startSelectCountry();
            }
        }
    }

    /**
     * A null taxonomy clears both the country id and its translation.
     */
    protected void updateCountry(NewDatum countryTaxonomy) {
        if (countryTaxonomy == null) {
            updateCountry(null, null);
        } else {
            updateCountry(countryTaxonomy.getId(), countryTaxonomy.getTranslation());
        }
    }

    protected void updateCountry(String countryId, String countryTranslation) {
        // Writes the fields directly instead of using the setters. The outer class can reach the
        // nested class's private fields.
        countryAndTown.countryId = countryId;
        countryAndTown.countryTranslation = countryTranslation;

    }

    /**
     * A null taxonomy clears both town fields. Otherwise the taxonomy's id and translation become
     * the town id and town translation.
     */
    protected void updateTown(NewDatum countryTaxonomy) {
        if (countryTaxonomy == null) {
            updateTown(null, null);
        } else {
            updateTown(countryTaxonomy.getId(), countryTaxonomy.getTranslation());
        }
    }

    protected void updateTown(String countryId, String countryTranslation) {
        countryAndTown.townId = countryId;
        countryAndTown.townTranslation = countryTranslation;
    }

    public static class CountryAndTown {
        private String countryId;
        private String countryTranslation;
        private String townId;
        private String townTranslation;

        public String getTownId() {
            return townId;
        }

        public void setTownId(String townId) {
            this.townId = townId;
        }

        public String getTownTranslation() {
            return townTranslation;
        }

        public void setTownTranslation(String townTranslation) {
            this.townTranslation = townTranslation;
        }

        public String getCountryId() {
            return countryId;
        }

        public void setCountryId(String countryId) {
            this.countryId = countryId;
        }

        public String getCountryTranslation() {
            return countryTranslation;
        }

        public void setCountryTranslation(String countryTranslation) {
            this.countryTranslation = countryTranslation;
        }
    }
}
