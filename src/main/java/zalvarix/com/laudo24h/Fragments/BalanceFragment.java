/*
 * Fragment that shows the user's balance as a paged RecyclerView list and keeps MyApplication's
 * cached balance list in step with it. currentPage is shared state. onCreateView, the swipe
 * refresh, updateList and the placeholder click reset it to 0, and loadNextPage advances it.
 * onResultService reads it to decide whether a response replaces the list or extends it. A failure
 * moves the counter back, and when the list is empty it shows the server's error text in a
 * clickable placeholder that reloads page 0.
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
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.Utils;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class BalanceFragment extends Fragment implements DefaultController.ShowServiceResultListener, View.OnClickListener {

    private TextView tvPlaceholderError;
    private ExamController examController;
    private RecyclerView rvBalance;
    private AccountBalanceAdapter adapter;
    /**
     * Page of the last request. onResultService reads it when the response arrives, so it must be
     * set before each request goes out.
     */
    private int currentPage;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_balance, container, false);
        tvPlaceholderError = (TextView) view.findViewById(R.id.tv_account_balance_error_placeholder);
        rvBalance = (RecyclerView) view.findViewById(R.id.rv_balance);
        rvBalance.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBalance.setLayoutManager(linearLayoutManager);
        tvPlaceholderError.setOnClickListener(this);

        // An empty adapter fills the list until the first page arrives. Every page-0 response
        // replaces it.
        adapter = new AccountBalanceAdapter(getActivity(), new ArrayList<ExamObjectData>());
        rvBalance.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // The spinner starts hidden at -120 and comes to rest a tenth of the y value from
        // Utils.getDisplayDimensions down: a y of 1920 gives 192.
        swipeRefreshLayout.setProgressViewOffset(false, -120, Utils.getDisplayDimensions(getActivity()).y / 10);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                examController.getUserBalance(currentPage, false);
            }
        });
        // The refresh listener above reads this field only when a swipe happens, and by then it is
        // already set.
        examController = new ExamController(getActivity(), this);
        currentPage = 0;
        // First load of page 0, with the loading flag off.
        examController.getUserBalance(currentPage, false);
        return view;
    }

    /**
     * The page counter moves forward before the request. A failed page is rolled back.
     */
    public void loadNextPage() {
        // Example: with page 2 shown, this asks for page 3. If that fails, onServiceFailure brings
        // the counter back to 2, so the next call asks for page 3 again.
        currentPage++;
        examController.getUserBalance(currentPage, false);
    }

    /**
     * Called by the promo code dialog after a valid code and by the placeholder click. isLoading
     * is passed straight to the controller.
     */
    public void updateList(boolean isLoading) {
        currentPage = 0;
        examController.getUserBalance(currentPage, isLoading);
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        ExamResponse examResponse = (ExamResponse)defaultResponse;
        if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
            List<ExamObjectData> listExams = examResponse.getExtraInformation().getObject_data();
            // Page 0 replaces the adapter and the cached list as a whole. Later pages are appended
            // to both.
            if (examResponse.getAction().contains(WebServicesUrl.BALANCE)) {
                if (currentPage == 0) {
                    // Page 0 resets the cached list that ExamConfirmationFragment.isPurchaseValid
                    // reads.
                    MyApplication.setUserBalanceList(listExams);
                    // The new adapter gets this fragment and the placeholder view, and its loader
                    // row is switched off.
                    adapter = new AccountBalanceAdapter(getActivity(), listExams, this, tvPlaceholderError);
                    rvBalance.setAdapter(adapter);
                    adapter.setShowLoader(false);
                } else {
                    // Later pages extend both the cache and the adapter, so the two stay in the
                    // same order.
                    MyApplication.getUserBalanceListObligatorily().addAll(listExams);
                    adapter.addNewPageToList(listExams);
                }
            }
        } else {
            UtilsDialog.showServiceErrorPopup(getActivity(), defaultResponse, null);
        }
        // The refresh spinner stops after every response, success or not.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onServiceFailure(String action, String jsonResult, DefaultController.CacheType cache) {
        swipeRefreshLayout.setRefreshing(false);
        // Undoes the advance made by loadNextPage so that a retry asks for the same page. Page 0
        // stays 0.
        if (currentPage > 0)
            currentPage--;
        try {
            ErrorResponse error = new Gson().fromJson(jsonResult, ErrorResponse.class);
            if (error != null) {
                if (error.getExtraInformation() != null &&
                        action.contains(WebServicesUrl.BALANCE)) {
                    // With nothing listed, the server's error text takes the list's place as a
                    // placeholder. Otherwise only the loader row is hidden and the items already
                    // shown stay.
                    if (adapter.getItemCount() == 0) {
                        tvPlaceholderError.setText(error.getExtraInformation().getErrorMessage());
                        tvPlaceholderError.setVisibility(View.VISIBLE);
                        return true;
                    }
                    adapter.setShowLoader(false);
                    return true;
                }
            }
        } catch (Exception ex) {
            // A parse exception still hides the loader and returns false, as does a body with no
            // extra information or one for another action.
            adapter.setShowLoader(false);
            return false;
        }
        adapter.setShowLoader(false);
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_account_balance_error_placeholder:
                updateList(true);
                break;
        }
    }
}
