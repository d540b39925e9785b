/*
 * UI-thread callback posted by AuthThread that reads the thread's context, service token, listener
 * and extras. For USS-0120 it restarts the full login flow; for any other result it passes the
 * result on.
 */
package com.lenovo.lsf.lenovoid.userauth;

final class LoginResultRunnable implements Runnable {

    final String result;
    
    final AuthThread owner;
    
    final boolean success;

    LoginResultRunnable(AuthThread owner, String result,
                        boolean success) {

        this.result = result;
        this.owner = owner;
        this.success = success;
    }

    @Override
    public final void run() {
        if ("USS-0120".equalsIgnoreCase(result)){
            NormalSingleUserAuth.startLoginFlow(owner.context, owner.serverName, owner.listener, owner.extras);
        }  else {
        	owner.listener.onFinished(success, result);
        }
    }
}
