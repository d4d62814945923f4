/*
 * Lists the user's purchase transactions in pages, with pull-to-refresh and a retry placeholder.
 * Requests go through ExamController with this fragment as the listener. currentPage tracks the
 * last page asked for, and each reply either replaces the adapter (page 0) or is appended to it.
 * loadNextPage moves forward one page, while a swipe, updateList and a click on the placeholder
 * start again at page 0. onServiceFailure steps currentPage back, then either shows the server
 * message in the placeholder when the list is empty or turns off the adapter's loader.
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
import zalvarix.com.laudo24h.Connection.Beans.BuyExamTransaction;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Connection.Response.BuyExamsResponse;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ErrorResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.Utils;
import zalvarix.com.laudo24h.Utils.UtilsDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PurchasesFragment extends Fragment implements DefaultController.ShowServiceResultListener, View.OnClickListener{

    private RecyclerView rvPurchases;
    private TextView tvPlaceholderError;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ExamController examController;
    private AccountBalanceAdapter adapter;

    /**
     * Zero-based page of the most recent request; zero means the next reply replaces the list
     * instead of extending it.
     */
    private int currentPage;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_purchases, container, false);
        tvPlaceholderError = (TextView) rootView.findViewById(R.id.tv_account_balance_error_placeholder);
        rvPurchases = (RecyclerView) rootView.findViewById(R.id.rv_purchases);
        rvPurchases.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvPurchases.setLayoutManager(llm);
        tvPlaceholderError.setOnClickListener(this);

       // An empty adapter is set at once, so the list has an adapter before the first reply
       // arrives.
       adapter = new AccountBalanceAdapter(getActivity(), new ArrayList<ExamObjectData>());
       rvPurchases.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        // The indicator starts 120 px above the top and settles at a tenth of the display height,
        // e.g. 192 px on a screen 1920 px tall.
        swipeRefreshLayout.setProgressViewOffset(false, -120, Utils.getDisplayDimensions(getActivity()).y / 10);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                // examController is assigned further down, but this listener runs only after a
                // swipe, when the field is already set.
                examController.getUserPurchases(0,false);
            }
        });


        examController = new ExamController(getActivity(), this);

        currentPage = 0;
        // The first load asks for page 0 without a popup.
        examController.getUserPurchases(currentPage, false);

        return rootView;
    }

    /**
     * Increments before requesting; if that page fails, onServiceFailure steps back, so the same
     * page is asked for again on the next call.
     */
    public void loadNextPage() {
        currentPage++;
        examController.getUserPurchases(currentPage, false);
    }

    /**
     * Reloads from page 0, so the response replaces the adapter, and forwards showPopUp to the
     * controller.
     */
    public void updateList(boolean showPopUp) {
        currentPage = 0;
        examController.getUserPurchases(0, showPopUp);
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        // Stops the refresh spinner on every reply, whether it succeeded or not.
        swipeRefreshLayout.setRefreshing(false);
        // The cast comes before the status check, so every reply delivered here has to be a
        // BuyExamsResponse.
        BuyExamsResponse response = (BuyExamsResponse) defaultResponse;
        if ((defaultResponse.getStatusCode() != 200) && (defaultResponse.getStatusCode() != 201)) {
            UtilsDialog.showServiceErrorPopup(getActivity(), defaultResponse, null);
        } else if (response.getAction().contains(WebServicesUrl.BUY)) {
            List<ExamObjectData> list = new ArrayList<ExamObjectData>();
            // Each transaction becomes an ExamObjectData, the item type AccountBalanceAdapter
            // shows: description as name, total value as price, plus status, type and date.
            for(BuyExamTransaction examTransaction: response.getExamsExtraInformation().getObject_data().getTransactions()) {
                ExamObjectData i = new ExamObjectData();
                i.setName(examTransaction.getDescription());
                i.setPrice(examTransaction.getTotalValue());
                i.setTransactionStatus(examTransaction.getTransactionStatus());
                i.setTransactionType(examTransaction.getTransactionType());
                i.setTimestamp(examTransaction.getDate());
                list.add(i);
            }

            // Page 0 builds a new adapter that also receives this fragment and the placeholder
            // view; later pages are appended. Example: after loadNextPage sets currentPage to 2,
            // the result goes below pages 0 and 1.
            if (currentPage == 0) {
                adapter = new AccountBalanceAdapter(getActivity(), list, this, tvPlaceholderError);
                rvPurchases.setAdapter(adapter);
            } else {
                adapter.addNewPageToList(list);
            }
        }
    }

    @Override
    public boolean onServiceFailure(String action, String error, DefaultController.CacheType cache) {
        swipeRefreshLayout.setRefreshing(false);
        // The failed page is asked for again by the next load.
        if (currentPage > 0)
            currentPage--;

        // Parsing sits inside try, so malformed error text ends in hiding the loader and returning
        // false.
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(error, ErrorResponse.class);

            // Treated as handled only for BUY actions whose error parses with extra information.
            if (errorResponse != null && errorResponse.getExtraInformation() != null && action.contains(WebServicesUrl.BUY)) {
                // With no items yet, the server message fills the placeholder, and a click on it
                // retries through updateList(true). Otherwise only the loading row is turned off.
                if (adapter.getItemCount() == 0) {
                    tvPlaceholderError.setText(errorResponse.getExtraInformation().getErrorMessage());
                    tvPlaceholderError.setVisibility(View.VISIBLE);
                } else {
                    adapter.setShowLoader(false);
                }
                return true;
            }
        }catch (Exception x) {
            adapter.setShowLoader(false);
            return false;
        }

        // Reached for other actions or for errors without extra information; returns false, unlike
        // the handled case.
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
