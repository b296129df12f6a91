/*
 * A Swing TransferHandler that accepts every drop and forwards it. importData merges the component
 * and the Transferable with the stored argument, then asks XLet.doClassMethod to call the named
 * method on the stored target.
 */
package com.pelviren.bjnet.server;

import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public final class DropImportHandler extends TransferHandler
{
	private Object m_target       = null;
	private String m_methodName   = null;
	private Object m_argument     = null;
	
	public DropImportHandler(Object target, String methodName, Object argument) {
		m_target     = target;
		m_methodName = methodName;
		m_argument   = argument;
	}

	/**
	 * Any flavor is accepted, so the called method has to check what was dropped.
	 */
	public final boolean canImport(JComponent comp, DataFlavor[] transferFlavors) {
		return true;
	}

	public final boolean importData(JComponent comp, Transferable trans) {
		try {
			Object arg = XMethod.addParam(new Object[] {comp, trans} , m_argument);
			XLet.doClassMethod(m_target, m_methodName, arg);
			return true;
		} catch (Exception e) {			
			// A failure is reported and returns false, so Swing treats the drop as not imported.
			XLet.debugEvent(e);
			return false;
		}
	}
}
