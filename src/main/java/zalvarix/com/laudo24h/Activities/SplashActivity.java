package zalvarix.com.laudo24h.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsPreferences;

/**
 * This Activity will display the Splash when the Application is initialized.
 * @see Activity
 */
public class SplashActivity extends Activity
{
    //region UI Elements
    private ImageView logo;
    /**
     * The 2200 ms delay is shorter than the 2500 ms fade, so the next Activity starts before the
     * logo is fully visible.
     */
    private static int SPLASH_SCREEN_TIME_IN_MILLIS = 2200;
    private static int ANIMATIONS_TIME_IN_MILLIS = 2500;
    private Handler handler = new Handler();
    //endregion

    /**
     * This Method will be called to animate the logo and schedule the next Activity.
     * @see Activity
     * @param savedInstanceState - Instance if previously saved
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //region Initialize ID's
        logo                = (ImageView)findViewById(R.id.logo);
        //endregion

        AlphaAnimation logoAnimation = new AlphaAnimation(0.0f, 1.0f);
        logoAnimation.setDuration(ANIMATIONS_TIME_IN_MILLIS);
        logo.startAnimation(logoAnimation);

        /**
         * This handles the splash shown time and start next Activity
         */
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The Handler is bound to the main looper here. The callback is removed when the
                // splash is left before the delay ends.
                Intent mainIntent;
                // The tutorial is shown unless the stored value is exactly 1.
                if (UtilsPreferences.getTutorialOpened() != 1)
                {
                    mainIntent = new Intent(getApplicationContext(), TutorialActivity.class);
                }
                else
                {
                    if (!MyApplication.checkLoggedUser())
                        mainIntent = new Intent(getApplicationContext(), LoginActivity.class);
                    else
                        mainIntent = new Intent(getApplicationContext(), MenuActivity.class);
                }
                // finish() is not called, so the splash stays below the started Activity.
                startActivity(mainIntent);
            }
        }, SPLASH_SCREEN_TIME_IN_MILLIS);
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
