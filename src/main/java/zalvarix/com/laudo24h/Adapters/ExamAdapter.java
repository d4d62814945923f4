/*
 * Lists exams with their date and description in a RecyclerView and adds a footer row for paging.
 * When the footer is bound while showLoader is on, DefaultExamFragment.loadNextPage is called, and
 * addNewPageToList appends a page and stops paging after a short one. Row clicks go to an optional
 * RecyclerViewClickListener with the adapter position, which getItemFromList turns back into an
 * exam.
 */
package zalvarix.com.laudo24h.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Fragments.DefaultExamFragment;
import zalvarix.com.laudo24h.Interfaces.RecyclerViewClickListener;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.Utils;

import java.util.List;

public class ExamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so addNewPageToList also grows the caller's list.
     */
    private List<ExamObjectData> exams;
    private View.OnClickListener caller;
    private RecyclerViewClickListener listener;
    private boolean showLoader;
    private int VIEW_TYPE_CONTENT = 1;
    private int VIEW_TYPE_FOOTER_LOADING = 2;
    private DefaultExamFragment defaultExamFragment;


    /**
     * Only the constructor taking a DefaultExamFragment sets the fragment that footer binds ask
     * for the next page.
     */
    public ExamAdapter(Context context, View.OnClickListener caller, List<ExamObjectData> objectDataList) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.exams = objectDataList;
        this.caller = caller;
    }

    public ExamAdapter(Context context, DefaultExamFragment defaultExamFragment, View.OnClickListener caller, List<ExamObjectData> objectDataList) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.defaultExamFragment = defaultExamFragment;
        this.exams = objectDataList;
        this.caller = caller;
    }

    public ExamAdapter(Context context, List<ExamObjectData> exams) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.exams = exams;

    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, unless the list is empty, in which case position 0 is a
        // content row. With 10 exams, count is 11 and position 10 is the footer.
        if (position != 0 && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER_LOADING;
        } else {
            return VIEW_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == VIEW_TYPE_FOOTER_LOADING) {
            // A newly created footer holder turns loading on, so its first bind requests a page.
            showLoader = true;
            view = inflater.inflate(R.layout.row_footer_loading, parent, false);
            viewHolder = new FooterLoadingViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.row_exam, parent, false);
            viewHolder = new ExamViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (exams.size() > 0) {
            if (holder instanceof ExamViewHolder) {
                // Only content rows are striped: even positions grey, odd ones white.
                if (position % 2 == 0)
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.materialGrey));
                else
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

                ((ExamViewHolder) holder).tvTimeStamp.setText(Utils.getDateLineBreak(exams.get(position).getTimestamp()));
                ((ExamViewHolder) holder).tvExamDescription.setText(exams.get(position).getDescription());
            } else if (holder instanceof FooterLoadingViewHolder) {
                // While loading, the progress bar keeps its inflated visibility; it is hidden only
                // once showLoader is off.
                if (showLoader) {
                    defaultExamFragment.loadNextPage();
                } else {
                    ((FooterLoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
                }
            }
        } else {
            // An empty list hides its single row, which is the content row at position 0.
            holder.itemView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One extra position for the footer row.
        return exams.size() + 1;
    }

    public void setRecyclerViewClickListener(RecyclerViewClickListener listener) {
        this.listener = listener;
    }

    public class ExamViewHolder extends RecyclerView.ViewHolder {

        public TextView tvTimeStamp;
        public TextView tvExamDescription;
        public ImageButton btnDetails;

        public ExamViewHolder(View view) {
            super(view);
            tvExamDescription = (TextView) view.findViewById(R.id.row_exam_transaction_description);
            tvTimeStamp = (TextView) view.findViewById(R.id.row_exam_transaction_date);
            btnDetails = (ImageButton) view.findViewById(R.id.row_exam_details);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored until setRecyclerViewClickListener is called; the
                    // position is read with getAdapterPosition at click time.
                    if (listener != null)
                        listener.onClick(view, ExamViewHolder.this.getAdapterPosition());
                }
            });

        }
    }

    public class FooterLoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public FooterLoadingViewHolder(View parent) {
            super(parent);
            progressBar = (ProgressBar) parent.findViewById(R.id.footer_progress_bar_loading);
        }
    }

    /**
     * Appends a page after the exams already shown. A page with fewer than 10 items stops further
     * footer-triggered loads.
     */
    public void addNewPageToList(List<ExamObjectData> newExams) {

        this.exams.addAll(newExams);
        notifyItemInserted(this.exams.size());
        notifyDataSetChanged();

        // E.g. a page of 10 keeps paging on, while a page of 9 ends it.
        if (newExams.size() < 10) {
            showLoader = false;
        }
    }

    /**
     * The position must be below the exam count; the footer's position has no item.
     */
    public ExamObjectData getItemFromList(int position) {
        return this.exams.get(position);
    }

    public boolean isShowLoader() {
        return showLoader;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }
}
