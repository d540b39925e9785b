/*
 * A transparent SurfaceView on top of the window that animates 19 rounded bars as a volume meter,
 * symmetric around the middle bar. A DrawRunnable on its own thread reads the latest level from
 * updateVolums. For each level it grows the bars from their old heights to the new ones over
 * FLASH_TIME frames, then shrinks them back to zero. surfaceChanged sets the bar geometry, and
 * surfaceCreated, start, stop and surfaceDestroyed control the drawing loop through its start
 * flag.
 */
package com.lenovo.peltelio.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.utils.DisplayUtils;
import com.lenovo.peltelio.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecordFormView extends SurfaceView implements
        SurfaceHolder.Callback {

    private DrawRunnable mDrawRunnable = null;
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * 19 = 2 × (MAX_DB − 1) + 1: one middle bar plus nine on each side.
     */
    private static final int PILLARS_COUNT = 19;
    private static final int MAX_DB = 10; // 音量最大级数
    private static final int FLASH_TIME = 10; // 每次音量变化的动画帧数
    private int mHeight = 0;
    /**
     * vStep is the half-height added per volume level, hStep is the bar width, and startX is the
     * left edge of the first bar; all three are set in surfaceChanged.
     */
    private float vStep = 0.0f;
    private float hStep = 0.0f;
    private float startX = 0.0f;

    /**
     * The gap between bars is 6 px in the layout editor, where the dip conversion is not used.
     */
    private int interval = 0;

    public RecordFormView(Context context) {
        super(context);
        init(context);
    }

    public RecordFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordFormView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (!isInEditMode()) {
            this.setZOrderOnTop(true);
        }
        mSurfaceHolder = this.getHolder();
        mSurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder.addCallback(this);
        
        if(isInEditMode()){
            interval = 6;
        }else{
            interval = DisplayUtils.dip2px(5f, getContext());
        }
    }

    public void start() {
        if (mDrawRunnable != null) {
            // A new runnable and thread are created only when the old loop has stopped and the
            // surface is valid; otherwise only the flag on the existing runnable is set. If
            // surfaceCreated never created a runnable, nothing happens.
            if (!mDrawRunnable.start.get() && mSurfaceHolder.getSurface().isValid()) {
                mDrawRunnable = new DrawRunnable();
                mDrawRunnable.setStart(true);
                new Thread(mDrawRunnable).start();
            } else {
                mDrawRunnable.setStart(true);
            }
        }
    }
    
    public void stop(){
        if(mDrawRunnable != null){
            mDrawRunnable.setStart(false);
        }
    }

    public void updateVolums(int volumes) {
        if (mDrawRunnable != null) {
            // Only the latest value is kept; the drawing loop reads it once per pulse.
            mDrawRunnable.updateVolume(volumes);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // No drawing thread is started while a gesture lock is shown or Utils.isNeedLock is true,
        // so start, stop and updateVolums do nothing until a runnable exists.
        if(!LeApp.getInstance().isShowGestureLock()){
            if(!Utils.isNeedLock()){
                mDrawRunnable = new DrawRunnable();
                mDrawRunnable.setStart(true);
                new Thread(mDrawRunnable).start();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        mHeight = height;
        // With width 500 and interval 10: hStep is (500 − 40 − 190) / 19 ≈ 14.21, and startX is
        // (500 − 190 − 270) / 2 = 20, so the 40 px margin is split evenly. With height 200, vStep
        // is (100 − 14.21) / 10 ≈ 8.58.
        hStep = (width - 40 - interval * PILLARS_COUNT) / (float) PILLARS_COUNT;
        vStep = ((height) / 2 - hStep) / (float) MAX_DB;
        startX = (width - interval * PILLARS_COUNT - hStep * PILLARS_COUNT)
                / 2.0f;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mDrawRunnable != null) {
            // Clearing the flag ends the drawing loop and any frame sequence in progress.
            mDrawRunnable.setStart(false);
        }
    }

    private class DrawRunnable implements Runnable {
        private AtomicBoolean start = new AtomicBoolean(false);
        private int mCurrentVolumes = 0;
        /**
         * Guards setStart and the loop's check-then-read, so once start is false no new level is
         * read.
         */
        private final Object mutex = new Object();

        public void updateVolume(int volumes) {
            mCurrentVolumes = volumes;
        }

        @Override
        public void run() {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.mainmenu_bg_color));
            // lockCanvas may return null if the surface is already gone, so the first clear is
            // skipped then.
            Canvas canvas = mSurfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT);
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
            // One old/current pair per bar; heights are tracked in volume levels, not pixels.
            VolumePair volumes[] = new VolumePair[PILLARS_COUNT];
            for (int i = 0; i < volumes.length; ++i) {
                volumes[i] = new VolumePair();
            }
            while (this.start.get()) {
                Integer volume;
                synchronized (mutex) {
                    if (!this.start.get()) {
                        return;
                    }
                    volume = Integer.valueOf(mCurrentVolumes);
                }
                // The middle bar (index 9) gets 1, and a bar at distance i gets i + 1 while i <
                // volume, else 0. So volume 3 gives bars 7 to 11 the heights 3, 2, 1, 2, 3.
                if (volume > 0) {
                    volumes[MAX_DB - 1].updateVolume(1);
                    for (int i = 1; i <= MAX_DB - 1; i++) {
                        if (i < volume) {
                            volumes[MAX_DB - 1 - i]
                                    .updateVolume(volume - i <= 0 ? 0 : i + 1);
                            volumes[i + MAX_DB - 1]
                                    .updateVolume(volume - i <= 0 ? 0 : i + 1);
                        } else {
                            volumes[MAX_DB - 1 - i].updateVolume(0);
                            volumes[i + MAX_DB - 1].updateVolume(0);
                        }
                    }
                } else {
                    for (int i = 0; i < volumes.length; ++i) {
                        volumes[i].updateVolume(0);
                    }
                }
                // Each loop makes one pulse: frames growing to the new heights, then frames
                // falling back to zero.
                drawGraph(volumes, paint);
                for (int i = 0; i < volumes.length; ++i) {
                    volumes[i].updateVolume(0);
                }
                drawGraph(volumes, paint);
            }
        }

        public void setStart(boolean start) {
            synchronized (mutex) {
                this.start.set(start);
            }
        }

        private void drawGraph(VolumePair[] volumes, Paint paint) {
            // A run lasts up to FLASH_TIME frames and stops early if stopped or if lockCanvas
            // returns null.
            for (int times = 1; times <= FLASH_TIME && start.get(); times++) {
                float cursorX = startX;

                Canvas canvas = mSurfaceHolder.lockCanvas();
                if(canvas == null){
                    break;
                }
                // Clear the previous frame
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                for (int i = 0; i < volumes.length; ++i) {

                    // At frame t, the half-height is hStep/2 + (old + diff × t / 10) × vStep,
                    // reaching the new level at t = 10. At volume 0 the bar is hStep square with
                    // radius hStep/2, so it is drawn as a circle.
                    float halfGraphHeight = hStep
                            / 2
                            + (volumes[i].oldVolume * vStep)
                            + ((volumes[i].getError() * times * vStep) / (float) FLASH_TIME);
                    float rectTop = mHeight / 2 - halfGraphHeight;
                    float rectRight = cursorX + hStep;
                    float rectBottom = mHeight / 2 + halfGraphHeight;
                    RectF rect = new RectF(cursorX, rectTop, rectRight,
                            rectBottom);
                    canvas.drawRoundRect(rect, hStep / 2, hStep / 2, paint);
                    // The next bar starts one gap to the right of this one.
                    cursorX = rect.right + interval;

                }
                mSurfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        /**
         * updateVolume moves the current value into old, and getError returns the change that
         * drawGraph interpolates across frames.
         */
        private class VolumePair {
            public int currentVolume = 0;
            public int oldVolume = 0;

            public void updateVolume(int value) {
                oldVolume = currentVolume;
                currentVolume = value;
            }

            public int getError() {
                return currentVolume - oldVolume;
            }
        }

    }

}
