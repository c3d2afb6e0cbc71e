/*
 * Finds event annotations on a class's methods and turns handler annotations into listeners. Both
 * scanning methods walk the type tree the same way: first each superinterface, then the superclass
 * if it is not Object, then the class's own public methods. The results are merged into one map
 * keyed by Method, and entries found later replace earlier ones with an equal key.
 * createEventListener builds the listener for one handler annotation, wrapping it for asynchronous
 * delivery when the annotation asks for it.
 */
package com.pelronex.component.core.event.eventmanager.support.annotation;

import com.pelronex.component.core.event.eventmanager.EventListener;
import com.pelronex.component.core.event.eventmanager.support.AsyncEventListenerWrapper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.annotation.AnnotationUtils;

/**
 * helper methods to find the available event annotations
 *
 */
public class EventHandlerUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(EventHandlerUtils.class);

    /**
     * 寻找class 在其继承树上的所有注解
     */
    public static Map<Method, List<EventRaiser>> getRaiserAnnotationsForMethods(final Class<?> intf) {
        Map<Method, List<EventRaiser>> methods = new HashMap<>();
        // Types whose fully qualified name lacks the fixed package substring yield an empty map,
        // so neither their methods nor their supertypes are scanned.
        if (!intf.getName().contains("com.pelronex")){
            return methods;
        }
        final List<EventRaiser> listEvent = new ArrayList<>();

        // handle superinterfaces
        for (final Class<?> superintf : intf.getInterfaces()) {
            methods.putAll(getRaiserAnnotationsForMethods(superintf));
        }

        if (intf.getSuperclass() != null && !intf.getSuperclass().equals(Object.class)) {
            // handle the superclass
            methods.putAll(getRaiserAnnotationsForMethods(intf.getSuperclass()));
        }

        // handle the methods of this class
        for (final Method m : intf.getMethods()) {
            // The scratch list is reused for every method and copied before it is stored, so a
            // stored entry is not emptied by the next iteration.
            listEvent.clear();

            // look for grouped raiser annotations
            final EventRaisers ec = AnnotationUtils.findAnnotation(m, EventRaisers.class);
            // Grouped annotations are added before a single one, so a method carrying both keeps
            // them in that order.
            if (ec != null && ec.value().length > 0) {
                LOGGER.debug("@EventRaisers 在类中申明 : " + intf.getSimpleName() + "." + m.getName());
                for (final EventRaiser e : ec.value()) {
                    LOGGER.debug("@EventRaisers.EventRaiser 在类中申明: " + intf.getSimpleName() + "." + m.getName() + " for event " + e.eventName());

                    listEvent.add(e);
                }
            }

            final EventRaiser e = AnnotationUtils.findAnnotation(m, EventRaiser.class);
            if (e != null) {
                LOGGER.debug("@EventRaiser 在类中申明： " + intf.getSimpleName() + "." + m.getName()
                        + " for event " + e.eventName());

                listEvent.add(e);
            }

            // Methods without any raiser annotation get no entry, so an empty map means there is
            // nothing to proxy.
            if (listEvent.size() > 0) {
                methods.put(m, new ArrayList<>(listEvent));
            }
        }
        return methods;
    }

    /**
     * 寻找class 在其继承树上的所有注解
     */
    public static Map<Method, List<EventHandler>> getHandlerAnnotationsForMethods(final Class<?> intf) {
        Map<Method, List<EventHandler>> methods = new HashMap<>();
        // Handler scanning has no package filter here; the bean post-processor applies its own
        // prefix check before calling it.
        final List<EventHandler> listEvent = new ArrayList<>();

        // handle superinterfaces
        for (final Class<?> superintf : intf.getInterfaces()) {
            methods.putAll(getHandlerAnnotationsForMethods(superintf));
        }

        // Object is skipped, so its public methods are reached only through the class's own
        // getMethods call.
        if (intf.getSuperclass() != null && !intf.getSuperclass().equals(Object.class)) {
            // handle the superclass
            methods.putAll(getHandlerAnnotationsForMethods(intf.getSuperclass()));
        }

        // handle the methods of this class
        for (final Method m : intf.getMethods()) {
            listEvent.clear();

            // look for grouped handler annotations
            final EventHandlers ec = AnnotationUtils.findAnnotation(m, EventHandlers.class);
            if (ec != null && ec.value().length > 0) {
                LOGGER.debug("@EventHandlers 在类中申明: " + intf.getSimpleName()
                        + "." + m.getName());
                for (final EventHandler e : ec.value()) {
                    LOGGER.debug("@EventHandlers.EventHandler 在类中申明 :" + intf.getSimpleName() + "."
                            + m.getName() + " for event " + e.eventName());

                    listEvent.add(e);
                }
            }

            final EventHandler e = AnnotationUtils.findAnnotation(m, EventHandler.class);
            if (e != null) {
                LOGGER.debug("@EventHandler 在类中申明 :" + intf.getSimpleName() + "."
                        + m.getName() + " for event " + e.eventName());

                listEvent.add(e);
            }

            if (listEvent.size() > 0) {
                methods.put(m, new ArrayList<>(listEvent));
            }
        }

        return methods;
    }

    public static EventListener createEventListener(final EventHandler eh, final Method m, final Object el) {
        // The annotation's order becomes the listener's priority; when asynchronous, the wrapper
        // rather than the inner listener is returned and registered.
        EventListener listener = new AnnotatedMethodEventListener(el, m, eh.order());

        // intercept it to be called asyncronously if requested
        if (eh.asyncronous()) {
            listener = AsyncEventListenerWrapper.wrap(listener);
        }

        return listener;
    }
}
