package com.pelronex.component.core.controls.treegrid;

/**
 * Link 类型列
 * 
 *
 */
public class LinkColumn extends TreeGridColumn {
	

}
