package zalvarix.com.laudo24h;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import webservice.WebServiceStub;
import zalvarix.com.laudo24h.Activities.LoginActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Utils.MyApplication;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the web-service stand-in of stubs/ on this machine, fresh for every test, points the app
 * at it and drives the screens the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String DEMO_EMAIL = "demo@exemplo.test";
    protected static final String DEMO_PASSWORD = "demo123";
    private static int port;
    protected WebServiceStub stub;
    private HttpServer instead;

    @Before
    public void startStub() throws Exception {
        stub = WebServiceStub.start(port);
        if (port == 0) {
            port = Integer.parseInt(stub.getBaseUrl().replaceAll(".*:(\\d+)/api", "$1"));
            System.setProperty("ws.url", stub.getBaseUrl());
        }
        MyApplication.cleanAllSessionObjs();
    }

    @After
    public void stopStub() {
        // Lets a loading dialog's delayed dismiss run before the next test's screens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (instead != null) {
            instead.stop(0);
        } else {
            stub.stop();
        }
    }

    /** Puts a plain server in the stand-in's place, answering every call with this status and body. */
    protected void serveInstead(int status, String body) throws IOException {
        stopStub();
        instead = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        instead.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        instead.start();
    }

    /** Runs the main looper, advancing its clock, until the condition holds (about 10 s at most). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            LockSupport.parkNanos(20_000_000L);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** The activity as the system builds it again from its saved state, as after a rotation. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T recreated(T activity) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(activity, state);
        return (T) Robolectric.buildActivity(activity.getClass(), activity.getIntent()).setup(state).get();
    }

    /** The activity that the given one started, built from the intent it sent (choosers are passed over). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            while (intent[0] == null || intent[0].getComponent() == null) {
                if ((intent[0] = shadowOf(from).getNextStartedActivity()) == null) {
                    return false;
                }
            }
            return true;
        });
        assertTrue("started " + intent[0].getComponent(), intent[0].getComponent().getClassName().equals(expected.getName()));
        return start(expected, intent[0]);
    }

    /** Waits for a dialog whose text contains the given text. */
    protected static Dialog dialogWith(String text) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(Dialog dialog) {
        TextView title = dialog.findViewById(R.id.default_dialog_text_title);
        TextView content = dialog.findViewById(R.id.default_dialog_text_content);
        return (title == null ? "" : title.getText() + " ") + (content == null ? "" : content.getText());
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String string(int id) {
        return MyApplication.getAppContext().getString(id);
    }

    /** Logs the demo user in through the login screen and returns the menu it opens. */
    protected MenuActivity loginAsDemo() throws InterruptedException {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_email, DEMO_EMAIL);
        type(login, R.id.login_password, DEMO_PASSWORD);
        click(login.findViewById(R.id.login_btn_login));
        MenuActivity menu = next(login, MenuActivity.class);
        waitFor(() -> MyApplication.getExamTypeList() != null && MyApplication.getUserBalanceListObligatorily() != null);
        return menu;
    }

    /** A direct call to the stand-in, for setting up data and reading what it holds. */
    protected String call(String method, String path, String token, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) {
            connection.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    protected String tokenOf(String email, String password) throws IOException {
        return new JsonParser().parse(call("POST", "/login?email=" + email + "&password=" + password, null, null))
                .getAsJsonObject().getAsJsonObject("extraInformation").get("token").getAsString();
    }

    /** Credits of one exam type, as the stand-in holds them. */
    protected int credits(String token, int examId) throws IOException {
        for (JsonElement row : new JsonParser().parse(call("GET", "/balance?page=0", token, null)).getAsJsonObject()
                .getAsJsonObject("extraInformation").getAsJsonArray("object_data")) {
            if (row.getAsJsonObject().get("examType").getAsInt() == examId) {
                return row.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        return -1;
    }

    /** What the gallery hands back: a picture file's Uri. */
    protected static Intent pickedPicture() throws IOException {
        File file = File.createTempFile("exam", ".png");
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return new Intent().setData(Uri.fromFile(file));
    }

    /** Test-only switches of the stand-in: approve card payments, or add a promo code. */
    protected void approvePayments() throws Exception {
        Field field = WebServiceStub.class.getDeclaredField("paymentApproved");
        field.setAccessible(true);
        field.setBoolean(stub, true);
    }

    @SuppressWarnings("unchecked")
    protected void addPromoCode(String code, int examId, int quantity) throws Exception {
        Field field = WebServiceStub.class.getDeclaredField("promoCodes");
        field.setAccessible(true);
        ((Map<String, int[]>) field.get(stub)).put(code, new int[]{examId, quantity});
    }
}
