/*
 * Shows a full-screen loading dialog with a message, shared as one static instance tied to one
 * Activity. getInstance reuses the instance for the same Activity and only updates its text; for
 * another Activity it dismisses the old instance and builds a new one. show records when the
 * dialog appeared, and dismiss holds it open until at least MIN_DURATION has passed. doDismiss
 * then clears the shared instance, so the next getInstance call builds a fresh dialog.
 */
package zalvarix.com.laudo24h.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import zalvarix.com.laudo24h.R;
import zalvarix.com.laudo24h.Utils.LogHandler;

import java.util.Date;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class CustomLoadingDialog extends Dialog {
        /**
         * In milliseconds: a dismiss 120 ms after show waits 180 ms more.
         */
        private static final long MIN_DURATION = 300l;
        /**
         * Static, so a single loading dialog exists per process; it is cleared by doDismiss.
         */
        private static CustomLoadingDialog instance;
        private TextView txtMessage;
        private String message;
        private long startTime;
        private final Handler dismissHandler = new Handler();
        /**
         * The Activity that the current instance was built for.
         */
        private static Activity parent;

        public static CustomLoadingDialog getInstance(Activity context, String screenMessage) {
            // parent is read only when instance is non-null, so the first call never touches an
            // unset parent.
            if (instance == null || !parent.equals(context)) {
                if (instance != null) {
                    // The old dialog is closed through the overridden dismiss, so it may stay up
                    // for its remaining minimum time.
                    instance.dismiss();
                }
                parent = context;
                instance = new CustomLoadingDialog(parent, screenMessage);

            } else {
                instance.setText(screenMessage);
            }
            return instance;
        }

        private CustomLoadingDialog(Activity parent, String screenMessage) {
            super(parent, R.style.custom_dialog);
            this.message = screenMessage;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.custom_progress_dialog);
            getWindow().getAttributes().windowAnimations = R.style.custom_dialog;
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Covers the whole screen in both directions.
            getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
            getWindow().setGravity(Gravity.CENTER);

            txtMessage = (TextView) findViewById(R.id.custom_progress_dialog_text);
            // Shows the message kept by the constructor or by setText calls made before creation.
            setText(message);
        }

        /**
         * A null or empty message leaves the current text unchanged. Before onCreate the message
         * is kept for it.
         */
        private void setText(String screenMessage) {
            if (!TextUtils.isEmpty(screenMessage)) {
                message = screenMessage;
                if (txtMessage != null) {
                    txtMessage.setText(screenMessage);
                }
            }
        }

        @Override
        public void show() {
            // Marks the start of the minimum visible time that dismiss measures against. A dismiss
            // still pending from an earlier show is dropped.
            startTime = new Date().getTime();
            dismissHandler.removeCallbacksAndMessages(null);
            // From API 21 on, the status bar is drawn in colorPrimary while the dialog shows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            }
            super.show();
        }

        @Override
        public void dismiss() {
            try {
                // keep the dialog visible for at least MIN_DURATION to avoid flicker
                long duration = new Date().getTime() - startTime;
                long timeToWait = MIN_DURATION - duration;
                // If 500 ms have already passed, timeToWait is -200, so the dialog closes at once.
                if (timeToWait > 0) {
                    dismissHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doDismiss();
                        }
                    }, timeToWait);
                } else {
                    doDismiss();
                }

            } catch (Exception e) {
                // Errors are logged, not rethrown, so callers never see a failed dismiss.
                LogHandler.e("CustomLoadingDialog", "dismiss", e);
            }
        }

        private void doDismiss() {
            super.dismiss();
            // Runs on both the delayed and the immediate path, so getInstance builds anew next
            // time.
            instance = null;
        }
    }
