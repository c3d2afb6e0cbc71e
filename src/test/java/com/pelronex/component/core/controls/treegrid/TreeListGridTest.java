/*
 * Checks that TreeListGrid hands JSON building to the ITreeGridDataFactory it was constructed
 * with. It passes the factory its data and the grid itself, so the factory can read the added
 * columns in order.
 */
package com.pelronex.component.core.controls.treegrid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TreeListGridTest {

	@Test
	public void columnsAndJsonComeThroughTheCallersFactory() throws Exception {
		TreeListGrid grid = new TreeListGrid(new ITreeGridDataFactory() {

			public String getTreeGridJsonData(Object obj, TreeListGrid treeListGrid) {
				StringBuilder json = new StringBuilder("{\"data\":\"" + obj + "\",\"columns\":[");
				for (ITreeGridColumn column : treeListGrid.getColumns()) {
					json.append("\"").append(column.getDataField()).append(":").append(column.getColumnType()).append("\"");
				}
				return json.append("]}").toString();
			}
		});
		TextColumn name = new TextColumn();
		name.setDataField("name");
		name.setColumnType("tree");
		CheckBoxColumn checked = new CheckBoxColumn();
		checked.setDataField("checked");
		checked.setColumnType("ch");
		// addColumn returns the grid, so calls chain, and the columns keep their insertion order.
		grid.addColumn(name).addColumn(checked);
		grid.setData("rows");
		// The column entries have no separator between them because the factory above appends
		// none.
		assertEquals("{\"data\":\"rows\",\"columns\":[\"name:tree\"\"checked:ch\"]}", grid.loadJsonString());
	}
}
