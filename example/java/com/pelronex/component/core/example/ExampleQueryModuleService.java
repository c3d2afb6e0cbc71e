package com.pelronex.component.core.example;

import com.pelronex.component.core.service.QueryModuleService;

/**
 * 示例应用的查询模块服务
 */
public class ExampleQueryModuleService extends QueryModuleService {
}
