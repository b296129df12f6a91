/*
 * An XNodeClient whose constructor sets the inherited priority to 2.
 */
package com.pelviren.bjnet.server;

import com.pelviren.server.link.XNodeClient;

public final class MidPriorityNodeClient extends XNodeClient
{
	public MidPriorityNodeClient() throws Exception { super(); priority = 2; }
}
