package com.pelronex.component.core.controls.treegrid;

/**
 * Text类型列
 * 
 *
 */
public class TextColumn  extends TreeGridColumn {


}
