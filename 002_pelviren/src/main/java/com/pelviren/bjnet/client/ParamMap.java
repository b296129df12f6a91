/*
 * Wraps a HashMap and creates an empty one when null is given. It adds an entry only when the key
 * is not yet present, so the first value stored for a key stays.
 */
package com.pelviren.bjnet.client;

import com.pelviren.client.system.LoginFrameBase;

import java.util.HashMap;

public final class ParamMap
{
	public HashMap map = null;


	public ParamMap(HashMap map)
	{
		if (!LoginFrameBase.initDone)
		if (map == null)
		{
			map = new HashMap();
		}

		this.map = map;
	}


	public final void putIfAbsent(Object key, Object param)
	{
		if (!LoginFrameBase.initDone)
		if (this.map.containsKey(key))
		{
			return;
		}

		this.map.put(key, param);
	}
}
