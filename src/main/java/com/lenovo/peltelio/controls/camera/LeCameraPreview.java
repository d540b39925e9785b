package com.lenovo.peltelio.controls.camera;

import java.io.IOException;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.lenovo.peltelio.R;
import com.peltelio.log.SuperLog;

/**
 * 相机预览: 打开相机并在SurfaceView上显示预览, 支持切换前后摄像头、循环切换闪光灯模式(flash_values,
 * 按钮图标取自flash_icons)和拍照. 拍照时按重力传感器得到的手机方向设置照片旋转角度.
 */
public class LeCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String STATE_CAMERA_ID = "le_camera_preview_camera_id";
	private static final String STATE_FLASH_INDEX = "le_camera_preview_flash_index";

	public interface OpenCameraFaildListener {
		void openCameraFaild();
	}

	private Camera mCamera;
	private int mCameraId = 0;
	private int mFlashIndex = 0;
	private boolean mSurfaceReady = false;
	private boolean mPreviewing = false;
	private OpenCameraFaildListener mOpenCameraFaildListener;

	private String[] mFlashValues;
	private TypedArray mFlashIcons;

	/** 手机当前方向(0, 90, 180, 270), 由重力传感器得到 */
	private int mDeviceOrientation = 0;
	private float[] mGravity;
	private float[] mGeomagnetic;

	public LeCameraPreview(Context context, Bundle savedInstanceState) {
		super(context);
		if (savedInstanceState != null) {
			mCameraId = savedInstanceState.getInt(STATE_CAMERA_ID, 0);
			mFlashIndex = savedInstanceState.getInt(STATE_FLASH_INDEX, 0);
		}
		mFlashValues = context.getResources().getStringArray(R.array.flash_values);
		mFlashIcons = context.getResources().obtainTypedArray(R.array.flash_icons);
		if (mCameraId >= Camera.getNumberOfCameras()) {
			mCameraId = 0;
		}
		getHolder().addCallback(this);
	}

	public void setOpenCameraFaildListener(OpenCameraFaildListener listener) {
		mOpenCameraFaildListener = listener;
	}

	public boolean canSwitchCamera() {
		return Camera.getNumberOfCameras() > 1;
	}

	public void switchCamera() {
		if (!canSwitchCamera()) {
			return;
		}
		closeCamera();
		mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
		openCamera();
		if (mSurfaceReady) {
			startPreviewOnSurface();
		}
	}

	/**
	 * 切换到下一个相机支持的闪光灯模式, 并更新闪光灯按钮图标.
	 */
	public void cycleFlash() {
		if (mCamera == null || mFlashValues == null || mFlashValues.length == 0) {
			return;
		}
		Camera.Parameters params = mCamera.getParameters();
		List<String> supported = params.getSupportedFlashModes();
		if (supported == null || supported.isEmpty()) {
			return;
		}
		for (int i = 1; i <= mFlashValues.length; i++) {
			int index = (mFlashIndex + i) % mFlashValues.length;
			if (supported.contains(mFlashValues[index])) {
				mFlashIndex = index;
				break;
			}
		}
		applyFlash();
	}

	private void applyFlash() {
		if (mCamera == null || mFlashValues == null || mFlashValues.length == 0) {
			return;
		}
		try {
			Camera.Parameters params = mCamera.getParameters();
			List<String> supported = params.getSupportedFlashModes();
			if (supported != null && supported.contains(mFlashValues[mFlashIndex])) {
				params.setFlashMode(mFlashValues[mFlashIndex]);
				mCamera.setParameters(params);
			}
		} catch (RuntimeException e) {
			SuperLog.e("sn", this, null, e);
		}
		updateFlashIcon();
	}

	private void updateFlashIcon() {
		if (!(getContext() instanceof Activity) || mFlashIcons == null) {
			return;
		}
		View button = ((Activity) getContext()).findViewById(R.id.iBtn_cameramix_flash);
		int icon = mFlashIcons.getResourceId(mFlashIndex, 0);
		if (button instanceof ImageView && icon != 0) {
			((ImageView) button).setImageResource(icon);
		}
	}

	public void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (mCamera == null || !mPreviewing) {
			return;
		}
		try {
			Camera.Parameters params = mCamera.getParameters();
			params.setRotation(getPictureRotation());
			mCamera.setParameters(params);
			mCamera.takePicture(shutter, raw, jpeg);
			// 拍照后预览停止, 需调用startCameraPreview重新开始
			mPreviewing = false;
		} catch (RuntimeException e) {
			SuperLog.e("sn", this, null, e);
		}
	}

	public void startCameraPreview() {
		if (mCamera != null && !mPreviewing) {
			try {
				mCamera.startPreview();
				mPreviewing = true;
			} catch (RuntimeException e) {
				SuperLog.e("sn", this, null, e);
			}
		}
	}

	public void onResume() {
		if (mCamera == null) {
			openCamera();
		}
		if (mSurfaceReady) {
			startPreviewOnSurface();
		}
	}

	public void onPause() {
		closeCamera();
	}

	public void closeCamera() {
		if (mCamera != null) {
			if (mPreviewing) {
				mCamera.stopPreview();
				mPreviewing = false;
			}
			mCamera.release();
			mCamera = null;
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_CAMERA_ID, mCameraId);
		outState.putInt(STATE_FLASH_INDEX, mFlashIndex);
	}

	public void onAccelerometerSensorChanged(SensorEvent event) {
		if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		mGravity = event.values.clone();
		float x = mGravity[0];
		float y = mGravity[1];
		// 手机平放时(x, y 都很小)保持原来的方向
		if (x * x + y * y < 3 * 3) {
			return;
		}
		int angle = (int) Math.round(Math.toDegrees(Math.atan2(-x, y)));
		angle = (angle + 360) % 360;
		mDeviceOrientation = ((angle + 45) / 90 * 90) % 360;
	}

	public void onMagneticSensorChanged(SensorEvent event) {
		mGeomagnetic = event.values.clone();
	}

	private void openCamera() {
		try {
			mCamera = Camera.open(mCameraId);
		} catch (RuntimeException e) {
			SuperLog.e("sn", this, null, e);
			mCamera = null;
		}
		if (mCamera == null) {
			if (mOpenCameraFaildListener != null) {
				mOpenCameraFaildListener.openCameraFaild();
			}
			return;
		}
		applyFlash();
	}

	private void startPreviewOnSurface() {
		if (mCamera == null) {
			return;
		}
		try {
			if (mPreviewing) {
				mCamera.stopPreview();
				mPreviewing = false;
			}
			mCamera.setPreviewDisplay(getHolder());
			mCamera.setDisplayOrientation(getDisplayOrientation());
			Camera.Parameters params = mCamera.getParameters();
			Camera.Size previewSize = getBestSize(params.getSupportedPreviewSizes(), getWidth(), getHeight());
			if (previewSize != null) {
				params.setPreviewSize(previewSize.width, previewSize.height);
			}
			Camera.Size pictureSize = getBestSize(params.getSupportedPictureSizes(), 0, 0);
			if (pictureSize != null) {
				params.setPictureSize(pictureSize.width, pictureSize.height);
			}
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			}
			mCamera.setParameters(params);
		} catch (IOException e) {
			SuperLog.e("sn", this, null, e);
		} catch (RuntimeException e) {
			SuperLog.e("sn", this, null, e);
		}
		startCameraPreview();
	}

	/**
	 * 与视图宽高比最接近的尺寸(宽高为0时取像素最多的尺寸).
	 */
	private Camera.Size getBestSize(List<Camera.Size> sizes, int viewWidth, int viewHeight) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		Camera.Size best = null;
		if (viewWidth <= 0 || viewHeight <= 0) {
			for (Camera.Size size : sizes) {
				if (best == null || size.width * size.height > best.width * best.height) {
					best = size;
				}
			}
			return best;
		}
		// 预览尺寸按横屏给出, 竖屏显示时宽高对调
		double target = (double) Math.max(viewWidth, viewHeight) / Math.min(viewWidth, viewHeight);
		double bestDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			double diff = Math.abs(ratio - target);
			if (best == null || diff < bestDiff - 0.01
					|| (Math.abs(diff - bestDiff) <= 0.01 && size.width > best.width)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}

	private int getDisplayRotation() {
		if (!(getContext() instanceof Activity)) {
			return 0;
		}
		switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			return 90;
		case Surface.ROTATION_180:
			return 180;
		case Surface.ROTATION_270:
			return 270;
		default:
			return 0;
		}
	}

	private int getDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int degrees = getDisplayRotation();
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			int result = (info.orientation + degrees) % 360;
			return (360 - result) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	private int getPictureRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (info.orientation - mDeviceOrientation + 360) % 360;
		}
		return (info.orientation + mDeviceOrientation) % 360;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		if (mCamera == null) {
			openCamera();
		}
		startPreviewOnSurface();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (holder.getSurface() == null) {
			return;
		}
		startPreviewOnSurface();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		if (mCamera != null && mPreviewing) {
			mCamera.stopPreview();
			mPreviewing = false;
		}
	}
}
