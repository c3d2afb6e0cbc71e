package com.pelronex.component.core.event.eventmanager;

import java.util.List;
import java.util.Map;

/**
 * 事件管理器接口: 注册监听器并抛出事件
 * 
 */
public interface EventManager {

	/**
	 * 抛出事件
	 * 
	 * @param eventName 事件名称
	 * @param arguments 事件参数
	 */
	void raiseEvent(String eventName, Object... arguments);

	/**
	 * 抛出事件
	 * 
	 * @param event 事件
	 */
	void raiseEvent(Event event);

	/**
	 * 为事件增加监听器
	 * 
	 * @param eventListener 监听器
	 * @param eventName 事件名称
	 */
	void addEventListener(EventListener eventListener, String eventName);

	/**
	 * 移除事件的监听器
	 * 
	 * @param eventListener 监听器
	 * @param eventName 事件名称
	 */
	void removeEventListener(EventListener eventListener, String eventName);

	/**
	 * 从所有事件中移除监听器
	 * 
	 * @param eventListener 监听器
	 */
	void removeEventListener(EventListener eventListener);

	/**
	 * 所有事件的监听器副本
	 * 
	 * @return 事件名称, 监听器列表
	 */
	Map<String, List<EventListener>> getEventListeners();

	/**
	 * 事件的监听器副本
	 * 
	 * @param eventName 事件名称
	 * @return 监听器列表
	 */
	List<EventListener> getEventListeners(String eventName);

}
