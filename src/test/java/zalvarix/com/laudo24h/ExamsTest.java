/*
 * Drives the FAQ, exam sending, exam list and exam details screens through their UI, polling with
 * waitFor for asynchronous loads. fillNewExam carries one send up to the confirmation step and is
 * shared by the two send tests, which then buy credits or spend one. The list tests start
 * DefaultExamActivity with a char type extra, page through its rows, recreate it, and open rows
 * into details.
 */
package zalvarix.com.laudo24h;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import org.robolectric.shadows.ShadowToast;

import zalvarix.com.laudo24h.Activities.BuyCreditsActivity;
import zalvarix.com.laudo24h.Activities.DefaultExamActivity;
import zalvarix.com.laudo24h.Activities.FAQActivity;
import zalvarix.com.laudo24h.Activities.ImageViewerActivity;
import zalvarix.com.laudo24h.Activities.MenuActivity;
import zalvarix.com.laudo24h.Activities.SendNewExamActivity;
import zalvarix.com.laudo24h.Activities.WebViewActivity;
import zalvarix.com.laudo24h.Fragments.DefaultExamFragment;
import zalvarix.com.laudo24h.Fragments.ExamConfirmationFragment;
import zalvarix.com.laudo24h.Fragments.ExamDetailsFragment;
import zalvarix.com.laudo24h.Utils.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FAQ, send an exam, exam lists, exam details.
 */
public class ExamsTest extends AppTestBase {

    @Test
    public void faqLinkListsQuestionsThatExpandAndCollapse() throws Exception {
        MenuActivity menu = loginAsDemo();
        click(menu.findViewById(R.id.tv_faq));
        FAQActivity faq = next(menu, FAQActivity.class);
        RecyclerView questions = faq.findViewById(R.id.rv_faq);
        // The questions load asynchronously, so the test waits for the first title before reading
        // the row.
        waitFor(() -> questions.findViewHolderForAdapterPosition(0) != null
                && text(questions.findViewHolderForAdapterPosition(0).itemView, R.id.tv_question_title).equals("Como envio um exame?"));
        View row = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.tv_question_description).getVisibility());
        // Each click on a row toggles its description between GONE and VISIBLE.
        click(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_question_description).getVisibility());
        click(row);
        assertEquals(View.GONE, row.findViewById(R.id.tv_question_description).getVisibility());
    }

    /** Opens Send exam from the menu with a picked picture or PDF, a description and the first exam type. */
    private SendNewExamActivity fillNewExam(MenuActivity menu, String description, boolean pdf) throws Exception {
        // Clearing the stored exam type list makes the screen fill its spinner again, which is why
        // the spinner's three entries are awaited below.
        MyApplication.setExamTypeList(null);
        click(((RecyclerView) menu.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(0).itemView);
        SendNewExamActivity send = next(menu, SendNewExamActivity.class);
        // Sending before anything is picked must stop at the empty-fields warning.
        click(send.findViewById(R.id.btn_send_exam));
        dialogWith(string(R.string.login_empty_fields_warning));
        // The attach-file icon serves the PDF case and the add-pic icon the picture case. Either
        // starts an activity for result, which is answered below.
        click(send.findViewById(pdf ? R.id.img_attach_file : R.id.img_add_pic));
        Intent picked = pickedPicture();
        if (pdf) {
            Uri document = Uri.parse("content://com.android.providers.downloads.documents/document/exame.pdf");
            // The shadow content resolver must hold bytes for the URI, because the result intent
            // carries only the URI and the activity opens a stream on it.
            shadowOf(send.getContentResolver()).registerInputStream(document, new ByteArrayInputStream("%PDF-1.4\n%%EOF\n".getBytes("UTF-8")));
            picked = new Intent().setData(document);
        }
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, picked);
        // The holder for the picked file becomes visible once the result has been handled.
        assertEquals(View.VISIBLE, send.findViewById(R.id.rel_re_selected_exam_holder).getVisibility());
        type(send, R.id.send_new_exam_description, description);
        AppCompatSpinner examTypes = send.findViewById(R.id.spinner);
        waitFor(() -> examTypes.getAdapter().getCount() == 3);
        examTypes.setSelection(0);
        // With a file, a description and a type set, this second click leads on to the
        // confirmation fragment.
        click(send.findViewById(R.id.btn_send_exam));
        return send;
    }

    @Test
    public void sendingWithoutCreditLeadsToBuyingThem() throws Exception {
        SendNewExamActivity send = fillNewExam(loginAsDemo(), "Raio-X da mão", false);
        // Recreating the activity, as on rotation, must keep the confirmation fragment. The
        // original instance is used afterwards for buying.
        SendNewExamActivity rotated = recreated(send);
        assertTrue(rotated.getSupportFragmentManager().findFragmentById(SendNewExamActivity.SEND_EXAM_CONTAINER) instanceof ExamConfirmationFragment);
        Fragment confirmation = send.getSupportFragmentManager().findFragmentById(SendNewExamActivity.SEND_EXAM_CONTAINER);
        assertTrue(confirmation instanceof ExamConfirmationFragment);
        click(confirmation.getView().findViewById(R.id.btn_exam_confirmation_buy_credits));
        next(send, BuyCreditsActivity.class);
        // Buying from the confirmation step sets the back-to-send flag and keeps the send object
        // with its description. The resume flow in CreditsTest relies on both.
        assertTrue(MyApplication.isBackToSendExam());
        assertEquals("Raio-X da mão", MyApplication.getSendExamObject().getDescription());
    }

    @Test
    public void sendingPdfWithCreditUsesOneAndReturnsToMenu() throws Exception {
        // Two type-1 credits: the confirmation shows 2, and one remains after the send.
        addPromoCode("RAIOX2", 1, 2);
        String token = tokenOf(DEMO_EMAIL, DEMO_PASSWORD);
        call("POST", "/promotional?code=RAIOX2", token, null);
        SendNewExamActivity send = fillNewExam(loginAsDemo(), "Raio-X da mão", true);
        // The exam title comes from the picked file's name, exame.pdf.
        assertTrue(text(send.getWindow().getDecorView(), R.id.tv_exam_title).startsWith("exame"));
        Fragment confirmation = send.getSupportFragmentManager().findFragmentById(SendNewExamActivity.SEND_EXAM_CONTAINER);
        assertEquals("2", text(confirmation.getView(), R.id.tv_exam_confirmation_qtd));
        click(confirmation.getView().findViewById(R.id.btn_exam_confirmation_send));
        MenuActivity menu = next(send, MenuActivity.class);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exame enviado"));
        assertEquals(1, credits(token, 1));
        assertTrue(call("GET", "/exams?page=0&type=P", token, null).contains("Raio-X da mão"));

        SendNewExamActivity again = fillNewExam(menu, "Raio-X do pé", true);
        // A 502 with an HTML body must end in the service-unavailable dialog.
        serveInstead(502, "<html><body>Bad Gateway</body></html>");
        click(again.findViewById(R.id.btn_exam_confirmation_send));
        dialogWith(string(R.string.application_message_service_unavailable));
    }

    /**
     * The char extra picks which list the activity shows, and HEADER_TAG carries its header text.
     */
    private DefaultExamActivity examList(char type) {
        return start(DefaultExamActivity.class, new Intent().putExtra(DefaultExamActivity.TAG_EXAM_TYPE, type)
                .putExtra(MenuActivity.HEADER_TAG, "Exames"));
    }

    private RecyclerView rows(DefaultExamActivity activity) {
        return activity.findViewById(R.id.rv_default_exam_fragment);
    }

    @Test
    public void examListPagesWithoutLosingRowsAndShowsPlaceholderWhenEmpty() throws Exception {
        // Eleven type-1 credits fund the eleven pending exams posted below.
        addPromoCode("LOTE", 1, 11);
        String token = tokenOf(DEMO_EMAIL, DEMO_PASSWORD);
        call("POST", "/promotional?code=LOTE", token, null);
        for (int i = 1; i <= 11; i++) {
            call("POST", "/exams?examId=1&description=Exame%20" + i, token, "{\"name\":\"a.jpg\",\"content\":\"AAAA\"}");
        }
        loginAsDemo();
        DefaultExamActivity pending = examList('P');
        RecyclerView list = rows(pending);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // Scrolling to the last of the eleven rows loads the next page, taking the count to 13.
        list.scrollToPosition(10);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        DefaultExamFragment fragment = (DefaultExamFragment) pending.getSupportFragmentManager().findFragmentById(DefaultExamActivity.DEFAULT_EXAM_CONTAINER);
        call("POST", "/exams?examId=1&description=Mais%20um", token, "{\"name\":\"a.jpg\",\"content\":\"AAAA\"}");
        call("POST", "/logout", token, null);
        // One more exam is posted, yet the refresh must bring the list back to a single page of 11
        // rows instead of appending to the paged rows.
        fragment.onRefresh();
        waitFor(() -> rows(pending).getAdapter().getItemCount() == 11);

        // A fresh account with no exams, so its returned list is empty.
        String otherToken = signUpByService("vazio@exemplo.test");
        MyApplication.setUserToken(otherToken);
        DefaultExamActivity returned = recreated(examList('R'));
        waitFor(() -> returned.findViewById(R.id.exam_error_message).getVisibility() == View.VISIBLE);
        assertEquals(string(R.string.exam_placeholder_returned), text(returned.getWindow().getDecorView(), R.id.exam_error_message));
        // After recreation, the manager must hold one fragment, not a second copy added on top.
        assertEquals(1, returned.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Registers through the service with password "x" and returns that account's token.
     */
    private String signUpByService(String email) throws Exception {
        call("POST", "/users", null, "{\"personalInformation\":{\"name\":\"Sem Exames\",\"email\":\"" + email + "\",\"password\":\"x\"}}");
        return tokenOf(email, "x");
    }

    /** Opens the first row of a list and waits for its details. */
    private DefaultExamActivity details(char type, String examType) throws Exception {
        DefaultExamActivity list = examList(type);
        // Waits for exactly two rows and for row 0 to be laid out before clicking it.
        waitFor(() -> rows(list).findViewHolderForAdapterPosition(0) != null && rows(list).getAdapter().getItemCount() == 2);
        click(rows(list).findViewHolderForAdapterPosition(0).itemView);
        // The wait covers both the details fragment and its filled type text, since the fragment
        // and its data arrive separately.
        waitFor(() -> list.getSupportFragmentManager().findFragmentById(DefaultExamActivity.DEFAULT_EXAM_CONTAINER) instanceof ExamDetailsFragment
                && text(list.getWindow().getDecorView(), R.id.details_exam_type).equals(examType));
        return list;
    }

    @Test
    public void examDetailsShowImageReportAndReturnReason() throws Exception {
        loginAsDemo();
        DefaultExamActivity finishedList = details('F', "Eletrocardiograma");
        View finished = finishedList.getWindow().getDecorView();
        assertEquals(View.VISIBLE, finished.findViewById(R.id.exam_details_optionals).getVisibility());
        assertEquals("Maria Demo", text(finished, R.id.details_patient_name));
        click(finished.findViewById(R.id.img_see_attached_file));
        WebViewActivity report = next(finishedList, WebViewActivity.class);
        String url = report.getIntent().getStringExtra(WebViewActivity.sURL);
        // The report URL is fetched directly to check its content. readAllBytes needs Java 9 or
        // later.
        assertTrue(new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8").contains("Ritmo sinusal"));

        DefaultExamActivity pendingList = details('P', "Raio-X");
        View pendingExam = pendingList.getWindow().getDecorView();
        assertEquals(View.VISIBLE, pendingExam.findViewById(R.id.details_exam_holder).getVisibility());
        // Tapping the exam picture opens the image viewer with a URL under /media/exam-.
        click(pendingExam.findViewById(R.id.details_img_exam));
        ImageViewerActivity image = next(pendingList, ImageViewerActivity.class);
        assertTrue(image.getIntent().getStringExtra(ImageViewerActivity.PICTURE_URL).contains("/media/exam-"));

        // Details of a returned exam, after recreation, must still show the returned container and
        // its reason.
        View returned = recreated(details('R', "Raio-X")).getWindow().getDecorView();
        waitFor(() -> text(returned, R.id.details_exam_type).equals("Raio-X"));
        assertEquals(View.VISIBLE, returned.findViewById(R.id.returned_exam_container).getVisibility());
        assertEquals("Imagem ilegível: envie uma nova foto.", text(returned, R.id.details_returned_reason));
    }
}
