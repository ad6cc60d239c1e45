/*
 * Drives the picture gallery and its image adapter under Robolectric. The first test builds the
 * gallery once per saved shape and checks each item's view class and source picture. It then taps
 * one picture and checks what reached the stub Data Layer, the saved position and the toast, and
 * finally that Settings opens with the peer id. The second test holds decoding tasks in a queue.
 * That shows that loading into a view cancels its pending task only for a different picture, and
 * it checks the sample-size rule.
 */
package com.galrora.watchface.durga;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalogWatchFaceConfigActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    @Config(qualifiers = "h1200dp") // tall enough for all 13 items
    public void galleryShowsThePicturesInTheSavedShapeSendsTheTappedOneAndOpensSettings() {
        // Runs each queued decoding task at once, so every item has its bitmap by the time the
        // looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AnalogWatchFaceConfigActivity activity = null;
        RecyclerView grid = null;
        // 1 and 2 are the saved shapes; the loop leaves the last activity and grid, for shape 2,
        // in use for the tap and menu checks below.
        for (int watchFace = 1; watchFace <= 2; watchFace++) {
            prefs.edit().putInt(WatchFaceUtility.WATCHFACE, watchFace).commit();
            Intent intent = new Intent().putExtra(WatchFaceUtility.PEER_ID, "peer-1");
            activity = Robolectric.buildActivity(AnalogWatchFaceConfigActivity.class, intent).setup().get();
            grid = (RecyclerView) activity.findViewById(R.id.recyclerView);
            // Lets the adapter's results and the grid layout finish before the children are
            // counted.
            shadowOf(Looper.getMainLooper()).idle();

            // All 13 items must be laid out as children, which is why the test asks for a tall
            // screen.
            assertEquals(13, grid.getChildCount());
            for (int position = 0; position < 13; position++) {
                ImageView item = (ImageView) grid.getChildAt(position);
                assertEquals(watchFace == 1 ? CircularImageView.class : RoundedImageView.class, item.getClass());
                // Each item's bitmap must come from the resource that getImageIdBasedonPosition
                // gives for its position.
                assertEquals(WatchFaceUtility.getImageIdBasedonPosition(position),
                        shadowOf(((BitmapDrawable) item.getDrawable()).getBitmap()).getCreatedFromResId());
            }
        }

        // Position 2 is expected to be the durga1a picture.
        grid.getChildAt(2).performClick();
        Asset sent = Wearable.DataApi.getDataItem(WatchFaceUtility.PATH_WITH_FEATURE).get(WatchFaceUtility.WATCH_IMAGE);
        Asset expected = WatchFaceUtility.createAssetFromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.durga1a));
        assertArrayEquals(expected.getData(), sent.getData());
        assertEquals(2, prefs.getInt(WatchFaceUtility.IMAGE_POSITION, -1));
        assertEquals(WatchFaceUtility.SNACKBAR__MSG, ShadowToast.getTextOfLatestToast());

        // A RoboMenu lets the test call the menu callbacks directly and read back the item they
        // add.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(activity.getString(R.string.settings), menu.getItem(0).getTitle());
        activity.onOptionsItemSelected(menu.getItem(0));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // The peer id from the launching intent must reach SettingActivity unchanged.
        assertEquals("peer-1", settings.getStringExtra("android.support.wearable.watchface.extra.PEER_ID"));
    }

    @Test
    public void rebindingCancelsOnlyAnotherPicturesTaskAndSampleSizeHalvesWhileAboveTheTarget() {
        List<Runnable> queued = new ArrayList<>();
        // Tasks wait in this list until run by hand, so a task can be caught while it is still
        // pending.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        RecyclerImageAdapter adapter = new RecyclerImageAdapter(context, 1, (v, position) -> { });
        CircularImageView view = new CircularImageView(context);

        adapter.loadBitmap(R.drawable.durga, view, null);
        // loadBitmap puts an AsyncDrawable on the view that holds its task, which is how a later
        // load finds it.
        RecyclerImageAdapter.BitmapWorkerTask task = ((RecyclerImageAdapter.AsyncDrawable) view.getDrawable()).getBitmapWorkerTask();
        queued.get(0).run(); // decoding has started; its result is not yet on the view
        adapter.loadBitmap(R.drawable.durga, view, null);
        // Loading the same resource again into the view must leave the running task alone.
        assertFalse(task.isCancelled());
        adapter.loadBitmap(R.drawable.durga1, view, null);
        // A different resource must cancel the task still bound to the view.
        assertTrue(task.isCancelled());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = options.outHeight = 1200;
        // For a 1200 px picture and a 290 px target the factor is 4, so it decodes at 300 px; a
        // 200 px picture, already under the target, stays at 1.
        assertEquals(4, WatchFaceUtility.calculateInSampleSize(options, 290, 290));
        options.outWidth = options.outHeight = 200;
        assertEquals(1, WatchFaceUtility.calculateInSampleSize(options, 290, 290));
    }
}
