/*
 * Declares one callback that takes a total, a current count and a done flag.
 */
package com.lenovo.peltelio.http;

public interface LeEntityCallBack {
	public void callBack(long total, long current,boolean done);
}
