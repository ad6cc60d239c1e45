/*
 * Shows the pref_settings preference screen and, while resumed, reacts to preference changes. Each
 * change to dynamic colour, digital text direction or watch type opens a ConnectToWear client for
 * the stored peer, sends the new value and stops the client. The auto-change preference creates or
 * cancels the hourly alarm. The dynamic colour option is enabled only while the watch type is
 * analog.
 */
package com.galrora.watchface.durga;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private String mPeerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views that call creates.
        setTheme(R.style.AppThemeSettings);
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.pref_settings);

        // Inject a Material Design toolbar into the PreferenceActivity layout.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_settings, root, false);

        // Below Lollipop the toolbar is inflated but never added, so it does not appear.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            root.addView(bar, 0);
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingActivity.this.onBackPressed();
                }
            });
        }

        // Kept so that every ConnectToWear created in the change listener targets the watch this
        // screen was opened for.
        mPeerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // With nothing stored, the type counts as analog and dynamic colour stays enabled.
        String mPreWatchType = sp.getString(getResources().getString(R.string.PREF_WATCH_TYPE), WatchFaceUtility.ANALOG);
        // Matches the enabled state to the stored type when the screen opens; the change listener
        // keeps it in step afterwards.
        if (mPreWatchType.equals(WatchFaceUtility.ANALOG))
            getPreferenceScreen().findPreference(getResources().getString(R.string.PREF_DYNAMIC_COLR)).setEnabled(true);
        else getPreferenceScreen().findPreference(getResources().getString(R.string.PREF_DYNAMIC_COLR)).setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so changes made while paused are neither
        // sent to the watch nor applied to the alarm.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE))) {
            // Defaults to true, so a missing value counts as enabled and creates the alarm.
            if (sharedPreferences.getBoolean(getResources().getString(R.string.PREF_AUTO_WATCH_CHANGE), true))
                WatchFaceUtility.createAlarm(this);
            else
                WatchFaceUtility.cancelAlarm(this);
        }

        if (key.equals(getResources().getString(R.string.PREF_DYNAMIC_COLR))) {
            // A new client is made for each change and is connected, used and stopped in that
            // order. The two-argument call carries the dynamic colour flag, with 0 as its first
            // argument.
            ConnectToWear connectToWear = new ConnectToWear(this, mPeerId);
            connectToWear.connectToGoogleApiClient();
            connectToWear.sendDataToWear(0, sharedPreferences.getBoolean(getResources().getString(R.string.PREF_DYNAMIC_COLR), true));
            connectToWear.stopClient();
        }

        if (key.equals(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION))) {
            ConnectToWear connectToWear = new ConnectToWear(this, mPeerId);
            connectToWear.connectToGoogleApiClient();
            // The String version of sendDataToWear carries the text direction, with "Top" used
            // when nothing is stored.
            connectToWear.sendDataToWear(sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top"));
            connectToWear.stopClient();
        }

        if (key.equals(getResources().getString(R.string.PREF_WATCH_TYPE))) {
            ConnectToWear connectToWear = new ConnectToWear(this, mPeerId);
            connectToWear.connectToGoogleApiClient();
            // Anything other than "Analog" sends false and disables dynamic colour; an unset value
            // counts as analog.
            if (sharedPreferences.getString(getResources().getString(R.string.PREF_WATCH_TYPE), WatchFaceUtility.ANALOG).equals(WatchFaceUtility.ANALOG)) {
                connectToWear.sendDataToWear(true);
                getPreferenceScreen().findPreference(getResources().getString(R.string.PREF_DYNAMIC_COLR)).setEnabled(true);
            } else {
                connectToWear.sendDataToWear(false);
                getPreferenceScreen().findPreference(getResources().getString(R.string.PREF_DYNAMIC_COLR)).setEnabled(false);
            }
            connectToWear.stopClient();
        }
    }
}
