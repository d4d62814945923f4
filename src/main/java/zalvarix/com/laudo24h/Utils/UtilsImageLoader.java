/*
 * Static helpers that start the image chooser and load pictures into ImageViews with Glide, plus a
 * square-crop bitmap transformation. Each load call builds its own Glide request from the view's
 * context and picks caching per source: string exam URLs are kept in the disk cache, while Uri
 * exam pictures and string user pictures skip both the memory and disk caches. The shared
 * logExceptionListener only logs outcomes and returns false, so Glide still does its default
 * handling. The crop transformation is created on first request and then reused by every caller of
 * getCropSquareTransformation.
 */
package zalvarix.com.laudo24h.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import zalvarix.com.laudo24h.Activities.SendNewExamActivity;
import zalvarix.com.laudo24h.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class UtilsImageLoader {
    private static String TAG = "ImageLoader";

    /**
     * Null until getCropSquareTransformation first runs, then kept and handed to every later
     * caller.
     */
    private static CropSquareTransformation cropSquareTransformation;

    public static void openImageIntent(final Activity activity) {
        try {
            Intent chooseImageIntent = ImagePicker.getPickImageIntent(activity);
            // The picked image comes back through the given activity's onActivityResult with
            // request code SendNewExamActivity.ACTION_LOAD_PHOTO, so that activity must check for
            // this code.
            activity.startActivityForResult(chooseImageIntent, SendNewExamActivity.ACTION_LOAD_PHOTO);
        } catch (Exception e) {
            // Any failure building or launching the chooser is only logged; the caller gets no
            // signal that nothing opened.
            LogHandler.e("ERROR", "ERROR OPEN IMAGE CHOOSER", e);
        }
    }

    public static void loadNewExamPicture(ImageView imgView, String imageUrl) {
        LogHandler.d(TAG, "loadNewPostImage: " + imageUrl);

        // The memory cache is skipped, but DiskCacheStrategy.ALL keeps both the source and the
        // transformed result on disk, so a repeated load of the same URL can be served from disk.
        Glide.with(imgView.getContext())
                .load(imageUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgView);
    }

    public static void loadNewExamPicture(ImageView imgView, Uri imageUrl) {
        LogHandler.d(TAG, "loadNewPostImage: " + imageUrl);

        // Local Uris are neither memory- nor disk-cached, so each call decodes the content again;
        // failures reach the shared logging listener.
        Glide.with(imgView.getContext())
                .load(imageUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(logExceptionListener)
                .into(imgView);
    }

    public static void loadUserPicture(ImageView userPicture, String userPictureURL) {
        LogHandler.d(TAG, "loadUserPicture: " + userPictureURL);

        // With no caching at all, a changed picture behind the same URL shows on the next call; on
        // failure the profile placeholder drawable is shown instead.
        Glide.with(userPicture.getContext())
                .load(userPictureURL)
                .error(R.drawable.ic_profile_pic_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .listener(logExceptionListener)
                .into(userPicture);
    }

    public static void loadUserPicture(ImageView userPicture, Uri userProfileImage) {
        // A null Uri starts no request, so the ImageView keeps whatever it showed before.
        if (userProfileImage != null){
            Glide.with(userPicture.getContext())
                    .load(userProfileImage)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                            Log.i("LOG", "onException ON GLIDE");
                            // Returning false from both callbacks lets Glide go on with its
                            // default handling, setting the drawable or the error state itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Log.i("LOG", "onResourceReady ON GLIDE");
                            return false;
                        }
                    })
                    .into(userPicture);
        }

    }

    /**
     * Raw-typed so one instance fits requests of any model type; it holds no state of its own, so
     * one instance serves all requests.
     */
    private static RequestListener logExceptionListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            LogHandler.e("UtilsImageLoader", "RequestListener.onException", e);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            LogHandler.d("UtilsImageLoader", "onResourceReady.onResourceReady");
            return false;
        }
    };

    public static CropSquareTransformation getCropSquareTransformation() {
        if (cropSquareTransformation == null) {
            cropSquareTransformation = new CropSquareTransformation();
        }
        return cropSquareTransformation;
    }

    public static class CropSquareTransformation extends BitmapTransformation {

        public CropSquareTransformation() {
            super(MyApplication.getAppContext());
        }

        /**
         * outWidth and outHeight are ignored; the result size comes only from the source bitmap's
         * width.
         */
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return cropSquare(pool, toTransform);
        }

        // Portrait bitmaps are cut to a vertically centered square; others are returned unchanged
        private static Bitmap cropSquare(BitmapPool pool, Bitmap source) {
            if (source != null && source.getHeight() > source.getWidth()) {
                // Example: a 100x200 bitmap gives y = 200/2 - 100/2 = 50, so rows 50 to 149 are
                // kept as a 100x100 square.
                return Bitmap.createBitmap(source, 0, source.getHeight() / 2 - source.getWidth() / 2, source.getWidth(), source.getWidth());
            } else {
                return source;
            }
        }

        @Override
        public String getId() {
            // Glide 3 uses this id in its cache keys, so every instance of this class counts as
            // the same transformation.
            return getClass().getName();
        }
    }
}
