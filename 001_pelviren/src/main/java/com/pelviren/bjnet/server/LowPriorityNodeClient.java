/*
 * An XNodeClient whose constructor sets the inherited priority to 1.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.link.XNodeClient;

public final class LowPriorityNodeClient extends XNodeClient
{
	public LowPriorityNodeClient() throws Exception { super(); priority = 1; }
}
