/*
 * Swing transfer handler that accepts every drop and passes it to a configured handler method.
 * importData combines the target component and the Transferable with the stored params through
 * XMethod.addParam, then calls the named action through XLet.doClassMethod.
 */
package com.pelviren.bjnet.client;

import com.pelviren.work.XLet;
import com.pelviren.work.XMethod;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public final class DropImportHandler
extends TransferHandler
{
	private Object  handler  = null;
	private String  action   = null;
	private Object  params   = null;


	public DropImportHandler(Object handler, String action, Object params)
	{
		this.handler  = handler;
		this.action   = action;
		this.params   = params;
	}


	public final boolean canImport(JComponent cmp, DataFlavor[] flavors)
	{
		// Every flavor is accepted here, so any check of the data's type is left to the called
		// action.
		return true;
	}

	public final boolean importData(JComponent cmp, Transferable tr)
	{
		try
		{
			Object params = XMethod.addParam(new Object[] {cmp, tr}, this.params);

			XLet.doClassMethod(this.handler, this.action, params);

			return true;
		}
		catch(Exception e)
		{
			XLet.debugEvent(e);
		}
		// Reached only after a logged exception, and returning false tells Swing the import
		// failed.
		return false;
	}
}
