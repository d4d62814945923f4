package zalvarix.com.laudo24h;

import org.junit.Test;

import zalvarix.com.laudo24h.Activities.LoginActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Activities.SplashActivity;
import zalvarix.com.laudo24h.Activities.TutorialActivity;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.UtilsPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * J1 start and J3 log in.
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
    }
}
