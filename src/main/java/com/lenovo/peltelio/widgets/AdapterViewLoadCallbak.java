/*
 * Single-method callback through which loading code signals that its data has finished loading.
 */
package com.lenovo.peltelio.widgets;

public interface AdapterViewLoadCallbak {
	
	/**
	 * 数据加载完毕需要展示的信息
	 */
	void onLoadFinish();
	
}
