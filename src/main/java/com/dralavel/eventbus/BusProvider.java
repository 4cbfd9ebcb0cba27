/*
 * A single shared registry of subscriber objects. register and unregister change the list under
 * the instance lock, and post copies the list under that lock, then calls the matching methods by
 * reflection outside it.
 */
package com.dralavel.eventbus;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's event bus: post hands an event, on the calling thread, to each registered object's
 * {@link Subscribe} method that takes the event's class.
 */
public class BusProvider {
    private static final BusProvider BUS = new BusProvider();

    private final List<Object> subscribers = new ArrayList<Object>();

    public static BusProvider getInstance() {
        return BUS;
    }

    public synchronized void register(Object subscriber) {
        // Equal objects are kept only once, so registering the same object twice still delivers
        // each event to it once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        List<Object> targets;
        synchronized (this) {
            // Handlers run over this copy, so they may register or unregister during a post
            // without disturbing the loop.
            targets = new ArrayList<Object>(subscribers);
        }
        for (Object subscriber : targets) {
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] == event.getClass()) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (Exception e) {
                        // A failing handler stops delivery to the remaining subscribers, and the
                        // failure reaches the caller of post.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
