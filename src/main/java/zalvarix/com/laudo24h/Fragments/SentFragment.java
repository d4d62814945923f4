/*
 * Lists exams fetched from ExamController with type 'S', page by page, with pull-to-refresh, and
 * handles the server replies through the ShowServiceResultListener callbacks. The field
 * currentPage ties requests to replies: page 0 replaces the whole adapter, while later pages are
 * appended to it. A refresh resets the page to 0, and loadNextPage advances it. onServiceFailure
 * steps it back, then either shows the server message in a tappable placeholder or hides the
 * adapter's loader. Tapping the placeholder asks the controller for the list again through
 * updateList.
 */
package zalvarix.com.laudo24h.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import zalvarix.com.laudo24h.Adapters.AccountBalanceAdapter;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.Utils;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SentFragment extends Fragment implements DefaultController.ShowServiceResultListener, View.OnClickListener {

    /**
     * Error text shown in place of an empty list; tapping it retries through onClick.
     */
    private TextView tvPlaceholderError;
    private RecyclerView rvSent;
    private ExamController examController;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AccountBalanceAdapter adapter;
    /**
     * Page index of the request in flight; onResultService reads it to choose between replacing
     * and appending.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sent, container, false);

        tvPlaceholderError = (TextView) v.findViewById(R.id.tv_account_balance_error_placeholder);
        rvSent = (RecyclerView) v.findViewById(R.id.rv_sent);

        rvSent.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        rvSent.setLayoutManager(lm);
        // A tap on the error placeholder is handled by onClick, which reloads the list.
        tvPlaceholderError.setOnClickListener(this);

        // Starts with an empty adapter so the RecyclerView has one before the first reply arrives.
        adapter = new AccountBalanceAdapter(getActivity(), new ArrayList<ExamObjectData>());
        rvSent.setAdapter(adapter);


        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // The spinner starts 120 px above the top and settles at a tenth of the display height.
        swipeRefreshLayout.setProgressViewOffset(false, -120, Utils.getDisplayDimensions(getActivity()).y / 10);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes the reply rebuild the adapter instead of appending to
                // the old pages.
                currentPage = 0;
                examController.getExams(currentPage, 'S', false);
            }
        });

        // The controller must exist before the first request below; the refresh listener reads the
        // field only later, when it fires.
        examController = new ExamController(getActivity(), this);
        currentPage = 0;
        examController.getExams(currentPage, 'S', false);

        return v;
    }

    /**
     * The counter moves on before the request is sent, and onServiceFailure moves it back.
     */
    public void loadNextPage() {
        currentPage++;
        examController.getExams(currentPage, 'S', false);
    }

    /**
     * Uses the getExams overload without a page number and leaves currentPage as it is, so the
     * reply replaces the list only when currentPage is 0.
     */
    public void updateList(boolean showPopUp) {
        examController.getExams('S', showPopUp);
    }

    @Override
    public void onResultService(DefaultResponse response) {
        swipeRefreshLayout.setRefreshing(false);
        // The cast runs before the status check, so every reply delivered here must be an
        // ExamResponse or a ClassCastException is thrown.
        ExamResponse examResponse = (ExamResponse) response;

        if (response.getStatusCode() == 200 || response.getStatusCode() == 201) {
            if (response.getAction().contains(WebServicesUrl.EXAMS)) {
                List<ExamObjectData> examList = examResponse.getExtraInformation().getObject_data();

                // For page 0, a new adapter is built with this fragment and the placeholder view,
                // replacing the empty one set in onCreateView.
                if (currentPage == 0) {
                    adapter = new AccountBalanceAdapter(getActivity(), examList, this, tvPlaceholderError);
                    rvSent.setAdapter(adapter);
                } else {
                    adapter.addNewPageToList(examList);
                }

            }
        } else {
            // Any status other than 200 or 201 shows the error popup and leaves the list as it is.
            UtilsDialog.showServiceErrorPopup(getActivity(), response, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String result, DefaultController.CacheType cache) {
        swipeRefreshLayout.setRefreshing(false);
        // Undoes the advance made by loadNextPage, without going below 0. For example, if page 2
        // fails the counter returns to 1, so the next loadNextPage asks for page 2 again.
        if (currentPage > 0)
            currentPage--;

        try {
            // Malformed JSON makes Gson throw, which the catch below handles by only hiding the
            // loader.
            ErrorResponse errorResponse = new Gson().fromJson(result, ErrorResponse.class);
            if (errorResponse != null && errorResponse.getExtraInformation() != null && action.contains(WebServicesUrl.EXAMS)) {
                // With nothing listed, the server message goes into the tappable placeholder;
                // otherwise the list stays and only its loader is hidden.
                if(adapter.getItemCount() == 0) {
                    tvPlaceholderError.setText(errorResponse.getExtraInformation().getErrorMessage());
                    tvPlaceholderError.setVisibility(View.VISIBLE);
                }else{
                    adapter.setShowLoader(false);
                }
            }
        } catch (Exception ex) {
            adapter.setShowLoader(false);
            return false;
        }
        // Every path hides the adapter's loader before returning false.
        adapter.setShowLoader(false);
        return false;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.tv_account_balance_error_placeholder:
                updateList(true);
                break;

        }
    }
}
