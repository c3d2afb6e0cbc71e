package com.pelronex.component.core.example;

import com.pelronex.component.core.model.querymodel.SingleQueryModule;

/**
 * 示例应用的查询模块, 在example-context.xml中配置
 */
public class ExampleQueryModule extends SingleQueryModule {
}
