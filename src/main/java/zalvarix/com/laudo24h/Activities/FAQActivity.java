/*
 * Shows the FAQ questions in a RecyclerView. Until FAQController.getFAQList answers, the list
 * shows an adapter holding one empty Question. A reply with status 200 or 201 replaces that
 * adapter with the server's question list, and any other status shows the error popup.
 */
package zalvarix.com.laudo24h.Activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import zalvarix.com.laudo24h.Adapters.FAQAdapter;
import zalvarix.com.laudo24h.Connection.Beans.Question;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.FAQController;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.FAQResponse;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends RecyclerViewActivity implements DefaultController.ShowServiceResultListener {

    private RecyclerView recyclerView;
    private FAQAdapter adapter;
    private FAQController faqController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate so DefaultActivity can connect back and
        // FAQ.
        setContentView(R.layout.activity_faq);
        super.onCreate(savedInstanceState);

        recyclerView = (RecyclerView) findViewById(R.id.rv_faq);
        initRecyclerView(recyclerView);

        List<Question> questions = new ArrayList<>();
        // A single blank Question gives the list one row while the request is still running.
        questions.add(new Question());
        adapter = new FAQAdapter(this, questions);
        faqController = new FAQController(this, this);
        recyclerView.setAdapter(adapter);
        faqController.getFAQList();
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
            FAQResponse response = (FAQResponse) defaultResponse;
            // A new adapter is built on each successful reply instead of updating the placeholder
            // one.
            adapter = new FAQAdapter(this, response.getExtraInformation().getObject_data());
            recyclerView.setAdapter(adapter);
        } else {
            UtilsDialog.showServiceErrorPopup(this, defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String response, DefaultController.CacheType cache) {
        return false;
    }
}
