/*
 * Shows a list of menu strings in a centred dialog 80% of the screen wide and reports which row
 * was tapped. The constructor inflates the layout, and initData binds the strings through
 * LongDialogAdapter, sizes the window and attaches the row click handler. The listener can be set
 * after construction because the handler reads the field on each tap.
 */
package com.lenovo.peltelio.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.LongDialogAdapter;

public class LongPressDialog extends Dialog {
    private final static int WIDTH_ZOOM_TIMES = 10;
    private final static int PADDING_NUM = 2;

    private ListView listView;
    private OnDialogItemClickListener onDialogItemClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public LongPressDialog(Context context, String[] menus, int isFavorite) {
        super(context, R.style.CustomProgressDialog);

        setContentView(R.layout.long_dialog_layout);

        initData(context, menus, isFavorite);
    }

    private void initData(Context context, String[] menus, int isFavorite) {
        listView = (ListView) findViewById(R.id.longdialog_listview);
        LongDialogAdapter longAdapter = new LongDialogAdapter(context, menus);
        listView.setAdapter(longAdapter);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Same margin formula as the other dialogs: a 1440-pixel screen gives 1440 - 144 * 2 =
        // 1152.
        layoutParams.width = metrics.widthPixels - metrics.widthPixels / WIDTH_ZOOM_TIMES * PADDING_NUM;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row's position is reported, and the dialog stays open, so the
                // listener has to dismiss it if needed.
                if (onDialogItemClickListener != null) {
                    onDialogItemClickListener.onDialogItemClick(position);
                }
            }
        });
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        onDialogItemClickListener = listener;
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(int position);
    }
}
