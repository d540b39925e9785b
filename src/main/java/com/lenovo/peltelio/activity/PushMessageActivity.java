/*
 * Shows one push message passed in the launching intent as the Parcelable extra "message": its
 * title in a text view, its body as a local index.html page in a WebView, and one button labelled
 * after the message's first action. onCreate reads the extra and looks up the views before
 * configWebView and initViews run, because both depend on those fields being set. Pressing the
 * button dispatches on the first action's type. It opens a web page, launches an application, or
 * hands a download-and-install request to GuardService, and then closes the activity. onDestroy
 * detaches and destroys the WebView.
 */
package com.lenovo.peltelio.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.guard.GuardService;
import com.lenovo.peltelio.model.LePushBean;
import com.lenovo.peltelio.utils.ActivityUtils;

import java.io.File;
import java.util.ArrayList;

public class PushMessageActivity extends Activity implements View.OnClickListener {

    private TextView mTitleView = null;
    private WebView mMessageView = null;
    private Button mDoneButton = null;
    private FrameLayout mWebViewLayout = null;
    private LePushBean mPushMessage = null;
    private ArrayList<LePushBean.PushAction> mActions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_push_message_dialog);

        Intent intent = getIntent();
        // Without the extra there is nothing to show, so the activity closes at once and every
        // view field stays null; onDestroy checks for that case.
        if (!intent.hasExtra("message")) {
            finish();
        } else {
            mPushMessage = (LePushBean) intent.getParcelableExtra("message");
            // Only the first action in this list is ever used, both for the button label and for
            // the click.
            mActions = mPushMessage.getPushActions();
            mTitleView = (TextView)findViewById(R.id.tv_push_title);
            mWebViewLayout = (FrameLayout) findViewById(R.id.fl_push_message);
            mMessageView = (WebView)findViewById(R.id.wv_push_message);
            mDoneButton = (Button)findViewById(R.id.btn_push_do);
            mDoneButton.setOnClickListener(this);

            configWebView();
            initViews();
        }
    }

    /**
     * Loads bypass the cache and text defaults to UTF-8; scrollbars are hidden, and the wide
     * viewport is off with a single-column layout.
     */
    private void configWebView() {
        mMessageView.setHorizontalScrollBarEnabled(false);
        mMessageView.setVerticalScrollBarEnabled(false);
        WebSettings settings = mMessageView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    private void initViews() {
        if (mPushMessage != null) {
            mTitleView.setText(mPushMessage.getPushTitle());
            // the message page is stored locally in the push message's directory
            mMessageView.loadUrl(Uri.fromFile(new File(mPushMessage.getAbsolutePath()
                    + File.separator
                    + "index.html")).toString());
            // With no actions the button keeps whatever text the layout gave it.
            if (mActions != null && mActions.size() >= 1) {
                com.lenovo.peltelio.model.LePushBean.PushAction mAction = mActions.get(0);
                mDoneButton.setText(mAction.getActionName());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_push_do:
            handleDoneButtonClick();
            break;
        }
    }

    private void handleDoneButtonClick() {
        // With no action the click does nothing and the activity stays open; otherwise it finishes
        // after any type, including unrecognised ones that match no case.
        if (mActions != null && mActions.size() >= 1) {
            com.lenovo.peltelio.model.LePushBean.PushAction action = mActions.get(0);
            switch (action.getActionType()) {
            case 1:
                ActivityUtils.openWebView(this, action.getUrl());
                break;

            // Type 2 has no statements of its own and falls through, so it opens an application
            // exactly as type 3 does.
            case 2:

            case 3:
                // The action URL and the first entry of the action's parameters are passed as the
                // two arguments.
                ActivityUtils.openApplication(getApplicationContext(),
                                              action.getUrl(),
                                              action.getParam()[0]);
                break;

            case 4:
                // The intent targets GuardService explicitly via setClass, and the action string
                // selects the job. The first parameter travels as "name", alongside the message
                // title and subtitle.
                Intent intent = new Intent("com.lenovo.peltelio.action.DOWNLOAD_AND_INSTALL_APK");
                intent.setClass(this, GuardService.class);
                intent.putExtra("url", action.getUrl());
                intent.putExtra("name", action.getParam()[0]);
                intent.putExtra("title", mPushMessage.getPushTitle());
                intent.putExtra("subTitle",
                                mPushMessage.getPushSubTitle());
                startService(intent);
                break;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // mWebViewLayout is only set when the message extra existed, so this guard also skips the
        // WebView teardown after an early finish. The WebView is removed from its parent before
        // destroy so that it is detached from the window first.
        if (mWebViewLayout != null) {
            mWebViewLayout.removeAllViews();
            mMessageView.destroy();
            mMessageView = null;

        }
        super.onDestroy();
    }
}
