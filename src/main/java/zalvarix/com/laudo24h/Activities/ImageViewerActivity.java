/*
 * Shows one picture with pinch and pan zoom, loaded from the URL given in the intent, with its
 * name as the header text.
 */
package zalvarix.com.laudo24h.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.UtilsImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewerActivity extends DefaultActivity {

    /**
     * Extra keys the caller uses to pass the picture URL and name.
     */
    public static String PICTURE_URL = "URL-PICTURE";
    public static String PICTURE_NAME = "PICTURE-NAME";
    private ImageView imageView;
    private TextView headerText;
    private PhotoViewAttacher mAttacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_viewer);
        super.onCreate(savedInstanceState);
        imageView = (ImageView) findViewById(R.id.image_view);
        headerText = (TextView) findViewById(R.id.header);
        Bundle bundle = getIntent().getExtras();
        // Without extras, the header and picture stay empty, but zoom is still attached.
        if (bundle != null) {
            String photoUrl = bundle.getString(PICTURE_URL);
            String photoName = bundle.getString(PICTURE_NAME);
            headerText.setText(photoName);
            UtilsImageLoader.loadNewExamPicture(imageView, photoUrl);
        }


        // Attached to the same ImageView that UtilsImageLoader loads into, so the loaded picture
        // can be zoomed.
        mAttacher = new PhotoViewAttacher(imageView);


    }
}
