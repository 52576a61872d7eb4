/*
 * Loads the general preferences screen and forwards changes of the "Always Ask" list preference to
 * the hosting activity. That activity must implement Preference.OnPreferenceChangeListener, or the
 * cast throws ClassCastException.
 */
package com.oblarix.interfaces;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.oblarix.R;

public class SettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);

        Preference.OnPreferenceChangeListener listener = new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                ((Preference.OnPreferenceChangeListener) getActivity()).onPreferenceChange(preference, newValue);
                // Returning true lets every new value be saved, whatever the activity's handler
                // returns.
                return true;
            }
        };

        ListPreference preference = (ListPreference) getPreferenceManager().findPreference("Always Ask");
        // The summary is taken from the current entry once, at creation.
        preference.setSummary(preference.getEntry());
        System.out.println(preference.getValue());
        preference.setOnPreferenceChangeListener(listener);
    }
}
