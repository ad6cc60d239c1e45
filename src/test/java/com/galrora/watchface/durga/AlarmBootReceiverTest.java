/*
 * Checks both branches of AlarmBootReceiver through Robolectric's shadow AlarmManager and the stub
 * Data Layer, which keeps the last item sent per path. An hourly alarm must advance IMAGE_POSITION
 * with wrap-around and send the matching picture. A boot must set the alarm again only while auto
 * change is on or unset.
 */
package com.galrora.watchface.durga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmBootReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void theHourlyAlarmSendsThePictureAfterTheLastOneAsTheFirst() {
        // The position starts at the last picture, so the receiver's (position + 1) % length gives
        // 0.
        prefs.edit().putInt(WatchFaceUtility.IMAGE_POSITION, WatchFaceUtility.getArrayLengthBasedOnSection() - 1).commit();
        WatchFaceUtility.createAlarm(context);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Fired alarms arrive as broadcasts; idling the main looper runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, prefs.getInt(WatchFaceUtility.IMAGE_POSITION, -1));
        Asset sent = Wearable.DataApi.getDataItem(WatchFaceUtility.PATH_WITH_FEATURE).get(WatchFaceUtility.WATCH_IMAGE);
        Asset first = WatchFaceUtility.createAssetFromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.durga));
        // Assets are compared by their bytes, since the stub Asset has no equals.
        assertArrayEquals(first.getData(), sent.getData());
    }

    @Test
    public void bootSetsTheAlarmAgainOnlyWhileAutoChangeIsOn() {
        // An explicit false must keep the boot from scheduling anything.
        prefs.edit().putBoolean(context.getString(R.string.PREF_AUTO_WATCH_CHANGE), false).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // Clearing removes the key, and a missing value must count as on and bring back the hourly
        // alarm.
        prefs.edit().clear().commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());
    }
}
