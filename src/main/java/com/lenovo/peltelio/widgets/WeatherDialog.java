/*
 * Shows a dialog with a horizontal list of weather entries and reports the code of a tapped entry.
 * The constructor sets the layout before init, because init looks up the list by id and binds a
 * WeatherDialogAdapter built with the given clickItem. Taps go to the optional listener, and
 * recycleBitmap is passed on to the adapter.
 */
package com.lenovo.peltelio.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.adapter.WeatherDialogAdapter;
import com.lenovo.peltelio.controls.HorizontalListView;

public class WeatherDialog extends Dialog implements AdapterView.OnItemClickListener {
    private Context context;
    private WeatherDialogAdapter adapter;
    private WeatherDialogListener weatherDialogListener;
    private int clickItem;

    public WeatherDialog(Context context, int clickItem) {
        super(context, R.style.TemplateDialog);
        this.context = context;
        this.clickItem = clickItem;
        setContentView(R.layout.weather_dialog);
        init();
    }

    private void init() {
        HorizontalListView hlv_weather = (HorizontalListView) findViewById(R.id.hlv_weather);
        adapter = new WeatherDialogAdapter(context, clickItem);
        hlv_weather.setAdapter(adapter);
        hlv_weather.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (weatherDialogListener != null) {
            // The reported value is the adapter's code for the tapped position, not the position
            // itself; taps are dropped while no listener is set.
            weatherDialogListener.onWeatherDialogClick(adapter.codeArray[position]);
        }
    }

    public void recycleBitmap() {
        if (adapter != null) {
            adapter.recycleBitmap();
        }
    }

    /**
     * @param weatherDialogListener the weatherDialogListener to set
     */
    public void setWeatherDialogListener(WeatherDialogListener weatherDialogListener) {
        this.weatherDialogListener = weatherDialogListener;
    }

    /** callback */
    public interface WeatherDialogListener {
        public void onWeatherDialogClick(int code);
    }
}
