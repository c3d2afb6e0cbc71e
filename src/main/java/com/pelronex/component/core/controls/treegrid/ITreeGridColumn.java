package com.pelronex.component.core.controls.treegrid;

/**
 * 树型列表列接口
 * 
 *
 */
public interface ITreeGridColumn {
	
	/**
	 * 获取标题
	 * 
	 * @return
	 */
	public String getTitle();
	
	/**
	 * 获取宽度
	 * 
	 * @return
	 */
	public int getWidth();
	
	/**
	 * 获取标题对齐方式
	 * 
	 * @return
	 */
	public String getHeaderAlign();
	
	/**
	 * 获取数据对齐方式
	 * 
	 * @return
	 */
	public String getDataAlign();
	
	/**
	 * 获取属性
	 * 
	 * @return
	 */
	public String getDataField();
	
	
	/**
	 * 获取类型
	 * 
	 * @return
	 */
	public String getColumnType();
	

}
