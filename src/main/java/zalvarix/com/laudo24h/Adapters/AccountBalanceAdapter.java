/*
 * Shows a paged list of account records in a RecyclerView, choosing one of three row layouts from
 * which fields each ExamObjectData has set, plus a loading footer as the last row. Binding the
 * footer drives paging: while showLoader is on, it makes the progress bar visible and asks the
 * attached fragment for the next page. addNewPageToList appends that page and turns showLoader off
 * once a page comes back short. swap replaces the whole list or, on null, shows the error
 * placeholder instead, and rows alternate grey and white backgrounds by position.
 */
package zalvarix.com.laudo24h.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import zalvarix.com.laudo24h.Connection.ObjectData.ExamObjectData;
import zalvarix.com.laudo24h.Fragments.BalanceFragment;
import zalvarix.com.laudo24h.Fragments.PurchasesFragment;
import zalvarix.com.laudo24h.Fragments.SentFragment;
import zalvarix.com.laudo24h.Interfaces.RecyclerViewClickListener;
import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class AccountBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private RecyclerViewClickListener listener;
    /**
     * Private copy filled by the constructors, so later changes to the caller's list don't reach
     * the adapter; within this class only swap and addNewPageToList change it.
     */
    private List<ExamObjectData> list;
    public static final int VIEW_TYPE_BALANCE = 1;
    public static final int VIEW_TYPE_TRANSACTION = 2;
    public static final int VIEW_TYPE_PURCHASE = 3;
    private static final int VIEW_TYPE_FOOTER_LOADING = 4;
    private View errorPlaceholder;
    private Fragment attachedFragment;
    private LayoutInflater inflater;
    private Context context;
    private int firstVisibleItem = 0;
    /**
     * Gate for paging from the footer: set true whenever a footer holder is created, set false by
     * addNewPageToList on a short page, and also settable through setShowLoader.
     */
    private boolean showLoader;


    /**
     * Leaves attachedFragment and errorPlaceholder null, so a footer bind shows the bar but asks
     * no fragment for a page, and swap or setErrorPlaceholderMessage need the other constructor.
     */
    public AccountBalanceAdapter(Context context, List<ExamObjectData> list) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = new ArrayList<ExamObjectData>();
        this.list.addAll(list);
    }

    /**
     * The fragment gets loadNextPage calls only when it is a BalanceFragment, PurchasesFragment or
     * SentFragment; errorPlaceholder must be a TextView for setErrorPlaceholderMessage.
     */
    public AccountBalanceAdapter(Context context, List<ExamObjectData> list, Fragment attachedFragment, View errorPlaceholder) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = new ArrayList<ExamObjectData>();
        this.list.addAll(list);
        this.attachedFragment = attachedFragment;
        this.errorPlaceholder = errorPlaceholder;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, except when the list is empty: count is then 1 and
        // position 0 falls through to VIEW_TYPE_BALANCE, so no footer exists. With 3 records,
        // count is 4 and position 3 is the footer.
        if (position != 0 && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER_LOADING;
        } else if (list.size() > 0 && list.get(position).getExamType() == null && list.get(position).getPrice() == null) {
            return VIEW_TYPE_TRANSACTION;
        } else if (list.size() > 0 && list.get(position).getPrice() != null) {
            return VIEW_TYPE_PURCHASE;
        } else {
            return VIEW_TYPE_BALANCE;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == VIEW_TYPE_FOOTER_LOADING) {
            // A new footer holder switches loading on, so the first bind of a freshly created
            // footer requests a page unless showLoader is cleared in between.
            showLoader = true;
            view = inflater.inflate(R.layout.row_footer_loading, parent, false);
            viewHolder = new FooterLoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_BALANCE){
            view = inflater.inflate(R.layout.row_account_balance_exam, parent, false);
            viewHolder = new ExamViewHolder(view);
        } else if (viewType == VIEW_TYPE_PURCHASE) {
            view = inflater.inflate(R.layout.row_account_purchase, parent, false);
            viewHolder = new PurchaseViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.row_account_transaction, parent, false);
            viewHolder = new TransactionViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // With an empty list no fields are bound; the lone row only gets the fade at the end.
        if (list.size() > 0) {

            // Even positions are grey and odd ones white, e.g. rows 0 and 2 grey, row 1 white.
            if (position % 2 == 0)
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.materialGrey));
            else
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));

            if (holder instanceof ExamViewHolder) {
                ((ExamViewHolder) holder).tvExamType.setText(list.get(position).getExamName());
                ((ExamViewHolder) holder).tvExamQuantity.setText(String.valueOf(list.get(position).getQuantity()));
            } else if (holder instanceof TransactionViewHolder) {
                ((TransactionViewHolder) holder).tvTransactionDescription.setText(list.get(position).getDescription());
                ((TransactionViewHolder) holder).tvTransactionDate.setText(Utils.getDate(list.get(position).getTimestamp()));
            } else if (holder instanceof PurchaseViewHolder) {
                ((PurchaseViewHolder) holder).tvPurchaseName.setText(list.get(position).getName());
                ((PurchaseViewHolder) holder).tvPurchasePrice.setText(formatDecimal(list.get(position).getPrice().floatValue()));
                ((PurchaseViewHolder) holder).tvPurchaseTransactionType.setText(getTextWithTransactionType(holder.itemView.getContext(), list.get(position).getTransactionType()));
                ((PurchaseViewHolder) holder).tvPurchaseTransactionStatus.setText(getTextWithTransactionStatus(holder.itemView.getContext(), list.get(position).getTransactionStatus()));
                ((PurchaseViewHolder) holder).tvPurchaseTransactionDate.setText(Utils.getDateWithDayAndHours(list.get(position).getTimestamp()));
            } else if (holder instanceof FooterLoadingViewHolder) {

                // The footer row itself is hidden on every bind; only the progress bar visibility
                // and the page request depend on showLoader.
                holder.itemView.setVisibility(View.GONE);
                if (showLoader) {
                    ((FooterLoadingViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    // Binding happens as the footer comes into range, so the next page is
                    // requested from whichever of the three fragment types is attached; any other
                    // fragment, or none, gets no request.
                    if (attachedFragment instanceof BalanceFragment)
                        ((BalanceFragment) attachedFragment).loadNextPage();
                    else if (attachedFragment instanceof PurchasesFragment)
                        ((PurchasesFragment) attachedFragment).loadNextPage();
                    else if (attachedFragment instanceof SentFragment)
                        ((SentFragment) attachedFragment).loadNextPage();
                } else {
                    ((FooterLoadingViewHolder) holder).progressBar.setVisibility(View.GONE);
                }

            }
        }


        // Runs on every bind, empty list included, fading each row to 0.9 alpha.
        holder.itemView.animate().alpha(0.9f);

    }

    @Override
    public int getItemCount() {
        // One extra position for the footer row.
        return list.size() + 1;
    }


    /**
     * Uses the default locale's currency format, e.g. 12.5 becomes $12.50 under a US locale.
     */
    public String formatDecimal(float number) {
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        return formatter.format(number);
    }

    public boolean isShowLoader() {
        return showLoader;
    }

    public void setShowLoader(boolean showLoader) {
        this.showLoader = showLoader;
    }

    public class FooterLoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public FooterLoadingViewHolder(View parent) {
            super(parent);
            progressBar = (ProgressBar) parent.findViewById(R.id.footer_progress_bar_loading);
        }
    }

    public class PurchaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvPurchaseName;
        public TextView tvPurchasePrice;
        TextView tvPurchaseTransactionType;
        TextView tvPurchaseTransactionStatus;
        TextView tvPurchaseTransactionDate;

        public PurchaseViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            tvPurchaseName = (TextView) view.findViewById(R.id.row_account_purchase_name);
            tvPurchasePrice = (TextView) view.findViewById(R.id.row_account_purchase_price);
            tvPurchaseTransactionType = (TextView) view.findViewById(R.id.row_account_purchase_transaction_type);
            tvPurchaseTransactionStatus = (TextView) view.findViewById(R.id.row_transaction_status);
            tvPurchaseTransactionDate = (TextView) view.findViewById(R.id.row_account_purchase_transaction_date);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvTransactionDescription;
        public TextView tvTransactionDate;

        public TransactionViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            tvTransactionDate = (TextView) view.findViewById(R.id.row_account_transaction_date);
            tvTransactionDescription = (TextView) view.findViewById(R.id.row_account_transaction_description);
        }

        @Override
        public void onClick(View view) {
        }
    }

    public class ExamViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvExamType;
        public TextView tvExamQuantity;

        public ExamViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            tvExamType = (TextView) view.findViewById(R.id.row_exam_type);
            tvExamQuantity = (TextView) view.findViewById(R.id.row_exam_qtd);
        }

        @Override
        public void onClick(View view) {
        }
    }


    /**
     * Appends a page after the rows already shown. A page with fewer than 10 items is taken as the
     * final page. For example, 7 new items turns showLoader off, and later footer binds hide the
     * progress bar instead of loading.
     */
    public void addNewPageToList(List<ExamObjectData> newExams) {

        this.list.addAll(newExams);
        // notifyDataSetChanged follows the insert, so all visible rows are rebound against the
        // longer list.
        notifyItemInserted(this.list.size());
        notifyDataSetChanged();

        if (newExams.size() < 10) {
            showLoader = false;
        }
    }

    public void swap(List<ExamObjectData> newObjectDataList, RecyclerView recyclerView) {

        // Null is taken as a failed load: the placeholder shows and the current rows stay. Any
        // non-null list, even an empty one, hides the placeholder and replaces every row before
        // scrolling back to the top.
        if (newObjectDataList != null) {
            this.errorPlaceholder.setVisibility(View.GONE);
            this.list.clear();
            for (ExamObjectData object : newObjectDataList) {
                this.list.add(object);
            }
            notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
        } else {
            errorPlaceholder.setVisibility(View.VISIBLE);
        }
    }

    public void setErrorPlaceholderMessage(String message) {
        // The cast requires the placeholder view to be a TextView; it is made visible whether or
        // not rows are shown.
        TextView textView = (TextView) errorPlaceholder;
        errorPlaceholder.setVisibility(View.VISIBLE);
        textView.setText(message);
    }


    private int getFirstVisibleItem(RecyclerView recyclerView) {
        // Works only with a LinearLayoutManager; returns the first fully visible adapter position,
        // or RecyclerView.NO_POSITION if no row is fully visible.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return manager.findFirstCompletelyVisibleItemPosition();
    }

    /**
     * Maps the transaction type code to its string: PO to the promotional code text, GT to the
     * credit card text.
     */
    private String getTextWithTransactionType(Context context, String type) {
        int resourceId = 0;
        switch (type) {
            case "PO":
                resourceId = R.string.account_balance_transaction_paid_with_promotional_code;
                break;
            case "GT":
                resourceId = R.string.account_balance_transaction_paid_with_credit_card;
                break;
        }
        return context.getString(resourceId);
    }

    /**
     * Maps status codes AP, PE, CA, RE and ES to the approved, pending, cancelled, refused and
     * reversal strings in that order.
     */
    private String getTextWithTransactionStatus(Context context, String status) {
        int resourceId = 0;
        switch (status) {
            case "AP":
                resourceId = R.string.account_balance_transaction_status_approved;
                break;
            case "PE":
                resourceId = R.string.account_balance_transaction_status_pending;
                break;
            case "CA":
                resourceId = R.string.account_balance_transaction_status_cancelled;
                break;
            case "RE":
                resourceId = R.string.account_balance_transaction_status_refused;
                break;
            case "ES":
                resourceId = R.string.account_balance_transaction_status_reversal;
                break;
        }
        return context.getString(resourceId);
    }

}
