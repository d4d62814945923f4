package zalvarix.com.laudo24h.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.Pair;

import zalvarix.com.laudo24h.R;

import java.io.InputStream;

/**
 * Picks a picture from the gallery or the camera and reads the result back.
 */
public class ImagePicker {

    /**
     * A chooser between the gallery and the camera.
     */
    public static Intent getPickImageIntent(Context context) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickIntent.setType("image/*");
        Intent chooser = Intent.createChooser(pickIntent, context.getString(R.string.send_new_exam_choose_picture));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        return chooser;
    }

    /**
     * The picked Uri with its decoded bitmap, or, from the camera, no Uri and the thumbnail it
     * returns. Both are null when the pick was cancelled or unreadable.
     */
    public static Pair<Uri, Bitmap> getImageFromResult(Context context, int resultCode, Intent data) {
        Uri uri = null;
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            uri = data.getData();
            if (uri != null) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    LogHandler.e("ImagePicker", "getImageFromResult", e);
                }
            } else if (data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        }
        return new Pair<>(uri, bitmap);
    }
}
