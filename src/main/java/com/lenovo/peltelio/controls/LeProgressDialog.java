/*
 * Presents a determinate progress dialog with a title, a message, a progress bar and a text line
 * showing percent and raw counts, centred at 80% of the screen width. Every constructor path runs
 * initViews, which inflates the layout and caches the four views, so all setters work right after
 * construction. setProgress and incrementProgressBy push the value to the bar and then rebuild the
 * text line, so setMax should come first for the percentage to be correct.
 */
package com.lenovo.peltelio.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lenovo.peltelio.R;

public class LeProgressDialog extends Dialog {

    private final static int WIDTH_ZOOM_TIMES = 10;
    private final static int PADDING_NUM = 2;

    private TextView mTitleTextView = null;
    private TextView mMessageTextView = null;
    private ProgressBar mProgressBar = null;
    private TextView mProgressTextView = null;
    private LeProgressDialogClickInterface mClickInterface = null;

    public interface LeProgressDialogClickInterface {
        public void onCancelButtonClick(View view);

        public void onOkButtonClick(View view);
    }

    public LeProgressDialogClickInterface getClickInterface() {
        return mClickInterface;
    }

    public void setClickInterface(LeProgressDialogClickInterface clickInterface) {
        mClickInterface = clickInterface;
    }

    public LeProgressDialog(Context context) {
        // The public constructor always applies the CustomProgressDialog style; the other
        // constructors are private.
        this(context, R.style.CustomProgressDialog);
    }

    private LeProgressDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private LeProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.custom_progress_dialog);
        mTitleTextView = (TextView) findViewById(R.id.dialog_title_tv);
        mMessageTextView = (TextView) findViewById(R.id.dialog_message_tv);
        mProgressBar = (ProgressBar) findViewById(R.id.dialog_progressBar);
        mProgressTextView = (TextView) findViewById(R.id.dialog_progress_tv);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels - metrics.widthPixels / WIDTH_ZOOM_TIMES * PADDING_NUM;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    /**
     * Overridden so the title goes into the layout's own TextView rather than the window title.
     */
    @Override
    public void setTitle(CharSequence text) {
        mTitleTextView.setText(text);
    }

    @Override
    public void setTitle(int titleId) {
        mTitleTextView.setText(titleId);
    }

    public void setMessage(CharSequence text) {
        mMessageTextView.setText(text);
    }

    public void setMessage(int messageId) {
        mMessageTextView.setText(messageId);
    }

    public void setMax(int max) {
        mProgressBar.setMax(max);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // The raw argument is shown, so a value outside 0..max appears in the text even though the
        // bar clamps it.
        updateProgressTextView(progress);
    }

    private void updateProgressTextView(int progress) {
        StringBuffer sb = new StringBuffer();
        // progress * 100 is computed in int before the float division; max 200 and progress 50
        // give 5000 / 200.0 = 25, and the text reads "25%   50/200". With max 0 the quotient is
        // infinite or NaN, which the cast turns into Integer.MAX_VALUE or 0.
        int tempProgress = (int)(progress * 100 / (float)mProgressBar.getMax());
        sb.append(tempProgress);
        sb.append("%");
        sb.append("   ");
        sb.append(progress);
        sb.append("/");
        sb.append(mProgressBar.getMax());
        mProgressTextView.setText(sb.toString());
    }

    public void incrementProgressBy(int diff) {
        mProgressBar.incrementProgressBy(diff);
        // Reading back the bar's stored value makes the text follow what the ProgressBar kept
        // after clamping.
        updateProgressTextView(mProgressBar.getProgress());
    }
}
