/*
 * Changes each setting in SettingActivity and checks its effect. The watch type, dynamic colour
 * and text direction must each reach the stub Data Layer, and choosing a digital watch must
 * disable dynamic colour. Auto change must cancel or set the hourly alarm. The toolbar's up arrow
 * must finish the activity.
 */
package com.galrora.watchface.durga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void changesReachTheWatchAutoChangeSwitchesTheAlarmAndTheArrowLeaves() {
        Intent intent = new Intent().putExtra("android.support.wearable.watchface.extra.PEER_ID", "peer-1");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        ListPreference watchType = (ListPreference) activity.findPreference(activity.getString(R.string.PREF_WATCH_TYPE));
        CheckBoxPreference dynamicColour = (CheckBoxPreference) activity.findPreference(activity.getString(R.string.PREF_DYNAMIC_COLR));
        ListPreference direction = (ListPreference) activity.findPreference(activity.getString(R.string.PREF_DIGITALTEXT_DIRECTION));
        CheckBoxPreference autoChange = (CheckBoxPreference) activity.findPreference(activity.getString(R.string.PREF_AUTO_WATCH_CHANGE));
        // Dynamic colour starts enabled while the watch type is not digital.
        assertTrue(dynamicColour.isEnabled());

        // A digital watch is sent as WATCH_TYPE false, since true means analog.
        watchType.setValue("Digital");
        assertEquals(false, sent().get(WatchFaceUtility.WATCH_TYPE));
        assertFalse(dynamicColour.isEnabled());

        // Each setting is checked right after its change, because every send replaces the single
        // item at PATH_WITH_FEATURE with a map holding only that value.
        dynamicColour.setChecked(false);
        assertEquals(false, sent().get(WatchFaceUtility.DYNAMIC_COLOR));

        direction.setValue("Bottom");
        assertEquals("Bottom", sent().get(WatchFaceUtility.DIGITALTEXT_DIRECTION));

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // An alarm is set first so that unchecking auto change has one to cancel.
        WatchFaceUtility.createAlarm(activity);
        autoChange.setChecked(false);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        autoChange.setChecked(true);
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarmManager).peekNextScheduledAlarm().getIntervalMs());

        // Three parents up from the preference list is the root whose first child is the toolbar;
        // this depends on the activity's layout.
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar toolbar = (Toolbar) root.getChildAt(0);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's only ImageButton is taken to be its up arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns only the latest map sent, or null if nothing reached the stub yet.
     */
    private static DataMap sent() {
        return Wearable.DataApi.getDataItem(WatchFaceUtility.PATH_WITH_FEATURE);
    }
}
