/*
 * Builds the web service endpoint URLs by appending fixed paths to one base URL.
 */
package zalvarix.com.laudo24h.Connection;

public class WebServicesUrl
{
	// Base WS url endpoint; the ws.url system property points it elsewhere (e.g. a local stand-in)
	private static String WS_URL_BASE = System.getProperty("ws.url", "https://service.example/api");
	
	/**
	 * Because WS_URL_BASE is not final, these are not compile-time constants; they are computed
	 * once when the class initializes. Setting ws.url or reassigning WS_URL_BASE after that does
	 * not change them.
	 */
	public static final String LOGIN = WS_URL_BASE + "/login";
	public static final String LOGOUT = WS_URL_BASE + "/logout";
	public static final String USER = WS_URL_BASE + "/users";
	public static final String FAQ = WS_URL_BASE + "/faq";
	public static final String EXAMS = WS_URL_BASE + "/exams";
	public static final String BALANCE = WS_URL_BASE + "/balance";
	public static final String EXAMS_BUY = WS_URL_BASE + "/exams/buy";
	public static final String BUY = WS_URL_BASE + "/buy";
	public static final String PROMO_CODE = WS_URL_BASE + "/promotional";
	public static final String REQUEST_RECOVER_PASSWORD = WS_URL_BASE + "/recovery";
	public static final String RECOVER_PASSWORD = WS_URL_BASE + "/recovery/new_password";
}
