/*
 * Single-method callback, so a caller can pass one anonymous class to receive the outcome.
 */
package com.lenovo.lsf.lenovoid;

/**
 * Result of an asynchronous getStData call: on success the second argument is the ST, otherwise
 * the error code (e.g. "USS-0x0001" when the user cancelled).
 */
public interface OnAuthenListener {
   void onFinished(boolean success, String result);
}
