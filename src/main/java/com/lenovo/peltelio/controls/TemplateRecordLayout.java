/*
 * Provides a recording bar for a template slot: a translucent strip with a record button and an
 * elapsed-time label, backed by a RecordController it creates, observes and releases. startRecord
 * builds a fresh controller, and the controller's observer callbacks update the label and button.
 * Each outcome is reported to an optional TemplateRecordListener together with the caller-set
 * templateResourcePosition, so the receiver can tell which slot it concerns. Stopping is guarded
 * both by the controller's getStoper value matching RECORD_STATUS and by the app-wide recording
 * flag in LeApp.
 */
package com.lenovo.peltelio.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.controller.RecordController;
import com.lenovo.peltelio.media.LeRecordException;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.CalendarUtils;
import com.lenovo.peltelio.utils.DisplayUtils;
import com.lenovo.peltelio.utils.UIPrompt;

import java.io.File;
import java.util.List;

public class TemplateRecordLayout extends RelativeLayout implements
        RecordController.LeRecorderControllerObserver, View.OnClickListener{

    /**
     * Passed to the controller as both its constructor argument and its owner; the stop paths act
     * only when getStoper returns this value.
     */
    private static final byte RECORD_STATUS = 7;
    
    private RecordController recordController = null;
    
    private TextView recordTimeText;

    private Context context;
    
    private ImageView ivRecordButton;
    
    /**
     * Slot identifier set by the caller; it is echoed back unchanged in listener callbacks and
     * stamped onto received resources.
     */
    private String templateResourcePosition = null;
    
    private TemplateRecordListener templateRecordListener;
    
    public TemplateRecordLayout(Context context) {
        super(context);
        init(context);
    }

    public TemplateRecordLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemplateRecordLayout(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors funnel here, so the bar exists however the layout is created. The
     * button and label live inside an inner bar rather than directly in this layout.
     */
    private void init(Context context) {
        this.context = context;

        RelativeLayout bottomRlt = new RelativeLayout(context);
        Drawable d = getResources().getDrawable(R.drawable.titlebar_bg1);
        // Alpha 220 of 255 leaves the bar slightly see-through.
        d.setAlpha(220);
        bottomRlt.setBackgroundDrawable(d);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(bottomRlt, params);
        ivRecordButton = new ImageView(context);
        ivRecordButton.setOnClickListener(this);
        ivRecordButton.setImageDrawable(null);
        LayoutParams params2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.leftMargin = DisplayUtils.dip2px(10, context);
        params2.rightMargin = DisplayUtils.dip2px(10, context);
        bottomRlt.addView(ivRecordButton, params2);

        recordTimeText = new TextView(context);
        recordTimeText.setText("00:00”");
        recordTimeText.setTextSize(16f);
        recordTimeText.setVisibility(View.VISIBLE);
        LayoutParams params4 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.CENTER_IN_PARENT);
        bottomRlt.addView(recordTimeText, params4);

    }

    public void startRecord() {
        // The button stays disabled until onRecordStart re-enables it, so clicks cannot stop a
        // recording that has not begun.
        ivRecordButton.setEnabled(false);

        if (recordController != null) {
            // Any earlier controller is released before a new one replaces it.
            recordController.release();
        }
        try {
            recordController = new RecordController(RECORD_STATUS);
            recordController.setOwner(RECORD_STATUS);
            recordController.setLeRecorderControllerObserver(this);
            recordController.start();
            if (templateRecordListener != null) {
                // Success here means start returned without throwing; the actual start of
                // recording is signalled later through onRecordStart.
                templateRecordListener.onTemplateCallRecordsucceed(templateResourcePosition);
            }
        } catch (LeRecordException e) {
            if (templateRecordListener != null) {
                templateRecordListener.onTemplateCallRecordFailed(templateResourcePosition);
            }
            UIPrompt.showToast(context, R.string.fails_to_record);
            // Clears the global recording flag, so the stop guards in this class see no active
            // recording after the failed attempt.
            LeApp.getInstance()
                    .setIsRecording(false);
        }
    }



    @Override
    public void onRecordStart() {
        this.ivRecordButton.setEnabled(true);
    }

    @Override
    public void onRecordStop(File file, boolean isTooShort) {
        // Only a too-short take drops the controller here; otherwise the controller is kept. The
        // listener is notified in both cases.
        if (isTooShort && recordController != null) {
            recordController.release();
            recordController = null;
        } 
        if (templateRecordListener != null) {
            templateRecordListener.onRecordStop();
        }
    }
    
    public void removeOtherRecordController(){
        if (recordController != null) {
            // Releases a controller whose getStoper value is anything other than 7, the value of
            // RECORD_STATUS, while leaving the reference set.
            if (recordController.getStoper() != 7){
                recordController.release();
            }
        }
    }

    public boolean stopRecording(boolean isSave) {
        boolean stop = false;
        // Both checks must hold: the controller must report this layout's owner value, and LeApp
        // must still be recording. The result tells the caller whether a stop was issued.
        if (recordController != null && recordController.getStoper() == (RECORD_STATUS)
                && LeApp.getInstance().isRecording()) {
            recordController.stop(isSave);
            recordController = null;
            stop = true;
        }
        return stop;
    }

    @Override
    public void onRecognizerStart() {
    }

    @Override
    public void onRecognizerEnd() {
    }

    @Override
    public void onRecognizerResult(String resultText) {
    }

    @Override
    public void onRecordTimeChange(long duration) {
        recordTimeText.setText(CalendarUtils.getDuration(duration));
    }

    @Override
    public void onRecognizerError(int errorCode) {
    }

    @Override
    public void onRecordError(LeRecordException exception) {
        // The listener is told of the failure before the toast and release, whatever the error
        // code; codes other than 0 and 1 show no toast.
        if (templateRecordListener != null) {
            templateRecordListener.onTemplateCallRecordFailed(templateResourcePosition);
        }
        // error code 0: recorder busy, 1: storage unavailable
        if (exception != null
                && exception.getErrorCode() == 0) {
            UIPrompt.showToast(LeApp.getInstance(), R.string.record_busy_tips);
        } else if (exception != null
                && exception.getErrorCode() == 1) {
            UIPrompt.showToast(LeApp.getInstance(),
                    R.string.please_check_sdcard);
        }
        
        // The reference is released here but not cleared.
        if (recordController != null) {
            recordController.release();
        }
    }

    @Override
    public void onVolumeUpdate(int volume) {
    }

    @Override
    public void onLeResourceGet(LeResourcesBean resourcesBean) {
        // Tags the resource with this slot's position before handing it on, then releases and
        // discards the controller.
        resourcesBean.setPosition(templateResourcePosition);
        if (templateRecordListener != null) {
            templateRecordListener.onTemplateGetRecordResource(resourcesBean);
        }
        if (recordController != null) {
            recordController.release();
            recordController = null;
        }
    }

    @Override
    public void onRecordObserverRemoved() {
        if (recordController != null) {
            // Removal of the observer is reported to the listener as a failure for this slot.
            recordController.release();
        }
        if (templateRecordListener != null) {
            templateRecordListener.onTemplateCallRecordFailed(templateResourcePosition);
        }
    }

    @Override
    public void onClick(View v) {
        // Same guard as stopRecording, but it always saves and keeps the controller reference for
        // the later callbacks.
        if (recordController != null
                && recordController.getStoper() == RECORD_STATUS
                && LeApp.getInstance().isRecording()) {
            recordController.stop(true);
        }
    }

    @Override
    public void onRecognizerfinished(List<LeResourcesBean> recResources) {
        
    }
    /**
     * Stops without saving, then releases; returns true only if a controller existed. The
     * reference itself is left set.
     */
    public boolean releaseRecordController() {
        boolean release = false;
        if (recordController != null) {
            recordController.stop(false);
            recordController.release();
            release = true;
        }
        return release;
    }
    
    /**
     * The success and failure callbacks receive templateResourcePosition; onRecordStop and
     * resource delivery carry no separate position argument.
     */
    public interface TemplateRecordListener{
        public void onTemplateGetRecordResource(LeResourcesBean resourcesBean);
        
        public void onTemplateCallRecordsucceed(String position);
        
        public void onTemplateCallRecordFailed(String position);
        
        public void onRecordStop();
    }
    
    /**
     * May be null; every notification in this class checks for null first.
     */
    public void setTemplateRecordListener(TemplateRecordListener templateRecordListener) {
        this.templateRecordListener = templateRecordListener;
    }

    public String getTemplateResourcePosition() {
        return templateResourcePosition;
    }

    public void setTemplateResourcePosition(String templateResourcePosition) {
        this.templateResourcePosition = templateResourcePosition;
    }
    
}
