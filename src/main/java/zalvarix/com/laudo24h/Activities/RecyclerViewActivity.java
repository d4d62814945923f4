package zalvarix.com.laudo24h.Activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Nova classe base para construir Activities que possuem RecyclerView
 */
public abstract class RecyclerViewActivity extends DefaultActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Realiza as configurações necessarias para montar um RecyclerView
     */
    public void initRecyclerView(RecyclerView recyclerView) {
        // Fixed size lets RecyclerView skip re-measuring itself when adapter content changes. Use
        // it only where item changes never alter the list's own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lim = new LinearLayoutManager(recyclerView.getContext());
        lim.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(lim);
    }

}
