/*
 * Base for the tutorial screens: three TutorialFragment pages in a ViewPager with a circle
 * indicator and a navigation image. Subclasses call initViewPager after setting a layout that has
 * the pager, indicator and navigation image, and pass the TutorialActivity that listens for page
 * changes. Tapping the navigation image moves to the next page. On the last page it either closes
 * the screen (when presentOnly is set) or records the tutorial through UtilsPreferences and opens
 * LoginActivity.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import zalvarix.com.laudo24h.Adapters.TutorialsViewPagerAdapter;
import zalvarix.com.laudo24h.Fragments.TutorialFragment;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.UtilsPreferences;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public abstract class DefaultTutorialActivity extends AppCompatActivity implements View.OnClickListener {

    private TutorialsViewPagerAdapter adapter;
    private ImageView imgNavigation;
    private ViewPager viewPager;
    private CircleIndicator indicator;
    /**
     * When true, finishing the tutorial only closes this screen and does not go on to login.
     */
    protected boolean presentOnly;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ViewPager initViewPager(TutorialActivity activity) {
        viewPager = (ViewPager) findViewById(R.id.tutorialViewPager);
        adapter = new TutorialsViewPagerAdapter(getSupportFragmentManager(), this, getTutorialsFragments());

        indicator = (CircleIndicator) findViewById(R.id.indicator);
        // Also sets this.viewPager and attaches the navigation image's click listener, so onClick
        // and getNextPage can use the pager.
        initIndicators(viewPager);

        if (viewPager != null) {
            viewPager.addOnPageChangeListener(activity);
            viewPager.setAdapter(adapter);
        }

        // The adapter must already be set before the indicator is attached, so it can count the
        // pages.
        indicator.setViewPager(viewPager);
        return viewPager;
    }

    public void initIndicators(ViewPager viewPager) {
        this.viewPager = viewPager;
        imgNavigation = (ImageView) findViewById(R.id.img_navigation);
        imgNavigation.setOnClickListener(this);
    }

    /**
     * Order here is the page order; the last page's index, 2, is checked directly in onClick.
     */
    public List<Fragment> getTutorialsFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(TutorialFragment.newInstance(R.drawable.tutorial_1, getResources().getString(R.string.tutorial_page_1_title), getResources().getString(R.string.tutorial_page_1_description)));
        fragments.add(TutorialFragment.newInstance(R.drawable.tutorial_2, getResources().getString(R.string.tutorial_page_2_title), getResources().getString(R.string.tutorial_page_2_description)));
        fragments.add(TutorialFragment.newInstance(R.drawable.tutorial_3, getResources().getString(R.string.tutorial_page_3_title), getResources().getString(R.string.tutorial_page_3_description)));
        return fragments;
    }


    public void getNextPage() {
        int currentPage = viewPager.getCurrentItem();
        int targetPage = currentPage + 1;

        // For example, from page 1 this moves to page 2. ViewPager caps the index at its last
        // page, and onClick never calls this on page 2.
        viewPager.setCurrentItem(targetPage);
    }


    public ImageView getImgNavigation() {
        return imgNavigation;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_navigation:
                // Index 2 is the last of the three pages. Adding or removing tutorial pages means
                // updating this number.
                if (viewPager.getCurrentItem() == 2) {
                    if (presentOnly) finish();
                    else {
                        UtilsPreferences.saveTutorialOpened(1);
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } else {
                    getNextPage();
                }
                break;
            default:
                break;
        }
    }
}
