package com.galrora.watchface.durga;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

/**
 * Sends the watch face's options and picture to the watch through the Wearable Data Layer. Each
 * value goes alone in a DataMap at WatchFaceUtility.PATH_WITH_FEATURE.
 */
class ConnectToWear {
    private final Context mContext;
    /**
     * Null until connectToGoogleApiClient runs, so calling stopClient before that throws
     * NullPointerException.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * The Data Layer reaches every connected watch, so the peer id, null when the app was started
     * from the launcher, is not needed to send.
     */
    public ConnectToWear(Context context, String peerId) {
        mContext = context;
    }

    public void connectToGoogleApiClient() {
        // Only the Wearable API is added, which is the one putDataItem needs.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext).addApi(Wearable.API).build();
        mGoogleApiClient.connect();
    }

    /**
     * The int only tells this dynamic colour overload from sendDataToWear(boolean).
     */
    public void sendDataToWear(int unused, boolean dynamicColor) {
        // Every overload puts a fresh DataMap at the same path. An item sent later replaces the
        // one sent earlier, keys and all, so the watch holds only the latest value.
        PutDataMapRequest request = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        request.getDataMap().putBoolean(WatchFaceUtility.DYNAMIC_COLOR, dynamicColor);
        putDataItem(request);
    }

    public void sendDataToWear(String digitalTextDirection) {
        PutDataMapRequest request = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        request.getDataMap().putString(WatchFaceUtility.DIGITALTEXT_DIRECTION, digitalTextDirection);
        putDataItem(request);
    }

    public void sendDataToWear(boolean isAnalog) {
        PutDataMapRequest request = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        request.getDataMap().putBoolean(WatchFaceUtility.WATCH_TYPE, isAnalog);
        putDataItem(request);
    }

    public void sendDataToWear(Asset watchImage) {
        PutDataMapRequest request = PutDataMapRequest.create(WatchFaceUtility.PATH_WITH_FEATURE);
        request.getDataMap().putAsset(WatchFaceUtility.WATCH_IMAGE, watchImage);
        putDataItem(request);
    }

    private void putDataItem(PutDataMapRequest request) {
        // The returned result is not kept, and the put is not awaited.
        Wearable.DataApi.putDataItem(mGoogleApiClient, request.asPutDataRequest());
    }

    public void stopClient() {
        // Disconnects only the client made by the most recent connectToGoogleApiClient.
        mGoogleApiClient.disconnect();
    }
}
