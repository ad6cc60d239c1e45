/*
 * Callback through which the adapter reports a tapped image view and its layout position.
 */
package com.galrora.watchface.durga;

import android.view.View;

public interface RecyclerViewInterface {

    void recyclerViewListClicked(View v, int position);

}
