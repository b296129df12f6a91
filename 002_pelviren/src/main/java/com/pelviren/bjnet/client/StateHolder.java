/*
 * Plain mutable holder for a HashMap, a text and a count, all of them public.
 */
package com.pelviren.bjnet.client;

import java.util.HashMap;

public final class StateHolder
{
	public HashMap values = new HashMap();

	public String  text   = "";
	public int     count  = 0;
}
