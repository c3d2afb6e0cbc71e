/*
 * Callback through which an event manager hands each raised Event to a listener.
 */
package com.pelronex.component.core.event.eventmanager;

/**
 * 事件监听类的接口
 */
public interface EventListener extends java.util.EventListener {


	void handleEvent(Event event) throws Exception;

}
