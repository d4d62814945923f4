/*
 * Robolectric tests that drive the account screens against the WebServiceStub started by
 * AppTestBase: sign-up, password recovery, the menu and logout, profile editing and an expired
 * session. Each test starts an activity, types into fields and clicks. It then waits with next or
 * dialogWith for the activity or dialog that follows. Finally it checks MyApplication's session
 * and, through call or tokenOf, what the server itself holds. serveInstead replaces the stub
 * mid-test with a server giving one fixed answer, to reach the error paths.
 */
package zalvarix.com.laudo24h;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zalvarix.com.laudo24h.Activities.AccountBalanceActivity;
import zalvarix.com.laudo24h.Activities.DefaultExamActivity;
import zalvarix.com.laudo24h.Activities.LoginActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Activities.NewAccountActivity;
import zalvarix.com.laudo24h.Activities.PasswordRecoveryActivity;
import zalvarix.com.laudo24h.Activities.PaymentInfoActivity;
import zalvarix.com.laudo24h.Activities.SendNewExamActivity;
import zalvarix.com.laudo24h.Activities.UserProfileActivity;
import zalvarix.com.laudo24h.Utils.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign up, recover password, menu and log out, profile, session check.
 */
public class AccountTest extends AppTestBase {

    @Test
    public void signUpWithPhotoLogsInAndOpensMenu() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login.findViewById(R.id.login_create_new_account));
        NewAccountActivity account = next(login, NewAccountActivity.class);
        click(account.findViewById(R.id.new_account_profile_image));
        // The profile image starts a chooser for a result, and pickedPicture answers it as the
        // gallery would, with a file Uri.
        ShadowActivity.IntentForResult chooser = shadowOf(account).getNextStartedActivityForResult();
        shadowOf(account).receiveResult(chooser.intent, Activity.RESULT_OK, pickedPicture());

        type(account, R.id.new_account_name, "Joana Nova");
        type(account, R.id.new_account_email, "joana@exemplo.test");
        type(account, R.id.new_account_password, "segredo1");
        // Passwords that differ must be refused on the device with the password warning, before
        // any account is created.
        type(account, R.id.new_account_confirm_password, "segredo2");
        click(account.findViewById(R.id.new_account_create_account));
        dialogWith(string(R.string.new_account_password_warning));

        // Only the confirmation is typed again; the other fields keep their values.
        type(account, R.id.new_account_confirm_password, "segredo1");
        click(account.findViewById(R.id.new_account_create_account));
        next(account, MenuActivity.class);
        // Sign-up logs the new user in directly, so the session holds the typed e-mail and a
        // non-null photo URL from the picked picture.
        assertEquals("joana@exemplo.test", MyApplication.getLoggedUserObligatorily().getPersonalInformation().getEmail());
        assertNotNull(MyApplication.getLoggedUserObligatorily().getProfilePhotoUrl());
    }

    @Test
    public void signUpShowsServerRefusalAndEmptyFieldWarning() throws Exception {
        NewAccountActivity account = start(NewAccountActivity.class);
        // With every field empty, the click only shows the empty-fields warning.
        click(account.findViewById(R.id.new_account_create_account));
        dialogWith(string(R.string.login_empty_fields_warning));
        type(account, R.id.new_account_name, "Outra Maria");
        type(account, R.id.new_account_email, DEMO_EMAIL);
        type(account, R.id.new_account_password, "x");
        type(account, R.id.new_account_confirm_password, "x");
        click(account.findViewById(R.id.new_account_create_account));
        // The demo e-mail already exists in the stub, so the server's refusal text appears and no
        // screen is started.
        dialogWith("Já existe uma conta com este e-mail.");
        assertNull(shadowOf(account).getNextStartedActivity());

        // A 502 with an HTML body now answers every call, and the same click must end in the
        // service-unavailable alert.
        serveInstead(502, "<html><body>Bad Gateway</body></html>");
        click(account.findViewById(R.id.new_account_create_account));
        dialogWith(string(R.string.application_message_service_unavailable));
    }

    @Test
    public void recoverPasswordWithMailedCodeThenLogsIn() throws Exception {
        // The stub writes the recovery code to System.out, which is captured in memory so the code
        // can be read back.
        PrintStream console = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            LoginActivity login = start(LoginActivity.class);
            click(login.findViewById(R.id.recover_password));
            PasswordRecoveryActivity recovery = next(login, PasswordRecoveryActivity.class);
            click(recovery.findViewById(R.id.password_recover_confirm));
            dialogWith(string(R.string.login_empty_fields_warning));
            type(recovery, R.id.password_recover_email, DEMO_EMAIL);
            click(recovery.findViewById(R.id.password_recover_confirm));
            dialogWith("Enviamos um código");
            // The code field becomes visible only after the code request succeeds.
            assertEquals(View.VISIBLE, recovery.findViewById(R.id.password_recover_code).getVisibility());

            type(recovery, R.id.password_recover_new, "nova123");
            type(recovery, R.id.password_confirm_password, "nova124");
            // The code is wrong on purpose. The password mismatch is reported first, and the
            // server's code refusal comes only once the passwords match.
            type(recovery, R.id.password_recover_code, "000000x");
            click(recovery.findViewById(R.id.password_recover_confirm));
            dialogWith(string(R.string.new_account_password_warning));
            type(recovery, R.id.password_confirm_password, "nova123");
            click(recovery.findViewById(R.id.password_recover_confirm));
            dialogWith("O código informado não confere.");

            // Six digits after the stub's prefix for this e-mail; find takes the first match,
            // which is the code of this request.
            Matcher code = Pattern.compile("Recovery code for " + DEMO_EMAIL + ": (\\d{6})").matcher(mail.toString());
            assertTrue(code.find());
            type(recovery, R.id.password_recover_code, code.group(1));
            click(recovery.findViewById(R.id.password_recover_confirm));
            next(recovery, MenuActivity.class);
        } finally {
            // Runs even when an assertion fails, so later tests print to the real console.
            System.setOut(console);
        }
        // Asks the stub directly whether the new password now yields a token.
        assertNotNull(tokenOf(DEMO_EMAIL, "nova123"));
    }

    @Test
    public void menuTilesOpenTheirScreensAndLogoutEndsTheSession() throws Exception {
        MenuActivity menu = loginAsDemo();
        // The token is kept before logout so its rejection can be checked afterwards.
        String token = MyApplication.getUserToken();
        RecyclerView tiles = menu.findViewById(R.id.rv_menu);
        assertEquals(6, tiles.getAdapter().getItemCount());
        Class<?>[] screens = {SendNewExamActivity.class, DefaultExamActivity.class, DefaultExamActivity.class,
                DefaultExamActivity.class, UserProfileActivity.class, AccountBalanceActivity.class};
        // Index 0 is padding so that the entries line up with tile positions; tiles 1 to 3 must
        // pass P, F and R as the exam type.
        char[] examTypes = {0, 'P', 'F', 'R'};
        for (int i = 0; i < 6; i++) {
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the intent its own tile started.
            click(tiles.findViewHolderForAdapterPosition(i).itemView);
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (i >= 1 && i <= 3) {
                assertEquals(examTypes[i], intent.getCharExtra(DefaultExamActivity.TAG_EXAM_TYPE, ' '));
            }
        }

        click(menu.findViewById(R.id.btn_logout));
        // Logout asks for confirmation; the yes button of that dialog is what ends the session.
        click(dialogWith(string(R.string.user_profile_logout)).findViewById(R.id.default_dialog_btn_yes));
        next(menu, LoginActivity.class);
        assertTrue(menu.isFinishing());
        // Logout also cleared the preferences, so the lazy reload finds no user.
        assertNull(MyApplication.getLoggedUserObligatorily());
        // The server now answers the old token with status 401 in the body, so logout ended the
        // session there as well.
        assertTrue(call("GET", "/faq", token, null).contains("\"statusCode\":401"));
    }

    @Test
    public void profileShowsBoundUserAndSavesChanges() throws Exception {
        loginAsDemo();
        String photo = MyApplication.getLoggedUserObligatorily().getProfilePhotoUrl();
        MyApplication.getLoggedUserObligatorily().getPersonalInformation().setState("EX");
        UserProfileActivity profile = start(UserProfileActivity.class);
        // The CPF arrives later, in CPF_PATTERN form, so waitFor polls until it shows; the other
        // fields are checked only after that.
        waitFor(() -> "123.456.789-09".equals(text(profile.getWindow().getDecorView(), R.id.edt_cpf)));
        assertEquals("Maria Demo", text(profile.getWindow().getDecorView(), R.id.user_profile_name));
        // Shown as dd/MM/yyyy; after the save, the user holds it as yyyy-MM-dd, as checked below.
        assertEquals("12/04/1985", text(profile.getWindow().getDecorView(), R.id.new_account_user_birthday));
        click(profile.findViewById(R.id.rb_user_payment_info));
        // The payment-info button starts PaymentInfoActivity, while this profile screen stays in
        // use.
        next(profile, PaymentInfoActivity.class);

        type(profile, R.id.edt_city, "");
        click(profile.findViewById(R.id.btn_save));
        click(dialogWith(string(R.string.login_empty_fields_warning)).findViewById(R.id.default_dialog_btn_continue));
        AppCompatSpinner gender = profile.findViewById(R.id.spinner_gender);
        // Gender position 0 also counts as empty, so the warning appears again even with the city
        // filled.
        gender.setSelection(0);
        type(profile, R.id.edt_city, "Campinas");
        click(profile.findViewById(R.id.btn_save));
        click(dialogWith(string(R.string.login_empty_fields_warning)).findViewById(R.id.default_dialog_btn_continue));
        gender.setSelection(1);
        click(profile.findViewById(R.id.img_profile_image));
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, pickedPicture());

        // Traced through PHONE_PATTERN: the 11 digits fill its 11 # slots, giving "(" 11 ") "
        // 91234 "-" 5678.
        type(profile, R.id.edt_phone_number, "11912345678");
        assertEquals("(11) 91234-5678", text(profile.getWindow().getDecorView(), R.id.edt_phone_number));
        click(profile.findViewById(R.id.btn_save));
        click(dialogWith(string(R.string.user_profile_update_message)).findViewById(R.id.default_dialog_btn_continue));
        // A successful save shows the update message, and continuing finishes the screen.
        assertTrue(profile.isFinishing());
        assertEquals("Campinas", MyApplication.getLoggedUserObligatorily().getPersonalInformation().getCity());
        assertEquals("1985-04-12", MyApplication.getLoggedUserObligatorily().getPersonalInformation().getBirthday());
        // A fresh login at the stub returns the new city, which proves the server stored it.
        assertTrue(call("POST", "/login?email=" + DEMO_EMAIL + "&password=" + DEMO_PASSWORD, null, null).contains("Campinas"));
        // The picture picked before the save replaced the photo URL.
        assertNotEquals(photo, MyApplication.getLoggedUserObligatorily().getProfilePhotoUrl());

        UserProfileActivity again = start(UserProfileActivity.class);
        // HTTP 200 with a statusCode of 400 in the JSON: the app must show the body's message and
        // keep the screen open.
        serveInstead(200, "{\"statusCode\":400,\"title\":\"Erro\",\"message\":\"Dados recusados\"}");
        click(again.findViewById(R.id.btn_save));
        dialogWith("Dados recusados");
        assertFalse(again.isFinishing());
    }

    @Test
    public void expiredSessionReturnsToLoginWithEmailFilled() throws Exception {
        loginAsDemo();
        stub.stop();
        // A fresh stub on the same port, parsed from the old base URL, no longer accepts the app's
        // token, so the balance screen's call is refused.
        stub = webservice.WebServiceStub.start(Integer.parseInt(stub.getBaseUrl().replaceAll(".*:(\\d+)/api", "$1")));
        AccountBalanceActivity balance = start(AccountBalanceActivity.class);
        LoginActivity login = next(balance, LoginActivity.class);
        // The refusal reaches LoginActivity as 401 in ERROR_ARG. Login then shows the
        // session-expired dialog with the e-mail filled in.
        assertEquals(401, login.getIntent().getIntExtra(LoginActivity.ERROR_ARG, 0));
        dialogWith(string(R.string.login_user_session_expired));
        assertEquals(DEMO_EMAIL, text(login.getWindow().getDecorView(), R.id.login_email));
    }
}
