package zalvarix.com.laudo24h;

import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import zalvarix.com.laudo24h.Activities.LoginActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Activities.SplashActivity;
import zalvarix.com.laudo24h.Activities.TutorialActivity;
import zalvarix.com.laudo24h.Dialogs.CustomLoadingDialog;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start, tutorial and log in.
 */
public class StartAndLoginTest extends AppTestBase {

    @Test
    public void splashOpensTutorialThenLoginThenMenu() throws Exception {
        UtilsPreferences.saveTutorialOpened(0);
        next(start(SplashActivity.class), TutorialActivity.class);

        UtilsPreferences.saveTutorialOpened(1);
        next(start(SplashActivity.class), LoginActivity.class);

        loginAsDemo();
        next(start(SplashActivity.class), MenuActivity.class);
    }

    @Test
    public void tutorialAdvancesAndEndsAtLoginOrClosesWhenOpenedFromMenu() throws Exception {
        UtilsPreferences.saveTutorialOpened(0);
        TutorialActivity tutorial = next(start(SplashActivity.class), TutorialActivity.class);
        ViewPager pager = tutorial.findViewById(R.id.tutorialViewPager);
        assertEquals(3, pager.getAdapter().getCount());
        click(tutorial.findViewById(R.id.img_navigation));
        click(tutorial.findViewById(R.id.img_navigation));
        assertEquals(2, pager.getCurrentItem());
        click(tutorial.findViewById(R.id.img_navigation));
        next(tutorial, LoginActivity.class);
        assertEquals(1, UtilsPreferences.getTutorialOpened());

        MenuActivity menu = loginAsDemo();
        click(menu.findViewById(R.id.img_show_tutorial));
        TutorialActivity presentOnly = next(menu, TutorialActivity.class);
        for (int i = 0; i < 3; i++) {
            click(presentOnly.findViewById(R.id.img_navigation));
        }
        assertTrue(presentOnly.isFinishing());
        assertNull(shadowOf(presentOnly).getNextStartedActivity());
    }

    @Test
    public void loginStoresUserAndTokenAndOpensMenu() throws Exception {
        loginAsDemo();
        assertEquals(DEMO_EMAIL, MyApplication.getLoggedUserObligatorily().getPersonalInformation().getEmail());
        assertNotNull(UtilsPreferences.getUserToken());
        assertEquals(3, MyApplication.getExamTypeList().size());
    }

    @Test
    public void loginWarnsOnEmptyFieldAndWrongCredentials() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_email, DEMO_EMAIL);
        click(login.findViewById(R.id.login_btn_login));
        dialogWith(string(R.string.login_empty_fields_warning));

        type(login, R.id.login_password, "wrong");
        click(login.findViewById(R.id.login_btn_login));
        dialogWith(string(R.string.login_user_wrong_credentials));

        serveInstead(200, "{\"statusCode\":500,\"title\":\"Erro\",\"message\":\"Serviço em manutenção\"}");
        click(login.findViewById(R.id.login_btn_login));
        dialogWith("Serviço em manutenção");
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof CustomLoadingDialog && d.isShowing()));
        serveInstead(502, "<html><body>Bad Gateway</body></html>");
        click(login.findViewById(R.id.login_btn_login));
        dialogWith(string(R.string.application_message_service_unavailable));
    }
}
