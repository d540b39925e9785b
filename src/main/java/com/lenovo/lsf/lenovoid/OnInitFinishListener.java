/*
 * Callback signalling that initialization has finished, carrying no result.
 */
package com.lenovo.lsf.lenovoid;

public interface OnInitFinishListener {
   void onInitFinish();
}
