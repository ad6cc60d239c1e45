/*
 * Walks through the first-run shape chooser and the launch after it. Choosing the square must show
 * Next and swap the two icons. Next must save shape 2, set the hourly alarm, open the gallery with
 * the peer id and finish. Once a shape is saved, a second launch has no chooser and goes straight
 * to the gallery.
 */
package com.galrora.watchface.durga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectWatchTest {

    @Test
    public void choosingSquareSavesItSetsTheAlarmAndOpensTheGalleryThenOnlyTheGallery() {
        Intent launch = new Intent().putExtra("android.support.wearable.watchface.extra.PEER_ID", "peer-1");
        SelectWatch activity = Robolectric.buildActivity(SelectWatch.class, launch).setup().get();
        View next = activity.findViewById(R.id.btnNext);
        // Next stays hidden until a shape has been chosen.
        assertEquals(View.INVISIBLE, next.getVisibility());

        activity.findViewById(R.id.imageViewSquare).performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        // Choosing square turns the round icon grey and the square icon coloured.
        assertEquals(R.drawable.circle_grey, shownResId(activity, R.id.imageViewRound));
        assertEquals(R.drawable.square_color, shownResId(activity, R.id.imageViewSquare));
        next.performClick();

        // Square is saved as 2, the value the gallery turns into rounded items.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(activity).getInt(WatchFaceUtility.WATCHFACE, 0));
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmManager.INTERVAL_HOUR, shadowOf(alarmManager).peekNextScheduledAlarm().getIntervalMs());
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnalogWatchFaceConfigActivity.class.getName(), gallery.getComponent().getClassName());
        // The peer id arrives under the literal wearable key and leaves under
        // WatchFaceUtility.PEER_ID.
        assertEquals("peer-1", gallery.getStringExtra(WatchFaceUtility.PEER_ID));
        assertTrue(activity.isFinishing());

        // This second launch sees the WATCHFACE value saved above, so it shows no Next button and
        // starts the gallery at once.
        SelectWatch again = Robolectric.buildActivity(SelectWatch.class).setup().get();
        assertNull(again.findViewById(R.id.btnNext));
        assertEquals(AnalogWatchFaceConfigActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads which drawable resource an icon was built from, to tell the grey and coloured versions
     * apart.
     */
    private static int shownResId(SelectWatch activity, int viewId) {
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }
}
