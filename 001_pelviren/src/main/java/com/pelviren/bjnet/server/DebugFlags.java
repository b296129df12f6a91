/*
 * Holds one process-wide static switch, which starts out false.
 */
package com.pelviren.bjnet.server;

public final class DebugFlags {
	public static boolean enabled;
}
