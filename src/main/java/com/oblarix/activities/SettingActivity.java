/*
 * Fills the screen with SettingFragment and listens for its preference changes, showing the chosen
 * entry's label as the summary.
 */
package com.oblarix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;

import com.oblarix.interfaces.SettingFragment;

/**
 * Hosts SettingFragment, which passes every preference change here: the chosen entry becomes the
 * summary.
 */
public class SettingActivity extends Activity implements Preference.OnPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingFragment()).commit();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast requires a ListPreference, and findIndexOfValue maps the stored value to its
        // place in the entries; in MainActivityTest the fourth item stores "2" and its label is
        // shown.
        ListPreference list = (ListPreference) preference;
        preference.setSummary(list.getEntries()[list.findIndexOfValue(newValue.toString())]);
        // Returning true lets the preference store the new value.
        return true;
    }
}
