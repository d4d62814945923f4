package zalvarix.com.laudo24h.Activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import zalvarix.com.laudo24h.R;

/**
 * The three tutorial pages. Started with SHOW_ONLY_TAG set to SHOW_ONLY (from the menu), it only
 * shows them and closes at the end.
 */
public class TutorialActivity extends DefaultTutorialActivity implements ViewPager.OnPageChangeListener {

    public static String SHOW_ONLY_TAG = "SHOW_ONLY";
    public static boolean SHOW_ONLY = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        presentOnly = getIntent().getBooleanExtra(SHOW_ONLY_TAG, false);
        initViewPager(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
