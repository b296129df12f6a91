/*
 * Public holder for a raw HashMap, a string parameter and an index.
 */
package com.pelviren.bjnet.server;

import java.util.HashMap;

public final class ParamBag
{
	public HashMap map   = new HashMap();
	public String  param = "";
	public int     index = 0;
}
