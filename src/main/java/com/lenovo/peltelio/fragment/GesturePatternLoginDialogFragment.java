/*
 * Shows a login dialog without a title, with the configured user name and a password field. Cancel
 * dismisses it. Confirm only notifies the listener set through setOnGestureLoginClickListener,
 * which can then read the typed text through getPassword. The dialog neither checks the password
 * nor closes itself on confirm. onCreateView centres the window at wrap-content width, and
 * onActivityCreated, which runs later, widens it to the full parent width.
 */
package com.lenovo.peltelio.fragment;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;

public class GesturePatternLoginDialogFragment extends DialogFragment
        implements View.OnClickListener {
    private Context mContext;
    /**
     * May stay null; confirm clicks are then ignored.
     */
    private OnGestureLoginConfirmClick mOnGestureLoginConfirmClick;
    private TextView mTextAccount, mTextCancel, mTextConfirm;
    private EditText mTextPassword;

    /**
     * No-argument constructor used by the framework to recreate this dialog after a
     * configuration change.
     */
    public GesturePatternLoginDialogFragment() {
    }

    /**
     * Keeps the given Context.
     */
    public GesturePatternLoginDialogFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title
        setStyle(STYLE_NORMAL, 0);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onCreateView, so this MATCH_PARENT width replaces the WRAP_CONTENT width set
        // there.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        android.view.Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Centres the window with no horizontal margin; the width set here is replaced in
        // onActivityCreated.
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.horizontalMargin = 0.0f;
        window.setAttributes(lp);
        // A touch outside the dialog cancels it, the same way the Cancel button does.
        getDialog().setCanceledOnTouchOutside(true);
        View gesturePatternView = inflater.inflate(
                R.layout.gesture_pattern_user_login, null, false);
        initView(gesturePatternView);
        return gesturePatternView;
    }

    private void initView(View gesturePatternView) {
        mTextAccount = (TextView) gesturePatternView
                .findViewById(R.id.account);
        mTextPassword = (EditText) gesturePatternView
                .findViewById(R.id.password);
        mTextCancel = (TextView) gesturePatternView.findViewById(R.id.cancel);
        mTextConfirm = (TextView) gesturePatternView.findViewById(R.id.confirm);
        mTextCancel.setOnClickListener(this);
        mTextConfirm.setOnClickListener(this);
        // The string concatenation means a null user name is shown as the text "null".
        mTextAccount.setText("" + LeApp.getInstance().getLeConfig()
                .getUserName());
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                if (mOnGestureLoginConfirmClick != null) {
                    // The dialog stays open here; closing it after confirm is left to the
                    // listener.
                    mOnGestureLoginConfirmClick.onLoginConfirm();
                }
                break;
        }
    }

    public void setOnGestureLoginClickListener(
            OnGestureLoginConfirmClick onGestureLoginConfirmClick) {
        mOnGestureLoginConfirmClick = onGestureLoginConfirmClick;
    }

    public interface OnGestureLoginConfirmClick {
        public void onLoginConfirm();
    }

    public String getPassword() {
        // Works only after onCreateView has run, because mTextPassword is null until then.
        return mTextPassword.getText().toString();
    }
}
