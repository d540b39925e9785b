/*
 * Wraps a TimePickerDialog set up with an initial time and 12- or 24-hour mode, and forwards the
 * picked hour and minute to an optional TemplateTimeSetListener.
 */
package com.lenovo.peltelio.controls;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

public class TemplateTimeView {

    private TimePickerDialog timePickerDialog;
    private TemplateTimeSetListener templateTimeSetListener;
    /**
     * The listener field is read only when a time is set, so it may be assigned after construction
     * or after showing the dialog; with none assigned, the pick is dropped.
     */
    private TimePickerDialog.OnTimeSetListener TimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            if (templateTimeSetListener != null) {
                templateTimeSetListener.onTemplateTimeSetListener(hourOfDay,
                        minute);
            }
        }
    };

    public TemplateTimeView(Context context, int hourOfDay, int minute,
            boolean is24HourView) {
        // One dialog is built per instance and reused by each showTimeView call.
        timePickerDialog = new TimePickerDialog(context, TimeSetListener,
                hourOfDay, minute, is24HourView);
    }

    public void showTimeView() {
        timePickerDialog.show();
    }
    
    public interface TemplateTimeSetListener{
        public void onTemplateTimeSetListener(int hourOfDay,int minute);
    }
    
    public void setTemplateTimeSetListener(
            TemplateTimeSetListener templateTimeSetListener) {
        this.templateTimeSetListener = templateTimeSetListener;
    }

}
