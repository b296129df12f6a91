/*
 * Swing table that, in multiple-interval mode, turns each row click into a toggle. changeSelection
 * keeps a list of clicked row indices as decimal strings, clears the selection and re-adds one
 * interval per stored row; in other modes clicks get the standard handling. After the selection is
 * changed by other means, makeTempSelectRows must be called to copy it into the list, because the
 * next click rebuilds the selection from the list alone.
 */
package com.pelviren.java;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class XTable extends JTable {

	private ArrayList tempSelectedRows = null;
	private int lastSelectedRow = 0;

	public XTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm, null);
	}

	public void changeSelection(int rowIndex, int columnIndex, boolean toggle,
			boolean extend) {

		// An extend request on the row handled last, such as a drag that stays in one row, is
		// dropped so the row is not toggled again. lastSelectedRow starts at 0, so this also
		// applies to row 0 before any click.
		boolean extendSameRow = lastSelectedRow == rowIndex && extend;
		
		lastSelectedRow = rowIndex;

		if (extendSameRow) {
			return;
		}

		if (!isMultiSelect()) {
			super.changeSelection(rowIndex, columnIndex, toggle, extend);
			return;
		}

		if (tempSelectedRows == null) {
			tempSelectedRows = new ArrayList();
		}

		String keyRow = String.valueOf(rowIndex);
		boolean wasSelected = tempSelectedRows.contains(keyRow);

		if (!wasSelected) {

			tempSelectedRows.add(keyRow);

			// super is called here because the overridden clearSelection would also empty the list
			// that was just updated.
			super.clearSelection();
		}else{
			tempSelectedRows.remove(keyRow);
			super.clearSelection();
		}

		// With rows 2 and 5 stored, a click on row 5 removes it and leaves only row 2 selected;
		// columnIndex and toggle play no part in this path.
		for (int irow = 0; irow < tempSelectedRows.size(); irow++) {

			int trow = Integer.parseInt(tempSelectedRows.get(irow).toString());
			addRowSelectionInterval(trow, trow);
		}
	}

	public void makeTempSelectRows() {

		if (!isMultiSelect()) {
			return;
		}

		if (tempSelectedRows == null) {
			tempSelectedRows = new ArrayList();
		} else {
			tempSelectedRows.clear();
		}

		int[] tempSelectedIntArr = getSelectedRows();

		for (int irow = 0; irow < tempSelectedIntArr.length; irow++) {
			tempSelectedRows.add(String.valueOf(tempSelectedIntArr[irow]));
		}
	}

	public void clearSelection() {

		super.clearSelection();

		if (tempSelectedRows != null) {
			tempSelectedRows.clear();
		}
	}

	public boolean isMultiSelect() {
		
		 return this.getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
		
	}

}
