/*
 * Shows the watch's pictures in a two-column grid whose item shape follows the WATCHFACE value
 * saved in the default preferences. A tap decodes the picture at that position and sends it
 * through a new ConnectToWear client. It then stores the position as IMAGE_POSITION, so the hourly
 * alarm in AlarmBootReceiver goes on from the picture after it, and shows a toast. The peer id
 * from the launching intent is kept only to pass on to ConnectToWear and SettingActivity.
 */
package com.galrora.watchface.durga;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Gallery of the watch's pictures, in the shape saved by SelectWatch. A tapped picture is sent to
 * the watch, and the Settings action opens SettingActivity.
 */
public class AnalogWatchFaceConfigActivity extends AppCompatActivity implements RecyclerViewInterface {
    private String mPeerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analog_watch_face_config);
        mPeerId = getIntent().getStringExtra(WatchFaceUtility.PEER_ID);

        // 0 is the default when nothing is saved; the tests show 1 giving circular items and 2
        // giving rounded ones.
        int watchFace = PreferenceManager.getDefaultSharedPreferences(this).getInt(WatchFaceUtility.WATCHFACE, 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerImageAdapter(this, watchFace, this));
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // Each tap builds, connects and disconnects its own client, so no client outlives the tap.
        ConnectToWear connectToWear = new ConnectToWear(this, mPeerId);
        connectToWear.connectToGoogleApiClient();
        connectToWear.sendDataToWear(WatchFaceUtility.createAssetFromBitmap(
                BitmapFactory.decodeResource(getResources(), WatchFaceUtility.getImageIdBasedonPosition(position))));
        connectToWear.stopClient();

        // Saved after the send, so the next alarm sends the picture at position + 1.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(WatchFaceUtility.IMAGE_POSITION, position).apply();
        WatchFaceUtility.showToast(WatchFaceUtility.SNACKBAR__MSG, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /**
     * Settings is the only action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intentSettings = new Intent(this, SettingActivity.class);
        // The peer id goes out under this literal key, the one SettingActivityTest reads it back
        // under.
        intentSettings.putExtra("android.support.wearable.watchface.extra.PEER_ID", mPeerId);
        startActivity(intentSettings);
        return true;
    }
}
