// Stand-in for the Cocos2d-x engine's Java class: named events delivered to registered methods.
package org.cocos2dx.lib;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cocos2dxNotificationCenter {
    private static final Cocos2dxNotificationCenter INSTANCE = new Cocos2dxNotificationCenter();
    private final Map<String, List<Object[]>> listeners = new HashMap<>();

    public static Cocos2dxNotificationCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void addEventListener(Object target, String event, Method method) {
        listeners.computeIfAbsent(event, k -> new ArrayList<>()).add(new Object[] {target, method});
    }

    synchronized void removeAll(Object target) {
        for (List<Object[]> list : listeners.values()) {
            list.removeIf(l -> l[0] == target);
        }
    }

    public void dispatchEvent(String event) {
        List<Object[]> list;
        synchronized (this) {
            list = new ArrayList<>(listeners.getOrDefault(event, new ArrayList<>()));
        }
        for (Object[] l : list) {
            try {
                ((Method) l[1]).invoke(l[0]);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
