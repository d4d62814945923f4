/*
 * Backs a form of exam-credit rows, each a pair of spinners for exam and quantity, with a footer
 * row whose button adds another row. The row count lives in size rather than in a data list;
 * examObjectDataList only supplies the options of every exam spinner. Row views are collected in
 * views and exposed through getViews, and adding or removing a row and each spinner selection call
 * back into the BuyCreditsActivity that must be passed as context. An exam preselected in
 * MyApplication fills the first row.
 */
package zalvarix.com.laudo24h.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import zalvarix.com.laudo24h.Activities.BuyCreditsActivity;
import zalvarix.com.laudo24h.Connection.Controller.ExamController;
import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.MyApplication;
import zalvarix.com.laudo24h.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BuyCreditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_FOOTER = 1;
    /**
     * Set by addNewItem so the next bind of the row just above the footer resets its spinners
     * once.
     */
    private boolean isNewItem;
    public List<ExamObjectData> examObjectDataList;
    public RecyclerView attachedRecyclerView;
    private Activity context;
    private View view;
    private LayoutInflater inflater;
    /**
     * Number of rows including the footer, which sits at size - 1.
     */
    private int size;
    private List<View> views;
    private List<AppCompatSpinner> spinnersExams;
    private List<AppCompatSpinner> spinnersQuantity;
    private boolean showDeleteOption;
    /**
     * Exam to preselect in row 0; taken from MyApplication at construction and replaceable by
     * addSelectedExam, which does not rebind by itself.
     */
    private ExamObjectData selectedExam;

    public BuyCreditsAdapter(Activity context, RecyclerView attachedRecyclerView, int size, List<ExamObjectData> examObjectDataList) {
        this.context = context;
        this.attachedRecyclerView = attachedRecyclerView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.views = new ArrayList<>();
        this.examObjectDataList = examObjectDataList;
        this.size = size;
        this.isNewItem = false;
        this.spinnersExams = new ArrayList<>();
        this.spinnersQuantity = new ArrayList<>();
        this.selectedExam = MyApplication.getSelectedExam();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position but the last is a credit row of type 0.
        if (position == size - 1) {
            return VIEW_TYPE_FOOTER;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FOOTER) {
            view = inflater.inflate(R.layout.row_buy_credits_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.row_buy_exam_credits, parent, false);
            viewHolder = new BuyCreditsViewHolder(view);
            // Row views are collected in views, and a row's delete button takes its own view out.
            this.views.add(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BuyCreditsViewHolder) {

            if (showDeleteOption)
                ((BuyCreditsViewHolder) holder).btnDelete.setVisibility(View.VISIBLE);
            else
                ((BuyCreditsViewHolder) holder).btnDelete.setVisibility(View.GONE);

            // A recycled holder being bound again must not add its view a second time.
            if (!views.contains(((BuyCreditsViewHolder) holder).itemView)) {
                views.add(((BuyCreditsViewHolder) holder).itemView);
            }
            // Runs whenever row 0 binds, including after showDeleteOption refreshes all rows,
            // setting the exam spinner to the preselected exam and the quantity spinner to index
            // 1.
            if (selectedExam != null && position == 0) {
                AppCompatSpinner spinner = ((BuyCreditsViewHolder) holder).spinner;
                SpinnerAdapter spinnerAdapter = (SpinnerAdapter) spinner.getAdapter();
                spinner.setSelection(getSelectedExamSpinnerPosition(spinnerAdapter.getList()));
                ((BuyCreditsViewHolder) holder).spinnerQtd.setSelection(1);
            }

            // size was raised before the insert, so the new row is at size - 2; e.g. size 3
            // becomes 4 and the row at position 2 is reset to index 0 in both spinners. Clearing
            // isNewItem keeps later binds from resetting it again.
            if (position == size - 2 && isNewItem) {
                ((BuyCreditsViewHolder) holder).spinner.setSelection(0);
                ((BuyCreditsViewHolder) holder).spinnerQtd.setSelection(0);
                isNewItem = false;
            }

        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Returns the index of the last entry whose exam type equals the selected exam's id, or 0 when
     * none match; e.g. matches at indexes 1 and 3 give 3. selectedExam must be non-null.
     */
    public int getSelectedExamSpinnerPosition(List<ExamObjectData> list) {
        int selectedExamPosition = 0;

        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getExamType().equals(selectedExam.getExamId()))
                selectedExamPosition = i;
        }

        return selectedExamPosition;
    }


    public class BuyCreditsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shadows the base class itemView but holds the same view that is passed to super.
         */
        public View itemView;
        public AppCompatSpinner spinner;
        public AppCompatSpinner spinnerQtd;
        public ImageButton btnDelete;
        public ExamController examController;


        public BuyCreditsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            btnDelete = (ImageButton) itemView.findViewById(R.id.btn_delete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row already being removed has no position any more.
                    if (BuyCreditsViewHolder.this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        views.remove(BuyCreditsViewHolder.this.itemView);
                        removeItem(BuyCreditsViewHolder.this.getAdapterPosition());
                    }
                }
            });

            spinner = (AppCompatSpinner) itemView.findViewById(R.id.spinner_exam);
            spinnerQtd = (AppCompatSpinner) itemView.findViewById(R.id.spinner_qtd);

            // Each row gets its own adapters; context must be a BuyCreditsActivity, since both
            // spinners report selections to it.
            ArrayAdapter qtdAdapter = new ArrayAdapter(context, R.layout.spinner_row, Utils.getListForSpinners(true, false));
            spinnerQtd.setAdapter(qtdAdapter);

            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, R.layout.spinner_row, examObjectDataList);
            spinner.setAdapter(spinnerAdapter);
            spinner.setOnItemSelectedListener((BuyCreditsActivity) context);
            spinnerQtd.setOnItemSelectedListener((BuyCreditsActivity) context);
        }

    }

    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageButton btnAddOne;

        public FooterViewHolder(View view) {
            super(view);
            btnAddOne = (ImageButton) view.findViewById(R.id.btn_plus_one);
            btnAddOne.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            addNewItem();
        }
    }

    /**
     * Inserts just above the footer: e.g. size 2 (one row and the footer) becomes 3, the new row
     * is position 1 and the footer moves to 2.
     */
    public void addNewItem() {
        this.isNewItem = true;
        size++;
        notifyItemInserted(size - 2);
        ((BuyCreditsActivity) context).updateCurrentSelectedExamPrice();

    }

    /**
     * Removes the row at the adapter position, whose view the caller has taken out of views,
     * before shrinking the count. The activity then recomputes the price.
     */
    public void removeItem(int position) {

        notifyItemRemoved(position);
        size--;
        ((BuyCreditsActivity) context).updateCurrentSelectedExamPrice();

    }

    /**
     * Either branch leaves showDeleteOption as the opposite of its previous value, so each call
     * toggles the delete buttons whatever is passed; e.g. false with value true gives true, true
     * with value true gives false. All rows then rebind to apply it.
     */
    public void showDeleteOption(boolean value) {
        if (showDeleteOption == value)
            showDeleteOption = !value;
        else
            showDeleteOption = value;

        notifyDataSetChanged();
    }

    public void addSelectedExam(ExamObjectData examObjectData) {
        selectedExam = examObjectData;
    }


    /**
     * Returns the live list, not a copy, so callers see views added and removed afterwards.
     */
    public List<View> getViews() {
        return views;
    }
}
