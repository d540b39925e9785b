/*
 * Builds the message screen from intent extras. It prefers the host app's layout, looked up by
 * name, and otherwise builds a plain vertical layout in code. The download view is shown only when
 * a url is present; clicking it starts DisplayService with the url, a file name and the message
 * fbid, then closes the screen. The back view exists only in the host layout and just closes the
 * screen.
 */
package com.lenovo.lsf.push.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.lsf.push.ui.data.ResourceLookup;

/**
 * Shows a pushed message opened from its notification: title and text, and for a message that
 * offers an app ("url", "packname") a download button that hands the apk to DisplayService.
 * Uses the host's push_msg_dialog layout (msg_title, msg_desc, msg_download, msg_back) when the
 * host has it.
 */
public class DisplayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String title = intent.getStringExtra("title");
        String desc = intent.getStringExtra("content");
        final String url = intent.getStringExtra("url");
        final String packName = intent.getStringExtra("packname");
        final String fbid = intent.getStringExtra("messagefbid");

        TextView titleView;
        TextView descView;
        View download;
        View back;
        String pkg = getPackageName();
        // Looked up by name at run time; 0 means the host has no such layout, and the layout built
        // in code is used instead.
        int layoutId = ResourceLookup.getIdentifier(this, pkg, "layout", "push_msg_dialog");
        if (layoutId != 0) {
            setContentView(layoutId);
            // A missing id gives 0, and findViewById then returns null, which is why each view is
            // null-checked below.
            titleView = (TextView) findViewById(ResourceLookup.getIdentifier(this, pkg, "id", "msg_title"));
            descView = (TextView) findViewById(ResourceLookup.getIdentifier(this, pkg, "id", "msg_desc"));
            download = findViewById(ResourceLookup.getIdentifier(this, pkg, "id", "msg_download"));
            back = findViewById(ResourceLookup.getIdentifier(this, pkg, "id", "msg_back"));
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            titleView = new TextView(this);
            descView = new TextView(this);
            Button button = new Button(this);
            button.setText(android.R.string.ok);
            root.addView(titleView);
            root.addView(descView);
            root.addView(button);
            setContentView(root);
            // The fallback OK button serves as the download button, and this layout has no back
            // view.
            download = button;
            back = null;
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        if (descView != null) {
            descView.setText(desc);
        }
        if (download != null) {
            // Hidden when there is no url, so such a message shows only its text.
            download.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a package name the file name is AppInstall_ plus the package, for
                    // example AppInstall_com.example.app, which lets DisplayService report the
                    // install. Without one the title is used, and a null title makes
                    // DisplayService return without downloading.
                    String name = TextUtils.isEmpty(packName) ? title : "AppInstall_" + packName;
                    startService(DisplayService.buildIntent(DisplayActivity.this, url, name, fbid));
                    finish();
                }
            });
        }
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
