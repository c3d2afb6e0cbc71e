package com.pelronex.component.core.event.eventmanager.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定晦日时间处理类,能处理一下事件处理类
<ul>
<li>单个或者多个事件通过方法来处理{@link EventHandlers}</li>
<li> 方法可以多个参数通过{@link EventArgumentOffset}</li>
<ul>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {

	/**
	 * 将要处理的事件名称,这个必须有一个值
	 */
	String eventName();

	/**
	 * 是否为异步调用,默认false
	 */
	boolean asyncronous() default false;

	/**
	 * 多个同名的事件处理设定顺序  <br />
	 */
	int order() default 0;
}
