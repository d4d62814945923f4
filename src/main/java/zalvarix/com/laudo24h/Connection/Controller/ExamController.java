package zalvarix.com.laudo24h.Connection.Controller;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;

import zalvarix.com.laudo24h.Connection.Beans.PhotoFile;
import zalvarix.com.laudo24h.Connection.Request.BuyExamsRequest;
import zalvarix.com.laudo24h.Connection.Response.BuyExamsResponse;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamDetailsResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Utils.LogHandler;
import zalvarix.com.laudo24h.Utils.Utils;

import com.google.gson.Gson;
import com.loopj.android.http.ConnectionRestClient;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Exam calls: exam types and history, details, sending, balance, products, purchases and promo
 * codes. The last boolean of the list calls says whether the loading popup shows.
 */
public class ExamController extends DefaultController {

    private ConnectionRestClient.MethodType currentMethodType;
    private boolean sendExamPostRequest;

    public ExamController(Activity context, ShowServiceResultListener listener) {
        super(context, listener);
    }

    /**
     * Method of the purchase calls (products and buy), chosen by their screens.
     */
    public void setCurrentMethodType(ConnectionRestClient.MethodType currentMethodType) {
        this.currentMethodType = currentMethodType;
    }

    /**
     * While true, the answer of EXAMS is the plain result of a sent exam, not a list.
     */
    public void setSendExamPostRequest(boolean sendExamPostRequest) {
        this.sendExamPostRequest = sendExamPostRequest;
    }

    /**
     * type is the only param, so the action ends with it ('T' asks for the exam types).
     */
    public void getExams(char type, boolean showLoadingPopup) {
        RequestParams params = new RequestParams();
        params.put("type", String.valueOf(type));
        setShowLoadingPopup(showLoadingPopup);
        doRequest(WebServicesUrl.EXAMS, params, null, ConnectionRestClient.MethodType.GET);
    }

    public void getExams(int page, char type, boolean showLoadingPopup) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("type", String.valueOf(type));
        setShowLoadingPopup(showLoadingPopup);
        doRequest(WebServicesUrl.EXAMS, params, null, ConnectionRestClient.MethodType.GET);
    }

    public void getExamDetails(int historyId) {
        setShowLoadingPopup(true);
        doRequest(WebServicesUrl.EXAMS + "/" + historyId, null, null, ConnectionRestClient.MethodType.GET);
    }

    public void sendNewExam(Bitmap bitmap, String description, Integer examId) {
        sendExam(toPhotoFile(bitmap), description, examId);
    }

    public void sendNewExamWithPDF(File file, String description, Integer examId) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            Utils.copy(in, bytes);
        } catch (IOException e) {
            LogHandler.e("ExamController", "sendNewExamWithPDF", e);
        }
        sendExam(toPhotoFile(file.getName(), bytes), description, examId);
    }

    private void sendExam(PhotoFile file, String description, Integer examId) {
        RequestParams params = new RequestParams();
        params.put("description", description);
        params.put("examId", String.valueOf(examId));
        setShowLoadingPopup(true);
        doRequest(WebServicesUrl.EXAMS, params, new Gson().toJson(file), ConnectionRestClient.MethodType.POST);
    }

    public void getUserBalance(int page, boolean showLoadingPopup) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        setShowLoadingPopup(showLoadingPopup);
        doRequest(WebServicesUrl.BALANCE, params, null, ConnectionRestClient.MethodType.GET);
    }

    public void getExamProducts(boolean showLoadingPopup) {
        setShowLoadingPopup(showLoadingPopup);
        doRequest(WebServicesUrl.BUY, null, null, currentMethodType);
    }

    public void buyExams(BuyExamsRequest request, boolean showLoadingPopup) {
        setShowLoadingPopup(showLoadingPopup);
        doRequest(WebServicesUrl.EXAMS_BUY, null, new Gson().toJson(request), currentMethodType);
    }

    /**
     * Purchases share the BUY url with the products; the page param tells them apart.
     */
    public void getUserPurchases(int page, boolean showLoadingPopup) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        setShowLoadingPopup(showLoadingPopup);
        doRequest(WebServicesUrl.BUY, params, null, ConnectionRestClient.MethodType.GET);
    }

    public void applyPromoCode(String code) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        setShowLoadingPopup(false);
        doRequest(WebServicesUrl.PROMO_CODE, params, null, ConnectionRestClient.MethodType.POST);
    }

    /**
     * A JPEG of the bitmap in Base64, or null without a bitmap.
     */
    static PhotoFile toPhotoFile(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return toPhotoFile("photo.jpg", bytes);
    }

    private static PhotoFile toPhotoFile(String name, ByteArrayOutputStream bytes) {
        PhotoFile photoFile = new PhotoFile();
        photoFile.setName(name);
        photoFile.setContent(Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        return photoFile;
    }

    /**
     * The url alone decides the answer's class, but for BUY (purchases carry a page) and EXAMS
     * (a sent exam answers with a plain response).
     */
    @Override
    protected void handleServiceSuccess(String action, String resultJson, CacheType cacheType) {
        String url = getUrl(action);
        Class<? extends DefaultResponse> type = DefaultResponse.class;
        if (url.equals(WebServicesUrl.EXAMS_BUY) || (url.equals(WebServicesUrl.BUY) && !url.equals(action))) {
            type = BuyExamsResponse.class;
        } else if (url.startsWith(WebServicesUrl.EXAMS + "/")) {
            type = ExamDetailsResponse.class;
        } else if ((url.equals(WebServicesUrl.EXAMS) && !sendExamPostRequest) || url.equals(WebServicesUrl.BALANCE) || url.equals(WebServicesUrl.BUY)) {
            type = ExamResponse.class;
        }
        deliverResult(action, resultJson, type);
    }
}
