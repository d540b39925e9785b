package com.lenovo.lsf.lenovoid.ui;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.lsf.lenovoid.util.ResourceUtil;

/**
 * Bridge object exposed to the WebView page.
 */
class MyselfInformationActivity$SdkJsInterface {
    final MyselfInformationActivity activity;

    private Context context;

    private BaseActivity baseActivity;

    public MyselfInformationActivity$SdkJsInterface(MyselfInformationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        // The context must be a BaseActivity, or this cast fails in the constructor.
        baseActivity = (BaseActivity) this.context;
    }

    /**
     * On a successful save, shows a long toast and closes the hosting activity.
     */
    public void accountInfoSuccess() {
        Toast.makeText(
                this.context,
                activity
                        .getString(ResourceUtil.getResourceIdNoPrefix(
                                activity, "string",
                                "com_lenovo_lsf_string_user_save_info_successful")),
                Toast.LENGTH_LONG).show();
        baseActivity.finish();
    }
}
