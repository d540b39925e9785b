/*
 * Stores system message strings under int ids, and insert returns the new id.
 */
package com.lenovo.lsf.push.ui;

import java.util.Map;

public abstract interface SysMsgDao {
	abstract int delete(int msgid);

	abstract int insert(String msg);

	abstract Map<Integer, String> getAll();
}
