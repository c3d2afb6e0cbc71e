package com.pelronex.component.core.controls.treegrid;

/**
 * CheckBox类型列
 * 
 *
 */
public class CheckBoxColumn extends TreeGridColumn {

}
