/*
 * Fills a RecyclerView with the drawables listed in WatchFaceUtility, showing each one in a
 * circular image view when the watch-face type is 1 and in a rounded one otherwise. Binding goes
 * through loadBitmap. A bitmap already in the LruCache is set at once. Otherwise the view gets a
 * placeholder AsyncDrawable that holds a weak link to a new BitmapWorkerTask, and that task
 * decodes a downsampled bitmap off the UI thread, caches it and sets it only if the view still
 * holds its drawable. cancelPotentialWork reads a recycled view's drawable to find its pending
 * task and cancels that task when it loads a different image. Taps go to a static
 * RecyclerViewInterface.
 */
package com.galrora.watchface.durga;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.lang.ref.WeakReference;

public class RecyclerImageAdapter extends RecyclerView.Adapter<RecyclerImageAdapter.ViewHolder> {
    private Context context;
    private LruCache<String, Bitmap> mMemoryCache;
    private final Bitmap mPlaceHolderBitmap;
    /**
     * Static, so every adapter and ViewHolder shares it, and each new adapter replaces the
     * listener that all of them call.
     */
    private static RecyclerViewInterface recyclerViewInterface;
    /**
     * 1 selects the circular layout, view and task branch everywhere in this class; any other
     * value selects the rounded one.
     */
    private int mWatchFace;

    public RecyclerImageAdapter(Context context, int watchFace, RecyclerViewInterface recyclerViewInterface) {
        this.context = context;
        mWatchFace = watchFace;
        RecyclerImageAdapter.recyclerViewInterface = recyclerViewInterface;

        mPlaceHolderBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.image_dark);
        // Get max available VM memory, exceeding this amount will throw an
        // OutOfMemory exception.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Use 1/8th of the available memory for this memory cache.
        final int cacheSize = maxMemory / 8;

        // sizeOf is counted in the same kilobyte unit as cacheSize, so an ARGB_8888 bitmap of 580
        // by 580 costs 1,345,600 / 1024 = 1314 units.
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; the layout depends only on mWatchFace, so every row in one adapter
        // has the same shape.
        ViewHolder viewHolder = null;
        if (mWatchFace == 1) { // circular watch face
            View vc = LayoutInflater.from(context).inflate(R.layout.recycler_layout_circlular, viewGroup, false);
            viewHolder = new ViewHolder(vc);

        } else {
            View vr = LayoutInflater.from(context).inflate(R.layout.recycler_layout_rounded, viewGroup, false);
            viewHolder = new ViewHolder(vr);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The position indexes the fixed drawable array, and the resource id doubles as the cache
        // key.
        loadBitmap(WatchFaceUtility.getImageIdBasedonPosition(position), viewHolder.circularImageView, viewHolder.roundedImageView);
    }

    @Override
    public int getItemCount() {
        return WatchFaceUtility.getArrayLengthBasedOnSection();
    }

    /**
     * Only the first bitmap stored under a key is kept; a later put for the same key is skipped,
     * so it leaves the entry's place in the LRU order unchanged.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    public void loadBitmap(int resId, CircularImageView circularImageView, RoundedImageView roundedImageView) {
        // A false result means this view already has a task for the same resId, so nothing is
        // started and that task sets the image.
        if (cancelPotentialWork(resId, circularImageView, roundedImageView, mWatchFace)) {
            final String imageKey = String.valueOf(resId);
            final Bitmap bitmap = getBitmapFromMemCache(imageKey);
            if (bitmap != null) {
                if (mWatchFace == 1) { // circular watch face
                    circularImageView.setImageBitmap(bitmap);
                } else {
                    roundedImageView.setImageBitmap(bitmap);
                }
            } else {
                final BitmapWorkerTask task = new BitmapWorkerTask(circularImageView, roundedImageView);
                // The placeholder bitmap is shown until the task finishes, and it is also how the
                // task is found later through getBitmapWorkerTask.
                final AsyncDrawable asyncDrawable = new AsyncDrawable(context.getResources(), mPlaceHolderBitmap, task);
                if (mWatchFace == 1) {
                    circularImageView.setImageDrawable(asyncDrawable);
                } else {
                    roundedImageView.setImageDrawable(asyncDrawable);
                }
                // The task is started only after its drawable is in the view, so onPostExecute's
                // identity check can match it.
                task.execute(resId);
            }
        }
    }

    /**
     * Returns true when a new load should start. Example: a recycled view still loading durga2
     * that is now bound to durga5 has its task cancelled and true is returned, while a rebind to
     * durga2 returns false.
     */
    public static boolean cancelPotentialWork(int data, CircularImageView circularImageView, RoundedImageView roundedImageView, int watchFaceType) {
        final BitmapWorkerTask bitmapWorkerTask;
        if (watchFaceType == 1) { // circular watch face
            bitmapWorkerTask = getBitmapWorkerTask(circularImageView, null, watchFaceType);

        } else {
            bitmapWorkerTask = getBitmapWorkerTask(null, roundedImageView, watchFaceType);
        }
        if (bitmapWorkerTask != null) {
            final int bitmapData = bitmapWorkerTask.data;
            // data stays 0 until doInBackground runs, so a queued task is cancelled and replaced
            // even when it was meant for the same image.
            if (bitmapData == 0 || bitmapData != data) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Only the view that matches watchFaceType is read. The result is null when that view is null,
     * when its drawable is already a final bitmap, or when the weakly held task has been
     * collected.
     */
    private static BitmapWorkerTask getBitmapWorkerTask(CircularImageView circularImageView, RoundedImageView roundedImageView, int watchFaceType) {
        if (watchFaceType == 1) { // circular watch face
            if (circularImageView != null) {
                final Drawable drawable = circularImageView.getDrawable();
                if (drawable instanceof AsyncDrawable) {
                    final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                    return asyncDrawable.getBitmapWorkerTask();
                }
            }
        } else {
            if (roundedImageView != null) {
                final Drawable drawable = roundedImageView.getDrawable();
                if (drawable instanceof AsyncDrawable) {
                    final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                    return asyncDrawable.getBitmapWorkerTask();
                }
            }
        }
        return null;
    }

    /**
     * Inner class so it can read mWatchFace; only the matching image view is looked up and gets a
     * click listener, and the other stays null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircularImageView circularImageView = null;
        private RoundedImageView roundedImageView = null;

        public ViewHolder(View view) {
            super(view);

            if (mWatchFace == 1) { // circular watch face
                circularImageView = view.findViewById(R.id.watchface_img_cicular);

                circularImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the tap happens, so it reflects the current
                        // layout and not the position at bind time.
                        recyclerViewInterface.recyclerViewListClicked(v,getLayoutPosition());
                    }
                });
            } else {
                roundedImageView = view.findViewById(R.id.watchface_img_rounded);

                roundedImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerViewInterface.recyclerViewListClicked(v,getLayoutPosition());
                    }
                });
            }
        }
    }

    /*
    A subclass of Drawable that will be attached to the imageView while the bitmap is loading.
    Note : This class stores a weak reference to the loading task.
     */
    static class AsyncDrawable extends BitmapDrawable {
        /**
         * The drawable holds the task only weakly, so it does not keep a finished task alive.
         */
        private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
        }

        public BitmapWorkerTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * Only one of these two references is set, chosen by mWatchFace, and the other stays null.
         */
        private final WeakReference<CircularImageView> mCircularImageView;
        private final WeakReference<RoundedImageView> mRoundedImageView;
        /**
         * Stays 0 until doInBackground starts, and cancelPotentialWork treats 0 as work
         * that can be replaced.
         */
        private int data = 0;

        public BitmapWorkerTask(CircularImageView circularImageView, RoundedImageView roundedImageView) {
            if (mWatchFace == 1) { // circular watch face
                mCircularImageView = new WeakReference<CircularImageView>(circularImageView);
                mRoundedImageView = null;
            } else {
                mRoundedImageView = new WeakReference<RoundedImageView>(roundedImageView);
                mCircularImageView = null;
            }
        }

        // Decode image in background.
        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Recording the id here makes cancelPotentialWork treat this task as the one for that
            // image from now on.
            data = params[0];
            // 290 by 290 is the minimum target size, so the decoded bitmap is sampled down by a
            // power of two but stays at least that large where possible.
            Bitmap bitmap = WatchFaceUtility.decodeSampledBitmapFromResource(context.getResources(),
                    data, 290, 290);

            // The bitmap is cached even if the task is cancelled later, so a later bind of the
            // same id finds it.
            addBitmapToMemoryCache(String.valueOf(params[0]), bitmap);

            return bitmap;
        }

        // Once complete, see if ImageView is still around and set bitmap.
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task never touches the view.
            if (isCancelled()) {
                bitmap = null;
            }
            if (mWatchFace == 1) {
                if (mCircularImageView != null && bitmap != null) {
                    final CircularImageView cImageView = mCircularImageView.get();
                    final BitmapWorkerTask bitmapWorkerTask =
                            getBitmapWorkerTask(cImageView, null, mWatchFace);
                    // The identity check stops a task whose view has since been recycled and
                    // rebound to another task from overwriting that view's newer image.
                    if (this == bitmapWorkerTask && cImageView != null) {
                        cImageView.setImageBitmap(bitmap);
                    }
                }
            } else {
                if (mRoundedImageView != null && bitmap != null) {
                    final RoundedImageView rImageView = mRoundedImageView.get();
                    final BitmapWorkerTask bitmapWorkerTask =
                            getBitmapWorkerTask(null, rImageView, mWatchFace);
                    if (this == bitmapWorkerTask && rImageView != null) {
                        rImageView.setImageBitmap(bitmap);
                    }
                }
            }
        }
    }
}
