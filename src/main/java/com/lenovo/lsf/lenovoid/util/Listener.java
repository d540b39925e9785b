/*
 * Callback with no arguments, invoked once some operation has finished.
 */
package com.lenovo.lsf.lenovoid.util;

public abstract interface Listener
{
  public abstract void onFinished();
}
