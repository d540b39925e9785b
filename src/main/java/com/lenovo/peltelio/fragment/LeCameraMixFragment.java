/*
 * Drives a full-screen camera capture. Lifecycle callbacks open the preview, the sensors and a
 * screen wake lock. A tap on the shutter view starts a capture, and the JPEG bytes flow through
 * mJpegCallback, the UIHandler, a background SavePictureTask and back to the handler as a file
 * path. That path is shown in NoteImageActivity under request code 16, and accepting it there
 * returns the path list to the host with RESULT_OK. The file write runs on the task's worker
 * thread, and the other steps are routed through mHandler.
 */
package com.lenovo.peltelio.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lenovo.peltelio.AsyncTaskCompat;
import com.lenovo.peltelio.content.LeIntent;
import com.lenovo.peltelio.LeApp;
import com.lenovo.peltelio.R;
import com.lenovo.peltelio.activity.NoteImageActivity;
import com.lenovo.peltelio.controls.camera.LeCameraPreview;
import com.lenovo.peltelio.utils.FileUtils;
import com.lenovo.peltelio.utils.ImageUtils;
import com.lenovo.peltelio.utils.ResourceUtils;
import com.lenovo.peltelio.utils.UIPrompt;
import com.peltelio.log.SuperLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LeCameraMixFragment extends LenovoFragment implements View.OnClickListener, LeCameraPreview.OpenCameraFaildListener {
    
    /**
     * While true, taps on the switch button leave the camera alone; it is cleared when a save
     * completes, in SavePictureTask.onPostExecute and in onActivityResult.
     */
    private boolean isHandleCamera = false;
    
    private static final int MESSAGE_SAVE_PICTURE = 1;
    
    private static final int MESSAGE_SAVE_PICTURE_COMPLETED = 2;
    
    private LeCameraPreview mPreview;
    
    private SensorManager mSensorManager;
    
    private Sensor mSensorAccelerometer;
    
    private Sensor mSensorMagnetic;
    
    private ImageButton mSwitchImageButton;
    
    /**
     * Once onSave sets it, mJpegCallback drops any further captured data, so no new save chain
     * starts.
     */
    private boolean isSaved = false;
    
    private ImageView iv_cameramix_take_picture = null;
    
    /**
     * Created on the first accepted preview and sent back under EXTRA_IMAGES_PATH; for example,
     * one accepted photo returns a one-element list.
     */
    private ArrayList<String> paths = null;
    
    /**
     * 快门回调：拍照的那一刻播放提示音<p>
     * 
     */
    private final Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback() {
        public void onShutter() {
            // 获取audio服务
            AudioManager mAudioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
            // 相机发声
            mAudioManager.playSoundEffect(4);
        }
    };
    
    /**
     * 照相完成的回调，把图片数据交给UIHandler保存<p>
     * 
     */
    private Camera.PictureCallback mJpegCallback = new Camera.PictureCallback() {
        public void onPictureTaken(byte[] data, Camera camera) {
            // Hands the bytes to mHandler instead of saving here, so savePicture starts its
            // background task on the thread mHandler was created on; skipped entirely after
            // onSave.
            if (!isSaved) {
                mHandler.obtainMessage(MESSAGE_SAVE_PICTURE, data).sendToTarget();
            }
        }
    };
    private UIHandler mHandler = null;
    
    /**
     * Static with a WeakReference so a queued message does not keep a destroyed fragment alive; if
     * the fragment has been collected, the message is dropped.
     */
    private static class UIHandler extends Handler {
        private WeakReference<LeCameraMixFragment> mReference = null;
        public UIHandler (LeCameraMixFragment activity) {
            mReference= new WeakReference<LeCameraMixFragment>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (mReference != null) {
                LeCameraMixFragment fragment = mReference.get();
                if (fragment != null) {
                    // MESSAGE_SAVE_PICTURE carries the JPEG byte array;
                    // MESSAGE_SAVE_PICTURE_COMPLETED carries the saved file's absolute path, which
                    // opens the preview screen.
                    if (msg.what == MESSAGE_SAVE_PICTURE) {
                        fragment.savePicture((byte[])msg.obj);
                    } else if(msg.what == MESSAGE_SAVE_PICTURE_COMPLETED) {
                        fragment.isHandleCamera = false;
                        fragment.startPreviewPhoto((String)msg.obj);
                    }
                }
            }
        }
    }
    
    /**
     * Forwards every accelerometer reading to the preview; registered in onResume and removed in
     * onPause and closeCamera, like the magnetic listener below.
     */
    private SensorEventListener accelerometerListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            mPreview.onAccelerometerSensorChanged(event);
        }
    
    };
    
    private SensorEventListener magneticListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            mPreview.onMagneticSensorChanged(event);
        }
    
    }; 
    
    private PowerManager.WakeLock wakeLock;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no free space, the activity is cancelled and finished before super.onCreate runs,
        // but the rest of onCreate still executes.
        if (!LeApp.getInstance().isHaveFreeSpace) {
            UIPrompt.showToast(getActivity(), R.string.sdcard_freespace);
            onUnSave();
        }
        super.onCreate(savedInstanceState);
        PowerManager pm = (PowerManager)getActivity().getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen lit a little longer after the lock is released in
        // onPause.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "LeCameraMixFragment");
        // Built on the thread running onCreate, so its messages and postDelayed runnables run on
        // that thread.
        mHandler = new UIHandler(this);
        initCamera();
    }

    private void initCamera() {
        // 设置Window属性，屏幕常亮
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 获取传感器的服务，初始化重力感应器和地磁传感器
        mSensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Each sensor field stays null when the device reports no default sensor of that type.
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null) {
            mSensorAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        if (mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera_mix, null);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
        setListener();
    }
    
    private void initView(Bundle savedInstanceState) {
        // Passing savedInstanceState lets the preview restore what it wrote in
        // onSaveInstanceState.
        mPreview = new LeCameraPreview(getActivity(), savedInstanceState);
        ViewGroup fl_surface_camera = (ViewGroup)getView().findViewById(R.id.fl_surface_cameramix);
        fl_surface_camera.addView(mPreview);
        mPreview.setOpenCameraFaildListener(this);
        mSwitchImageButton = (ImageButton)getView().findViewById(R.id.iBtn_cameramix_switch);
        if (!mPreview.canSwitchCamera()) {
            mSwitchImageButton.setVisibility(View.GONE);
        } else {
            mSwitchImageButton.setVisibility(View.VISIBLE);
        }
        ImageButton iBtn_cameramix_flash = (ImageButton)getView().findViewById(R.id.iBtn_cameramix_flash);
        iBtn_cameramix_flash.setOnClickListener(this);
        ImageView iv_cameramix_close = (ImageView)getView().findViewById(R.id.iv_cameramix_close);
        iv_cameramix_close.setOnClickListener(this);
        iv_cameramix_take_picture = (ImageView)getView().findViewById(R.id.iv_cameramix_take_picture);
        iv_cameramix_take_picture.setOnClickListener(this);
    }
    
    private void setListener() {
        mSwitchImageButton.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iBtn_cameramix_switch:
                // 设置不可点击
                mSwitchImageButton.setEnabled(false);
                // Disabling the button and re-enabling it 300 ms later through mHandler keeps
                // rapid taps from triggering several switches.
                if (!isHandleCamera) {
                    mPreview.switchCamera();
                }
                // 设置可以点击
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSwitchImageButton.setEnabled(true);
                    }
                }, 300);
                break;
            case R.id.iBtn_cameramix_flash:
                mPreview.cycleFlash();
                break;
            case R.id.iv_cameramix_close:
                getActivity().finish();
                break;
            case R.id.iv_cameramix_take_picture:
                //设置不可点击
                iv_cameramix_take_picture.setEnabled(false);
                onTakePicture();
                break;
        }
    }
    
    /**
     * Runs on the SavePictureTask worker thread: writes the bytes to a new temp resource file,
     * copies it to the album when the config asks, then posts the path back to mHandler. Null or
     * empty data shows a failure toast, a finishing activity skips the write, and an IOException
     * is only logged; in each of these cases no preview is opened.
     */
    public void savePictureTaken(byte[] data) {
        if (data == null || data.length == 0) {
            UIPrompt.showToast(getActivity(), R.string.fails_to_save_take_picture);
        } else if(getActivity() != null && !getActivity().isFinishing()) {
            try {
                File tmpFile = ResourceUtils.createResourceTempleFile();
                FileUtils.writeByteArrayToFile(tmpFile, data);
                if (LeApp.getInstance().getLeConfig().isSaveAlbum()) {
                    ImageUtils.savePictureToLocal(LeApp.getInstance(), tmpFile.getAbsolutePath());
                }
                mHandler.obtainMessage(MESSAGE_SAVE_PICTURE_COMPLETED, tmpFile.getAbsolutePath()).sendToTarget();
            }catch(IOException e) {
                SuperLog.e("sn", this, null, e);
            }
        }
    }
    
    /**
     * Returns RESULT_CANCELED to the caller and closes the host activity.
     */
    public void onUnSave() {
        getActivity().setResult(Activity.RESULT_CANCELED);
        getActivity().finish();
    }

    public void onTakePicture() {
        mPreview.takePicture(mShutterCallback, null, mJpegCallback);
    }

    /**
     * Removing both message types discards a capture's save or completion message that is still
     * queued, so it goes no further.
     */
    public void onSave() {
        isSaved = true;
        mHandler.removeMessages(MESSAGE_SAVE_PICTURE);
        mHandler.removeMessages(MESSAGE_SAVE_PICTURE_COMPLETED);
    }
    
    /**
     * Results for request code 7 reach onActivityResult but only clear isHandleCamera there.
     */
    public void onPickPhoto() {
        Intent i = new Intent(LeIntent.ACTION_PICK);
        startActivityForResult(i, 7);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        isHandleCamera = false;
        // Request code 16 is the one used by startPreviewPhoto.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            if (!FileUtils.hasSdCard()) {
                String noSDcardToast = getResources().getString(R.string.please_check_sdcard);
                UIPrompt.showToast(getActivity(), noSDcardToast, false);
            } else {
                // Low space only produces a warning here; the path is still returned.
                if (!LeApp.getInstance().isHaveFreeSpace) {
                    UIPrompt.showToast(getActivity(), R.string.sdcard_freespace);
                }
                // The path comes back from NoteImageActivity and is appended, so paths grows by
                // one for each accepted preview.
                String path = data.getStringExtra(LeIntent.EXTRA_IMAGE_PATH);
                if (paths == null) {
                    paths = new ArrayList<String>();
                }
                paths.add(path);
                Intent intent = new Intent();
                intent.putStringArrayListExtra(LeIntent.EXTRA_IMAGES_PATH, paths);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        } else if (requestCode == 16 && resultCode == Activity.RESULT_CANCELED) {
            iv_cameramix_take_picture.setEnabled(true);
        }
    }
    
    @Override
    public void onDestroy() {
        // The lock is acquired in onResume and released in onPause; only release it here if held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }
    
    /**
     * doInBackground returns null and onPostExecute ignores the result; after the write it clears
     * isHandleCamera and restarts the camera preview on the main thread.
     */
    private class SavePictureTask extends AsyncTask<byte[], Integer, Boolean> {

        @Override
        protected Boolean doInBackground(byte[]... params) {
            savePictureTaken(params[0]);
            return null;
        }
        
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            isHandleCamera = false;
            mPreview.startCameraPreview();
        }
    }
    
    /**
     * Request code 16 ties the result back to the matching branch in onActivityResult.
     */
    private void startPreviewPhoto(String path) {
        Intent intent = new Intent(getActivity(), NoteImageActivity.class);
        intent.putExtra(LeIntent.EXTRA_IMAGE_PATH, path);
        startActivityForResult(intent, 16);
    }
    
    private void savePicture(byte[] data) {
        // 在后台保存图片
        AsyncTaskCompat.execute(new SavePictureTask(), new byte[][]{data});
    }

    /**
     * Finishes the host activity without setting a result when the preview cannot open the camera.
     */
    @Override
    public void openCameraFaild() {
        getActivity().finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPreview is still null if state is saved before onActivityCreated has built it.
        if (mPreview != null) {
            mPreview.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mSensorManager.registerListener(accelerometerListener, mSensorAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        mSensorManager.registerListener(magneticListener, mSensorMagnetic, SensorManager.SENSOR_DELAY_NORMAL);
        // Paired with the release in onPause, so the screen-dim lock is held only while the
        // fragment is resumed.
        wakeLock.acquire();
        mPreview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(magneticListener);  
        mSensorManager.unregisterListener(accelerometerListener);  
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        mPreview.onPause();
    }
    
    /**
     * Stops sensor updates and closes the preview's camera without touching the wake lock.
     */
    public void closeCamera() {
        mSensorManager.unregisterListener(magneticListener);  
        mSensorManager.unregisterListener(accelerometerListener);
        mPreview.closeCamera();
    }
}
