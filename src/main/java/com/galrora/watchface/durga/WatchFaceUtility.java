/*
 * Holds shared constants: preference keys, the wearable data path, UI texts and the fixed list of
 * thirteen drawable ids the image adapter shows. It also has helpers that schedule or cancel the
 * hourly alarm, turn a bitmap into a wearable Asset, and decode a resource downsampled to a
 * requested size.
 */
package com.galrora.watchface.durga;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.google.android.gms.wearable.Asset;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

class WatchFaceUtility {
    public final static String TAG = "WATCHFACE";
    public final static String DYNAMIC_COLOR = "DYNAMIC_COLOR";
    public static final String DIGITALTEXT_DIRECTION = "DIGITALTEXT_DIRECTION";
    public static final String WATCH_TYPE = "WATCH_TYPE";
    public static final String WATCH_IMAGE = "WATCH_IMAGE";
    public static final String PATH_WITH_FEATURE = "/watch_face_config/durga";
    public static final String SNACKBAR__MSG = "Watch Face Set";
    public static final String RECEIVER_ALARM = "RECEIVER_ALARM";
    public static final String WATCHFACE = "WATCHFACE";
    public static final String SELECT_YOUR_WATCH = "Select your watch";
    public static final String PEER_ID = "PEER_ID";
    public static final String ANALOG = "Analog";
    public static final String WATCHED_REWARDED_VIDEO = "WATCHED_REWARDED_VIDEO";
    public static final String IMAGE_POSITION = "IMAGE_POSITION";

    /**
     * Both createAlarm and cancelAlarm use this request code with the same intent action, so
     * cancelAlarm finds the PendingIntent that createAlarm registered.
     */
    private static final int pendingIntentId = 1;

    /**
     * Adapter positions index this array directly, so its order is the display order and its
     * length is the item count.
     */
    private static final int[] mAbstractCategory = {
            R.drawable.durga, R.drawable.durga1, R.drawable.durga1a, R.drawable.durga2, R.drawable.durga3,
            R.drawable.durga4, R.drawable.durga5, R.drawable.durga6, R.drawable.durga7, R.drawable.durga8,
            R.drawable.durga9, R.drawable.durga10, R.drawable.durga11};

    public static void createAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Calendar calSet = Calendar.getInstance();
        calSet.add(Calendar.HOUR_OF_DAY, 1);
        calSet.set(Calendar.MINUTE, 0);
        // The first trigger is the top of the next hour: 14:37:12 becomes 15:37:12 and then
        // 15:00:00.
        calSet.set(Calendar.SECOND, 0);

        Intent myIntent = new Intent(context, AlarmBootReceiver.class);
        myIntent.setAction(RECEIVER_ALARM);
        // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for the same request, so calling
        // this again reschedules and does not add a second alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntentId, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Inexact repeating lets the system batch the wakeups, so firings land near each hour but
        // not exactly on it.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calSet.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    public static void cancelAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(context, AlarmBootReceiver.class);
        myIntent.setAction(RECEIVER_ALARM);
        // The PendingIntent is cancelled and also removed from AlarmManager, so the repeating
        // broadcast stops.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, pendingIntentId, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        pendingIntent.cancel();
        am.cancel(pendingIntent);
    }

    public static Asset createAssetFromBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        // JPEG at quality 100 keeps the most detail but drops any transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);

        return Asset.createFromBytes(byteStream.toByteArray());
    }

    public static int getImageIdBasedonPosition(int position) {
        // A position outside 0 to 12 throws ArrayIndexOutOfBoundsException.
        return mAbstractCategory[position];
    }

    public static int getArrayLengthBasedOnSection() {
        return mAbstractCategory.length;
    }

    public static void showToast(String msg, Context ctx) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the bounds into options, so the sample size can be chosen
        // before any pixels are allocated.
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Example: a 1000 by 1200 image with a 290 by 290 request gives halves of 500 and 600; sample
     * size 1 passes, 2 gives 250 and 300, which fails, so the result is 2. If either side is
     * already within the request and the other is not, both halves must still stay at or above the
     * request for the loop to double.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
