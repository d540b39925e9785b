/*
 * Base for the app's fragments: onAttach takes the load callback from the host activity and
 * onDetach drops it again. onUserLogin, onUserLogOut and onFinishSync do nothing here, and
 * subclasses override them to react to those events.
 */
package com.lenovo.peltelio.fragment;

import android.app.Activity;
import android.app.Fragment;

import com.lenovo.peltelio.widgets.AdapterViewLoadCallbak;

/**
 * Base fragment of the app. The host activity forwards login, logout and sync-finish events to
 * it; mCallbak is the host when it implements AdapterViewLoadCallbak and a no-op otherwise, so it
 * is never null.
 */
public class LenovoFragment extends Fragment {

    private static final AdapterViewLoadCallbak NO_CALLBACK = new AdapterViewLoadCallbak() {
        @Override
        public void onLoadFinish() {
        }
    };

    /**
     * Reset on every attach and detach, so a call made after onDetach reaches the no-op and never
     * the old activity.
     */
    protected AdapterViewLoadCallbak mCallbak = NO_CALLBACK;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof AdapterViewLoadCallbak) {
            mCallbak = (AdapterViewLoadCallbak) activity;
        } else {
            mCallbak = NO_CALLBACK;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbak = NO_CALLBACK;
    }

    public void onUserLogin() {
    }

    public void onUserLogOut() {
    }

    public void onFinishSync(String action, boolean result) {
    }
}
