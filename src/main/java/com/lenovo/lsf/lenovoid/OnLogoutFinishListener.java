/*
 * Callback signalling that a logout has finished, carrying no result.
 */
package com.lenovo.lsf.lenovoid;

public interface OnLogoutFinishListener {
   void onLogoutFinish();
}
