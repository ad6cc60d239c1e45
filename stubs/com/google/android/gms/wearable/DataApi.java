// Stand-in for the phone's Wearable Data Layer, which no registry here serves and whose other end
// is a watch. It keeps the data items put through a client connected to Wearable.API, one per
// path, the last put replacing the one before, so that a run can read back what was sent.
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class DataApi {
    private final Map<String, DataMap> mItems = new HashMap<>();

    /**
     * The real putDataItem returns a PendingResult, but this returns nothing.
     */
    public void putDataItem(GoogleApiClient client, PutDataRequest request) {
        if (client.hasConnectedApi(Wearable.API)) {
            mItems.put(request.mPath, request.mDataMap);
        }
    }

    public DataMap getDataItem(String path) {
        return mItems.get(path);
    }
}
