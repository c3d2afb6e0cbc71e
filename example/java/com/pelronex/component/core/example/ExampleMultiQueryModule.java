package com.pelronex.component.core.example;

import com.pelronex.component.core.model.querymodel.MultiQueryModule;

/**
 * 示例应用的多页签查询模块, 在example-context.xml中配置
 */
public class ExampleMultiQueryModule extends MultiQueryModule {
}
