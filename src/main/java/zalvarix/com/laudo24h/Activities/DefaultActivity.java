/*
 * Base activity that connects an optional back button and FAQ link found in the subclass layout.
 * Subclasses must call setContentView before super.onCreate, and should pass their clicks on to
 * super.onClick so back and FAQ keep working.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import zalvarix.com.laudo24h.R;

public abstract class DefaultActivity extends AppCompatActivity implements View.OnClickListener {

    protected ImageButton btnBack;
    protected TextView tvFAQ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        // Not every layout has these views; without the null checks, such screens would throw
        // here.
        if (btnBack != null)
            btnBack.setOnClickListener(this);

        tvFAQ = (TextView) findViewById(R.id.tv_faq);
        if (tvFAQ != null)
            tvFAQ.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_faq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
        }
    }
}
