package com.pelronex.component.core.event.eventmanager.support;

import com.pelronex.component.core.event.eventmanager.AsyncEventListener;
import com.pelronex.component.core.event.eventmanager.Event;
import com.pelronex.component.core.event.eventmanager.EventListener;
import com.pelronex.component.core.event.eventmanager.EventManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.OrderComparator;
import org.springframework.core.task.AsyncTaskExecutor;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.SyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ClassUtils;

/**
 * Simple implementation of {@link EventManager}.
 * 
 */
@Service
@Transactional
public class BasicEventManager implements EventManager, InitializingBean {

	private static final Logger LOGGER = LoggerFactory.getLogger(BasicEventManager.class);

	private TaskExecutor taskExecutor;
	/**
	 * The default runs synchronous listeners on the calling thread, one after another.
	 */
	private String taskExecutorClass = SyncTaskExecutor.class.getName();

	private AsyncTaskExecutor asyncTaskExecutor;
	/**
	 * The default starts a new thread for each asynchronous listener.
	 */
	private String asyncTaskExecutorClass = SimpleAsyncTaskExecutor.class.getName();

	private Map<String, List<EventListener>> eventListeners = new HashMap<String, List<EventListener>>();

	@Override
	public void afterPropertiesSet() throws Exception {
		// An instance set directly takes precedence over a class name. The class is created
		// through its no-argument constructor and must implement TaskExecutor, or the cast throws.
		// With neither set, startup fails.
		if (taskExecutor == null && taskExecutorClass != null) {
			taskExecutor = (TaskExecutor) ClassUtils.forName(taskExecutorClass).newInstance();
		} else if (taskExecutor != null && taskExecutorClass != null) {
			LOGGER.warn("taskExecuter as well as taskExecutorClass defined, using taskExecuter");
		} else if (taskExecutor == null && taskExecutorClass == null) {
			throw new IllegalArgumentException("At least one of taskExecuter and taskExecutorClass must be defined");
		}

		// Same rules as above, for the asynchronous executor.
		if (asyncTaskExecutor == null && asyncTaskExecutorClass != null) {
			asyncTaskExecutor = (AsyncTaskExecutor) ClassUtils.forName(asyncTaskExecutorClass).newInstance();
		} else if (asyncTaskExecutor != null && asyncTaskExecutorClass != null) {
			LOGGER.warn("asyncTaskExecutor as well as asyncTaskExecutorClass defined, using taskExecuter");
		} else if (asyncTaskExecutor == null && asyncTaskExecutorClass == null) {
			throw new IllegalArgumentException("At least one of asyncTaskExecutor and asyncTaskExecutorClass must be defined");
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("BasicEventManager initialized " + "taskExecutor:" + taskExecutor + ", "
					+ "asyncTaskExecutor:" + asyncTaskExecutor);
		}
	}

	@Override
	public void raiseEvent(String eventName, Object... arguments) {
		Event event = new Event(eventName, arguments);
		raiseEvent(event);
	}

	@Override
	public void raiseEvent(final Event event) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Event raised: " + event.toString());
		}
		// Events with no registered listeners are dropped here.
		if (!eventListeners.containsKey(event.getName())) {
			LOGGER.debug("没有为事件注册监听器: " + event);
			return;
		}
		// First pass runs only synchronous listeners, in sorted order. With the default executor
		// each has finished before the cancel check, so a cancel stops every later listener,
		// including all asynchronous ones. The check also runs for skipped asynchronous entries.
		for (final EventListener eventListener : eventListeners.get(event.getName())) {

			if (!(eventListener instanceof AsyncEventListener)) {
				taskExecutor.execute(new Runnable() {

					@Override
					public void run() {
						try {
							if (LOGGER.isDebugEnabled()) {
								LOGGER.debug("调用监听器处理事件: " + eventListener.getClass());
							}
							eventListener.handleEvent(event);
						} catch (Throwable t) {
							LOGGER.error("事件监听器执行异常", t);
						}
					}
				});
			}
			if (event.isCanceled()) {
				LOGGER.info("Event " + event + " was canceled by " + eventListener);
				return;
			}

		}

		// Second pass hands asynchronous listeners to their executor. The cancel check follows the
		// hand-off, so the listener may not have run yet; only a cancel already visible stops
		// later listeners.
		for (final EventListener eventListener : eventListeners.get(event.getName())) {

			if (eventListener instanceof AsyncEventListener) {
				asyncTaskExecutor.execute(new Runnable() {

					@Override
					public void run() {
						try {
							if (LOGGER.isDebugEnabled()) {
								LOGGER.debug("调用监听器处理事件: " + eventListener.getClass());
							}
							eventListener.handleEvent(event);
						} catch (Throwable t) {
							LOGGER.error("异步事件监听器执行异常", t);
						}
					}
				});
			}

			if (event.isCanceled()) {
				LOGGER.info("Event " + event + " was canceled by " + eventListener);
				return;
			}

		}
	}

	@Override
	public void addEventListener(EventListener eventListener, String eventName) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Listener for event " + eventName + " added: " + eventListener);
		}
		if (!eventListeners.containsKey(eventName)) {
			eventListeners.put(eventName, new ArrayList<EventListener>());
		}
		eventListeners.get(eventName).add(eventListener);
		// Sorted after every add. Collections.sort is stable, so listeners with equal order keep
		// their insertion order.
		Collections.sort(eventListeners.get(eventName), new OrderComparator());
		// Registration is announced as an event carrying the listener and event name; a listener
		// just added under that name receives it too.
		raiseEvent("EventManager::EVENT_LISTENER_ADDED", eventListener, eventName);
	}

	@Override
	public void removeEventListener(EventListener eventListener, String eventName) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Listener for event " + eventName + " removed: " + eventListener);
		}
		if (!eventListeners.containsKey(eventName)) {
			return;
		}
		// Removes only the first occurrence if the same listener was added twice.
		eventListeners.get(eventName).remove(eventListener);
		raiseEvent("EventManager::EVENT_LISTENER_REMOVED", eventListener, eventName);
	}

	@Override
	public void removeEventListener(EventListener eventListener) {
		// Removal itself edits only the lists, never the key set, so this iteration stays valid;
		// one removal event is raised per event name.
		for (String string : eventListeners.keySet()) {
			removeEventListener(eventListener, string);
		}
	}

	@Override
	public Map<String, List<EventListener>> getEventListeners() {
		// The lists are copied too, so callers cannot change registrations through the result;
		// listener objects are shared.
		Map<String, List<EventListener>> copy = new HashMap<String, List<EventListener>>();
		copy.putAll(eventListeners);
		for (String string : copy.keySet()) {
			List<EventListener> eventListeners = new ArrayList<EventListener>();
			eventListeners.addAll(copy.get(string));
			copy.put(string, eventListeners);
		}
		return copy;
	}

	@Override
	public List<EventListener> getEventListeners(String eventName) {
		List<EventListener> copy = new ArrayList<EventListener>();
		if (eventListeners.containsKey(eventName)) {
			copy.addAll(eventListeners.get(eventName));
		}
		return copy;
	}

	/**
	 * Sets the {@linkplain #taskExecutor task executor}
	 * 
	 * @param taskExecutor
	 *            the {@linkplain #taskExecutor task executor}
	 */
	public void setTaskExecutor(TaskExecutor taskExecutor) {
		this.taskExecutor = taskExecutor;
	}

	/**
	 * Sets the name of a class that implements {@link TaskExecutor} to be used for
	 * {@linkplain TaskExecutor#execute(Runnable) executing} synchronous {@link EventListener EventListeners}.
	 * The default is <code>org.springframework.core.task.SyncTaskExecutor</code>. It is only instantiated if no
	 * {@linkplain #setTaskExecutor(TaskExecutor) task executor} has been set.
	 * 
	 * @param taskExecutorClass
	 *            the name of the implementing class
	 */
	public void setTaskExecutorClass(String taskExecutorClass) {
		this.taskExecutorClass = taskExecutorClass;
	}

	/**
	 * Sets the {@linkplain #asyncTaskExecutor asynchronous task executor}. Asynchronous event listeners are executed
	 * using the {@link AsyncTaskExecutor} specified with this method. The default executor is a
	 * {@link SimpleAsyncTaskExecutor}.
	 * 
	 * @param asyncTaskExecutor
	 *            the executor to use for asynchronous event listeners
	 */
	public void setAsyncTaskExecutor(AsyncTaskExecutor asyncTaskExecutor) {
		this.asyncTaskExecutor = asyncTaskExecutor;
	}

	/**
	 * Sets the name of a class that implements {@link AsyncTaskExecutor} to be used for
	 * {@linkplain AsyncTaskExecutor#execute(Runnable) executing} <strong>asynchronous</strong> {@link EventListener
	 * EventListeners}. The default is <code>org.springframework.core.task.SimpleAsyncTaskExecutor</code>. It is only
	 * instantiated if no {@linkplain #setAsyncTaskExecutor(AsyncTaskExecutor) asynchronous task executor} has been set.
	 * 
	 * @param asyncTaskExecutorClass
	 *            the name of the implementing class
	 */
	public void setAsyncTaskExecutorClass(String asyncTaskExecutorClass) {
		this.asyncTaskExecutorClass = asyncTaskExecutorClass;
	}

	/**
	 * Method used to set EventListeners on the EventManager implementation.
	 * 
	 * @param eventListeners
	 *            The eventlisteners (as eventName, list)
	 */
	public void setEventListeners(Map<String, List<EventListener>> eventListeners) {
		// Replaces the whole map without sorting; its lists must accept add and remove for later
		// registration calls.
		this.eventListeners = eventListeners;

	}
}
