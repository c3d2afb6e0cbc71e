package com.pelronex.component.core.controls.treegrid;

/**
 * 树列表 数据结果生成器
 * 
 *
 */
public interface ITreeGridDataFactory {
	
	/**
	 * 获取JSON数据
	 * 
	 * @param obj
	 * @param treeListGrid
	 * @return
	 */
	public String getTreeGridJsonData(Object obj, TreeListGrid treeListGrid);
	

}
