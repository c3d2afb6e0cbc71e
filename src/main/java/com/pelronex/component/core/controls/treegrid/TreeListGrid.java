package com.pelronex.component.core.controls.treegrid;

import java.util.ArrayList;
import java.util.List;

/**
 * 树型列表
 * 
 *
 */
public class TreeListGrid {
	
	private List<ITreeGridColumn> columns = new ArrayList<ITreeGridColumn>();
	
	private ITreeGridDataFactory jsonDataFactory;
	
	private Object data;
	
	/**
	 * 获取 数据源
	 * 
	 * @return
	 */
	public Object getData() {
		return data;
	}

	/**
	 * 设置 数据源
	 * 
	 * @param data
	 */
	public void setData(Object data) {
		this.data = data;
	}
	
	/**
	 * 获取 列集合
	 * 
	 * @return
	 */
	public List<ITreeGridColumn> getColumns() {
		return columns;
	}

	/**
	 * 设置 列集合
	 * 
	 * @param columns
	 */
	public void setColumns(List<ITreeGridColumn> columns) {
		// Replaces the list, so later addColumn calls append to the caller's list.
		this.columns = columns;
	}

	
	public TreeListGrid(ITreeGridDataFactory jsonDataFactory) {
		this.jsonDataFactory = jsonDataFactory;
	}
	
	/**
	 * 添加列
	 * 
	 * @param column
	 * @return
	 */
	public TreeListGrid addColumn(ITreeGridColumn column) {
		columns.add(column);
		return this;
	}
	
	/**
	 * 加载  TreeListGrid JSON Data
	 * 
	 * @return
	 * @throws Exception
	 */
	public String loadJsonString() throws Exception {
		// The factory gets the current data and this grid, so columns added before this call are
		// the ones rendered. jsonDataFactory must be non-null.
		return jsonDataFactory.getTreeGridJsonData(data, this);  
	}

}
