/*
 * First stage of phone registration: checks in the background whether the typed phone number can
 * still be used, and on success chains straight into the SMS send task. If the number is taken,
 * the loading dialog is closed and the uss_0104 error string is shown.
 */
package com.lenovo.lsf.lenovoid.ui;

import android.os.AsyncTask;

import com.lenovo.lsf.lenovoid.net.LenovoIdServerApi;
import com.lenovo.lsf.lenovoid.util.ResourceUtil;

final class RegistByPhoneCaptchaTask extends AsyncTask {
    final RegistByPhoneStep1Fragment fragment;

    private RegistByPhoneCaptchaTask(RegistByPhoneStep1Fragment activity2) {
        this.fragment = activity2;
    }

    RegistByPhoneCaptchaTask(RegistByPhoneStep1Fragment activity2,
                             byte b) {
        this(activity2);
    }

    protected final Object doInBackground(Object[] params) {
        return LenovoIdServerApi.isAccountCanUse(fragment.activity, fragment.phoneText
                .getText().toString());
    }

    protected final void onPostExecute(Object canUse) {
        Boolean canUse2 = (Boolean) canUse;
        // Cleared first so a later register tap can start a new check.
        fragment.verifyTask = null;
        if (!canUse2) {
            if (fragment.progressDialog != null) {
            	fragment.progressDialog.dismiss();
            	fragment.progressDialog  = null;
            }
            fragment.errorMsg.setText(ResourceUtil.getResourceIdNoPrefix(fragment.activity, "string", "com_lenovo_lsf_error_uss_0104"));
        } else {
        	// The loading dialog stays open here; RegistByPhoneSmsTask closes it when the send
        	// finishes.
        	if (fragment.sendTask == null) {
        		fragment.sendTask = new RegistByPhoneSmsTask(fragment, (byte) 0);
        		fragment.sendTask.execute(new String[]{fragment.phoneText
    					.getText().toString()});
    		}
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
