/*
 * An RMI security manager whose single-argument checkPermission returns without throwing, so those
 * checks always pass.
 */
package com.pelviren.bjnet.server;

import java.rmi.RMISecurityManager;
import java.security.Permission;

public final class NoCheckSecurityManager extends RMISecurityManager	 {
    public final void checkPermission(Permission perm) { }
}
