/*
 * Implementations hold the two actions to run when a dialog is answered.
 */
package com.lenovo.lsf.lenovoid.utility;

/**
 * Callback of DialogUtil.showLenovoDialog: operate() on the positive button, cancel() on the
 * negative button or back key.
 */
public interface AlertDialogOperate {
	void operate();

	void cancel();
}
