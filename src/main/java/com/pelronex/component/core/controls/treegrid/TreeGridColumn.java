/*
 * Base bean for a tree-grid column that holds the header title, the width, header and cell
 * alignment, the data field each cell reads and a column type string, all as plain properties with
 * no defaults beyond null and zero.
 */
package com.pelronex.component.core.controls.treegrid;

/**
 * 树型列表列
 * 
 *
 */
public abstract class TreeGridColumn implements ITreeGridColumn {

	private String title;

	/**
	 * A plain int with no unit or range check, so it is 0 until set.
	 */
	private int width;

	private String headerAlign;

	private String dataAlign;

	/**
	 * Name of the row field each cell is read from; a tree-grid data factory can read it back
	 * through getDataField when it builds the JSON.
	 */
	private String dataField;

	private String columnType;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public String getHeaderAlign() {
		return headerAlign;
	}

	public void setHeaderAlign(String headerAlign) {
		this.headerAlign = headerAlign;
	}

	public String getDataAlign() {
		return dataAlign;
	}

	public void setDataAlign(String dataAlign) {
		this.dataAlign = dataAlign;
	}

	public String getDataField() {
		return dataField;
	}

	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	public String getColumnType() {
		return columnType;
	}

	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}

}
