/*
 * An XNodeClient whose constructor sets the inherited priority to 5.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.link.XNodeClient;

public final class HighPriorityNodeClient extends XNodeClient
{
	public HighPriorityNodeClient() throws Exception { super(); priority = 5; }
}
