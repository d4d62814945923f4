/*
 * Shows the user's account in three pages (balance, sent, purchases) inside a ViewPager, with a
 * segmented row of radio buttons and a header ViewFlipper that switch along with it. Tapping a
 * segment moves the pager and the header. Swiping the pager checks the matching radio button and
 * header through the page change listener. Both paths use the same position numbers, 0 to 2. Two
 * buttons open the credit purchase screen and the promo code dialog, and back and FAQ clicks are
 * passed to DefaultActivity.
 */
package zalvarix.com.laudo24h.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ViewFlipper;

import zalvarix.com.laudo24h.Adapters.TutorialsViewPagerAdapter;
import zalvarix.com.laudo24h.Dialogs.PromoCodeDialog;
import zalvarix.com.laudo24h.Fragments.BalanceFragment;
import zalvarix.com.laudo24h.Fragments.PurchasesFragment;
import zalvarix.com.laudo24h.Fragments.SentFragment;
import zalvarix.com.laudo24h.R;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceActivity extends DefaultActivity implements View.OnClickListener {

    /**
     * The three page fragments are built once in onCreate and handed to the pager. They are public
     * fields, so code holding this activity can reach them directly.
     */
    public BalanceFragment balanceFragment;
    public PurchasesFragment purchasesFragment;
    public SentFragment sentFragment;
    private Button btnBuy;
    private Button btnUsePromoCode;
    private RadioButton rbAccountBalance;
    private RadioButton rbAccountPurchases;
    private RadioButton rbAccountSent;
    private ViewPager viewPager;
    private ViewFlipper viewFlipper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate, because DefaultActivity looks up the back
        // button and FAQ link in it; in the other order neither would get a click listener.
        setContentView(R.layout.activity_account_balance);
        super.onCreate(savedInstanceState);

        viewFlipper = (ViewFlipper) findViewById(R.id.flipper_list_header);
        btnBuy = (Button) findViewById(R.id.btn_account_buy);
        btnUsePromoCode = (Button) findViewById(R.id.account_balance_use_promo_code);

        initSegmentedControl();
        // The header starts on child 0 to match the pager, which opens on page 0 (balance).
        viewFlipper.setDisplayedChild(0);
        btnUsePromoCode.setOnClickListener(this);
        btnBuy.setOnClickListener(this);

        balanceFragment = new BalanceFragment();
        purchasesFragment = new PurchasesFragment();
        sentFragment = new SentFragment();

        // List order fixes the page positions: balance is 0, sent is 1 and purchases is 2. The
        // switch in onClick and the listener's onPageSelected use the same numbers, so reordering
        // here means changing both.
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(balanceFragment);
        fragments.add(sentFragment);
        fragments.add(purchasesFragment);
        viewPager = (ViewPager) findViewById(R.id.view_pager_user_balance);
        TutorialsViewPagerAdapter tutorialsViewPagerAdapter = new TutorialsViewPagerAdapter(getSupportFragmentManager(), this, fragments);
        viewPager.setAdapter(tutorialsViewPagerAdapter);
        // All three pages stay created, so the promo code dialog can reload both lists.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.addOnPageChangeListener(listener);
    }

    public void initSegmentedControl() {
        rbAccountBalance = (RadioButton) findViewById(R.id.rb_account_balance);
        rbAccountBalance.setOnClickListener(this);

        rbAccountSent = (RadioButton) findViewById(R.id.rb_account_sent);
        rbAccountSent.setOnClickListener(this);

        rbAccountPurchases = (RadioButton) findViewById(R.id.rb_account_purchases);
        rbAccountPurchases.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs first so the base class handles back and FAQ; the ids below never match those two,
        // so one click is handled by only one of the switches.
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.rb_account_balance:
                // A segment tap moves the pager and header together. When the page actually
                // changes, the pager also calls onPageSelected, which sets the same header child
                // again.
                viewPager.setCurrentItem(0);
                viewFlipper.setDisplayedChild(0);
                break;
            case R.id.rb_account_sent:
                viewPager.setCurrentItem(1);
                viewFlipper.setDisplayedChild(1);
                break;
            case R.id.rb_account_purchases:
                viewPager.setCurrentItem(2);
                viewFlipper.setDisplayedChild(2);
                break;
            case R.id.btn_account_buy:
                startActivity(new Intent(this, BuyCreditsActivity.class));
                break;
            case R.id.account_balance_use_promo_code:
                PromoCodeDialog dialog = new PromoCodeDialog(this, this);
                dialog.show();
                break;
        }
    }

    /**
     * Keeps the segmented control and header in step when the user swipes rather than taps. For
     * example, a swipe from balance to sent gives position 1, which checks rbAccountSent and shows
     * header child 1. Positions other than 0, 1 and 2 change nothing.
     */
    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                rbAccountBalance.setChecked(true);
                viewFlipper.setDisplayedChild(0);
            } else if (position == 1) {
                rbAccountSent.setChecked(true);
                viewFlipper.setDisplayedChild(1);
            } else if (position == 2) {
                rbAccountPurchases.setChecked(true);
                viewFlipper.setDisplayedChild(2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
