/*
 * Shows a header taken from the starting intent and hosts a DefaultExamFragment for the exam type
 * char passed under TAG_EXAM_TYPE.
 */
package zalvarix.com.laudo24h.Activities;

import android.os.Bundle;
import android.widget.TextView;

import zalvarix.com.laudo24h.Fragments.DefaultExamFragment;
import zalvarix.com.laudo24h.R;

public class DefaultExamActivity  extends DefaultActivity {

    private TextView tvHeader;
    private String header;
    /**
     * Container id and extra key are public so that callers and the fragment code can share them.
     */
    public static int DEFAULT_EXAM_CONTAINER = R.id.default_exam_container;
    public static String TAG_EXAM_TYPE = "examType";
    private char examType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_default_exam);
        super.onCreate(savedInstanceState);
        // Assumes the starting intent has extras; if the char key is missing, getChar returns the
        // zero char.
        examType = getIntent().getExtras().getChar(TAG_EXAM_TYPE);
        tvHeader = (TextView) findViewById(R.id.header);
        header = getIntent().getExtras().getString(MenuActivity.HEADER_TAG);
        tvHeader.setText(header);

        // The header text comes from MenuActivity.HEADER_TAG and may be null. A recreated
        // activity gets its fragments back from the system.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(DEFAULT_EXAM_CONTAINER, DefaultExamFragment.newInstance(examType)).commit();
    }
}
