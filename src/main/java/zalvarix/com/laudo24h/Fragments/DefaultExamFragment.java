/*
 * Fragment that lists one type of exam as a paged RecyclerView and opens an ExamDetailsFragment
 * for a tapped item. The exam type goes into the arguments Bundle and is read back in
 * onCreateView. currentPage tells onResultService whether a response replaces the adapter (page 0)
 * or is appended to it. The adapter gets this fragment as its click listener, and the footer retry
 * and placeholder clicks are routed to onClick by view id. A failure with status 404 either shows
 * a placeholder for the exam type or hides the loader row.
 */
package zalvarix.com.laudo24h.Fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import zalvarix.com.laudo24h.Activities.DefaultExamActivity;
import zalvarix.com.laudo24h.Adapters.ExamAdapter;
import zalvarix.com.laudo24h.Connection.Controller.DefaultController;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Connection.Response.DefaultResponse;
import zalvarix.com.laudo24h.Connection.Response.ExamResponse;
import zalvarix.com.laudo24h.Connection.WebServicesUrl;
import zalvarix.com.laudo24h.Interfaces.RecyclerViewClickListener;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.UtilsDialog;
import zalvarix.com.laudo24h.Utils.UtilsFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DefaultExamFragment extends DefaultFragment implements RecyclerViewClickListener, View.OnClickListener, DefaultController.ShowServiceResultListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ExamAdapter adapter;
    private ExamController examController;
    private TextView tvErrorMessage;
    /**
     * onServiceFailure knows 'F', 'R' and 'P', which pick the finished, returned and pending
     * placeholders. Any other value gets a generic message.
     */
    public char examType;
    private int currentPage;
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout swipeRefreshLayoutError;

    /**
     * The exam type also goes through the Bundle, so it survives the system re-creating the
     * fragment.
     */
    public static DefaultExamFragment newInstance(char examType) {
        Bundle args = new Bundle();
        args.putChar(DefaultExamActivity.TAG_EXAM_TYPE, examType);
        DefaultExamFragment fragment = new DefaultExamFragment();
        // Also set directly, though onCreateView overwrites it from the arguments.
        fragment.examType = examType;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the arguments instead of the field, so a fragment the system re-creates gets
        // its type back.
        examType = getArguments().getChar(DefaultExamActivity.TAG_EXAM_TYPE);
        view = inflater.inflate(R.layout.fragment_default_exam, container, false);
        tvErrorMessage = (TextView) view.findViewById(R.id.exam_error_message);
        tvErrorMessage.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_default_exam_fragment);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lim = new LinearLayoutManager(getActivity());
        lim.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lim);

        adapter = new ExamAdapter(getContext(), this, this, new ArrayList<ExamObjectData>());
        adapter.setRecyclerViewClickListener(this);
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        // Fixed offsets: the spinner starts at -120 and comes to rest at 155 pixels.
        swipeRefreshLayout.setProgressViewOffset(false, -120, 155);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
        swipeRefreshLayout.setOnRefreshListener(this);
        examController = new ExamController(getActivity(), this);
        currentPage = 0;
        // Only this first load passes true. Swipe refresh and later pages pass false.
        examController.getExams(currentPage, examType, true);
        return view;
    }

    public void loadNextPage() {
        // The counter is not moved back on failure. The footer retry asks again for currentPage,
        // which is this advanced page.
        currentPage++;
        examController.getExams(currentPage, examType, false);
    }

    @Override
    public void onClick(View view, int position) {
        // The history id string is parsed as an int for the details fragment. A non-numeric id
        // throws NumberFormatException.
        String examId = adapter.getItemFromList(position).getHistoryId();
        UtilsFragment.callNextFragment(this, ExamDetailsFragment.newInstance(Integer.parseInt(examId), examType), DefaultExamActivity.DEFAULT_EXAM_CONTAINER);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footer_loading_retry:
                // The retry view hides itself and repeats the request for the current page.
                v.setVisibility(View.GONE);
                examController.getExams(currentPage, examType, false);
                break;
            case R.id.exam_error_message:
                // The placeholder click reloads page 0 with the loading flag on.
                examController.getExams(0, examType, true);
                break;
        }
    }

    @Override
    public void onResultService(DefaultResponse defaultResponse) {
        // The spinner stops before the status is checked, so it ends on every response.
        swipeRefreshLayout.setRefreshing(false);
        if (defaultResponse.getStatusCode() == 200 || defaultResponse.getStatusCode() == 201) {
            String action = defaultResponse.getAction();
            if (action.contains(WebServicesUrl.EXAMS)) {
                ExamResponse examResponse = (ExamResponse) defaultResponse;
                List<ExamObjectData> exams = examResponse.getExtraInformation().getObject_data();

                // Page 0 builds a new adapter and attaches the click listener again. Later pages
                // are appended.
                if (currentPage == 0) {
                    adapter = new ExamAdapter(getContext(), this, this, exams);
                    adapter.setRecyclerViewClickListener(this);
                    recyclerView.setAdapter(adapter);
                }
                else
                    adapter.addNewPageToList(exams);
            }
        } else {
            UtilsDialog.showServiceErrorPopup(getActivity(), defaultResponse, null);
        }
    }

    @Override
    public boolean onServiceFailure(String action, String jsonResult, DefaultController.CacheType cache) {
        swipeRefreshLayout.setRefreshing(false);
        try {
            // Parsed as a plain DefaultResponse only to read the status code. Only 404 is handled
            // here.
            DefaultResponse response = new Gson().fromJson(jsonResult, DefaultResponse.class);
            if (response != null) {
                if (response.getStatusCode() == 404) {
                    // The item count minus one is compared with 0, so a total of exactly 1 counts
                    // as an empty list and shows the placeholder.
                    if ((adapter.getItemCount() - 1) == 0) {
                        tvErrorMessage.setVisibility(View.VISIBLE);
                        switch (examType) {
                            case 'F':
                                tvErrorMessage.setText(getString(R.string.exam_placeholder_finished));
                                break;
                            case 'R':
                                tvErrorMessage.setText(getString(R.string.exam_placeholder_returned));
                                break;
                            case 'P':
                                tvErrorMessage.setText(getString(R.string.exam_placeholder_pending));
                                break;
                            default:
                                tvErrorMessage.setText("Houve um erro");
                        }
                        return true;
                    } else
                        adapter.setShowLoader(false);
                }
            }
        } catch (Exception ex) {
            // A body that cannot be parsed shows a short toast and falls through to false.
            Toast.makeText(getContext(), "Erro no parse", Toast.LENGTH_SHORT).show();
        }

        // false in every case except the empty-list placeholder.
        return false;
    }

    @Override
    public void onRefresh() {
        // Swipe refresh starts over at page 0 without the loading flag.
        currentPage = 0;
        examController.getExams(currentPage, examType, false);
    }
}
