/*
 * Lets the user choose a round or square watch, stored under WATCHFACE in the default shared
 * preferences as 1 (round) or 2 (square). When the stored value is 0 (nothing chosen yet) the
 * chooser is shown; otherwise the activity goes straight on to AnalogWatchFaceConfigActivity.
 * Tapping Next saves the choice, schedules the hourly alarm and then forwards.
 */
package com.galrora.watchface.durga;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class SelectWatch extends AppCompatActivity {
    private ImageView ivRound, ivSquare;
    private Button btnNext;
    private int watchType;
    private SharedPreferences mSp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        setTitle(WatchFaceUtility.SELECT_YOUR_WATCH);
        // 0 is both the default and the value for no choice yet, so it decides whether the chooser
        // layout is shown.
        watchType = mSp.getInt(WatchFaceUtility.WATCHFACE, 0);

        if (watchType == 0) {
            setContentView(R.layout.activity_choose_watch);
            setTitle(WatchFaceUtility.SELECT_YOUR_WATCH);

            this.ivRound = (ImageView) findViewById(R.id.imageViewRound);
            this.ivSquare = (ImageView) findViewById(R.id.imageViewSquare);

            this.btnNext = (Button) findViewById(R.id.btnNext);
            // Next stays hidden until one of the two shapes is tapped, and that tap sets watchType
            // to 1 or 2.
            if (this.btnNext != null) this.btnNext.setVisibility(View.INVISIBLE);
        } else callIntentAnalog();
    }

    public void clickRoundGrey(View v) {
        this.btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_color);
        ivSquare.setImageResource(R.drawable.square_grey);

        // 1 is the value the image adapter treats as a circular face.
        watchType = 1;
    }

    public void clickSquareGrey(View v) {
        this.btnNext.setVisibility(View.VISIBLE);
        ivRound.setImageResource(R.drawable.circle_grey);
        ivSquare.setImageResource(R.drawable.square_color);

        watchType = 2;
    }


    public void clickNext(View v) {
        SharedPreferences.Editor mEditor = mSp.edit();
        // apply writes asynchronously, but the value is already visible to later reads of the same
        // preferences.
        mEditor.putInt(WatchFaceUtility.WATCHFACE, this.watchType);
        mEditor.apply();

        WatchFaceUtility.createAlarm(this);

        callIntentAnalog();

    }

    private void callIntentAnalog(){
        Intent intentAnalog = new Intent(this, AnalogWatchFaceConfigActivity.class);
        // Passes the peer id from the incoming intent on under PEER_ID; it is null when the
        // launching intent carried none.
        intentAnalog.putExtra(WatchFaceUtility.PEER_ID ,getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID"));
        startActivity(intentAnalog);
        // finish removes this screen, so going back from the configuration screen does not return
        // to the chooser.
        finish();
    }

}
