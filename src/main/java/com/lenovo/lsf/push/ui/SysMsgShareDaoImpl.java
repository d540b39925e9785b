/*
 * Keeps system messages in the lsf_sysmsg preference store, one entry per message, keyed by its id
 * as a decimal string. Every public method and nextId synchronise on the instance, so id
 * allocation, reads and writes through one instance do not interleave.
 */
package com.lenovo.lsf.push.ui;

import android.content.Context;
import android.util.Log;

import com.lenovo.lsf.push.registry.PreferenceStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SysMsgShareDaoImpl implements SysMsgDao {
	private PreferenceStore store;
	/**
	 * Starts at 0 per instance and is raised to the highest stored id by getAll; insert skips
	 * any id that is already stored.
	 */
	private int lastId;

	public SysMsgShareDaoImpl(Context context) {
		this.store = new PreferenceStore(context, "lsf_sysmsg");
		this.lastId = 0;
	}
 
	private int nextId() {
		synchronized (this) {
			// Ids run from 1 to Integer.MAX_VALUE and then wrap: when lastId is 2147483647 the
			// modulo gives 0, and the next id is 1.
			this.lastId = (this.lastId % (2147483647) + 1);

			return lastId;
		}

	}

	@Override
	public final int delete(int id) {
		synchronized (this) {
			this.store.remove("" + id);

			Log.d("SysMsgShareDaoImpl", " >>>>>> delete >> id=" + id);
		}

		// Always returns 1, whether or not the id was stored.
		return 1;
	}

	@Override
	public final int insert(String msg) {
		synchronized (this) {
			int id = nextId();
			Map<?, ?> stored = this.store.getAll();
			// Ids already stored are skipped, so a new instance that starts at 0 does not
			// overwrite existing messages. The store snapshot is taken once, before the probing
			// starts.
			while (stored.containsKey("" + id)) {
				id = nextId();
			}
			this.store.put("" + id, msg);
			Log.d("SysMsgShareDaoImpl", " >>>>>> insert >> id=" + id);

			return id;
		}
	}

	@Override
	public final Map<Integer, String> getAll() {
		synchronized (this) {
			Set<Map.Entry<String, String>> entries = (Set) this.store.getAll()
					.entrySet();
			Map result = new HashMap();
			// lastId is reset and rebuilt as the highest stored id, so later inserts continue
			// above it. Integer.parseInt throws for any key that is not a number.
			this.lastId = 0;
			for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator
					.hasNext();) {
				Map.Entry<String, String> entry = iterator.next();
				int id = Integer.parseInt((String) entry.getKey());
				if (id > this.lastId) {
					this.lastId = id;
				}

				result.put(Integer.valueOf(id), entry.getValue());
			}
			Log.d("SysMsgShareDaoImpl", " >>>>>> getAll >> size="
					+ result.size());

			return result;
		}

	}
}
