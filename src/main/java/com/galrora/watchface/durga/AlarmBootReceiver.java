package com.galrora.watchface.durga;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

/**
 * On the hourly alarm that WatchFaceUtility.createAlarm sets, sends the next picture to the watch.
 * After the phone boots, sets that alarm again while auto change is on.
 */
public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // An action other than the alarm or boot does nothing.
        if (WatchFaceUtility.RECEIVER_ALARM.equals(intent.getAction())) {
            // After the last picture comes the first.
            int position = (sp.getInt(WatchFaceUtility.IMAGE_POSITION, 0) + 1) % WatchFaceUtility.getArrayLengthBasedOnSection();
            // The position is saved before sending, so the next alarm moves on from the picture
            // sent now. With a length of 13, position 12 becomes 0.
            sp.edit().putInt(WatchFaceUtility.IMAGE_POSITION, position).apply();

            // A null peer id is fine here, since ConnectToWear does not use it.
            ConnectToWear connectToWear = new ConnectToWear(context, null);
            connectToWear.connectToGoogleApiClient();
            connectToWear.sendDataToWear(WatchFaceUtility.createAssetFromBitmap(
                    BitmapFactory.decodeResource(context.getResources(), WatchFaceUtility.getImageIdBasedonPosition(position))));
            connectToWear.stopClient();
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                // A missing value counts as auto change being on, as in SettingActivity.
                && sp.getBoolean(context.getString(R.string.PREF_AUTO_WATCH_CHANGE), true)) {
            // AlarmManager loses its alarms when the phone restarts, so the hourly alarm has to be
            // set again at boot.
            WatchFaceUtility.createAlarm(context);
        }
    }
}
