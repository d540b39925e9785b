/*
 * Full-screen activity whose only job is to host the camera fragment in its frame layout.
 */
package com.lenovo.peltelio.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.fragment.LeCameraMixFragment;

/**
 * Full-screen in-app camera hosting LeCameraMixFragment. The fragment sets the result: RESULT_OK
 * with "com.lenovo.peltelio.EXTRA_IMAGES_PATH" (ArrayList of picture paths) or RESULT_CANCELED.
 */
public class CameraMixActivity extends LenovoActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so the title and full-screen
		// flags come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_mix);
		// After recreation the fragment manager restores the existing fragment, so a new one is
		// added only on first creation.
		if (getFragmentManager().findFragmentById(R.id.cameramix_framelayout) == null) {
			getFragmentManager().beginTransaction()
					.replace(R.id.cameramix_framelayout, new LeCameraMixFragment()).commit();
		}
	}
}
