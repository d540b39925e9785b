/*
 * A themed dialog that lists moods in a HorizontalListView backed by a MoodDialogAdapter. The
 * adapter receives the clickItem value given to the constructor. A tap on an item is passed on as
 * its position to the optional MoodDialogListener, and recycleBitmap hands bitmap cleanup to the
 * adapter.
 */
package com.lenovo.peltelio.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.MoodDialogAdapter;
import com.lenovo.peltelio.controls.HorizontalListView;

/**
 * 
 * <pre>
 * 
 * 心情选择 Dialog
 * 
 * </pre>
 */
public class MoodDialog extends Dialog implements AdapterView.OnItemClickListener {

    private MoodDialogListener moodDialogListener;
    private Context context = null;
    private MoodDialogAdapter adapter;
    /**
     * Passed as-is to the adapter at construction; the dialog itself does not read it.
     */
    private int clickItem;

    /**
     * 构造方法
     * 
     * @param context
     */
    public MoodDialog(Context context, int clickItem) {
        super(context, R.style.TemplateDialog);
        this.context = context;
        this.clickItem = clickItem;
        // The layout has to be set before init, because init looks up hlv_mood in it.
        setContentView(R.layout.mood_dialog);
        init();
    }

    private void init() {
        HorizontalListView hlv_mood = (HorizontalListView) findViewById(R.id.hlv_mood);
        hlv_mood.setOnItemClickListener(this);
        adapter = new MoodDialogAdapter(context, clickItem);
        hlv_mood.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, taps do nothing; the dialog does not dismiss itself here.
        if (moodDialogListener != null) {
            moodDialogListener.onMoodDialogClick(position);
        }
    }

    public void recycleBitmap() {
        // adapter is set in the constructor, so this check only matters if construction failed
        // partway.
        if (adapter != null) {
            adapter.recycleBitmap();
        }
    }

    /**
     * 设置事件回调监听
     * 
     * @param moodDialogListener
     *            回调监听
     */
    public void setMoodDialogListener(MoodDialogListener moodDialogListener) {
        this.moodDialogListener = moodDialogListener;
    }

    public interface MoodDialogListener {
        /**
         * 第position个心情被选中
         * 
         * @param position
         *            被选中的position
         */
        void onMoodDialogClick(int position);
    }

}
