/*
 * A countdown whose only effect is to set the owning OneKeyLogin's timeOut flag when it finishes,
 * which ends the SMS polling loop in OneKeyRegisterTask.
 */
package com.lenovo.lsf.lenovoid.userauth.login;

import android.os.CountDownTimer;

final class LimitTimer extends CountDownTimer {
    final OneKeyLogin owner;
    
    LimitTimer(OneKeyLogin owner, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
    }

    public final void onTick(long millisUntilFinished) {
    }

    public final void onFinish() {
        this.owner.timeOut = true;
    }
}
