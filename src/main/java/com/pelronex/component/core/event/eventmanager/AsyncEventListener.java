package com.pelronex.component.core.event.eventmanager;

/**
 * Marker interface used to indicate that an {@link EventListener} will be executed asynchronously. 
 * 
 */
public interface AsyncEventListener extends EventListener {

}
