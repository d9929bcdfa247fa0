/*
 * Routes named events to observer methods found by reflection. addObserver scans a host's declared
 * methods for the EventObserver annotation and files each as a MethodInfo under its event name,
 * holding the host only weakly. delObserver rebuilds the same entries and removes those that
 * MethodInfo.equals matches. notify walks a copy of the event's list and hands each entry to
 * ThreadMgr.executeOnUiThread. There the method is invoked with the event's data, or the entry is
 * dropped if its host has been collected.
 */
package com.tencent.edu.module.vodplayer.event;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.WeakReference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventCenter extends AppMgrBase {
    /**
     * Maps an event name to its observers; an event may have several.
     */
    private Map<String, ArrayList<MethodInfo>> mObserverHolderMap = null;

    public EventCenter() {
        super();
        mObserverHolderMap = new HashMap<String, ArrayList<MethodInfo>>();
    }

    @Override
    protected void onTerminate() {
        mObserverHolderMap = null;
    }

    private void addEventObserver(String event, MethodInfo observer) {
        ArrayList<MethodInfo> list = mObserverHolderMap.get(event);
        if (list == null) {
            list = new ArrayList<MethodInfo>();
            mObserverHolderMap.put(event, list);
        }

        // There is no duplicate check, so registering a host twice makes its methods run twice per
        // event.
        list.add(observer);
    }

    private void delEventObserver(String event, MethodInfo observer) {
        ArrayList<MethodInfo> list = mObserverHolderMap.get(event);
        if (list != null) {
            // ArrayList.remove uses MethodInfo.equals and drops only the first entry whose host
            // reference and method both match. An event with no list is ignored.
            list.remove(observer);
        }
    }

    public static EventCenter getInstance() {
        // Fetched from the app core's manager registry instead of a static field.
        return AppMgrBase.getAppCore().getAppMgr(EventCenter.class);
    }

    public void addObserver(Object host) {
        // getDeclaredMethods covers only the host's own class, so annotated methods inherited from
        // a superclass are not registered.
        Method[] methods = host.getClass().getDeclaredMethods();
        if (null != methods && methods.length > 0) {
            for (Method method : methods) {
                try {
                    method.setAccessible(true); // 解决Method无法访问的问题
                    EventObserver annotation = method.getAnnotation(EventObserver.class);
                    if (annotation != null) {
                        String event = annotation.event();
                        MethodInfo observer = new MethodInfo();
                        observer.host = new WeakReference<Object>(host);
                        observer.method = method;
                        addEventObserver(event, observer);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void delObserver(Object host) {
        Method[] methods = host.getClass().getDeclaredMethods();
        if (null != methods && methods.length > 0) {
            for (Method method : methods) {
                try {
                    method.setAccessible(true); // 解决Method无法访问的问题
                    EventObserver annotation = method.getAnnotation(EventObserver.class);
                    if (annotation != null) {
                        String event = annotation.event();
                        // This fresh MethodInfo is built only to be matched against stored entries
                        // through equals.
                        MethodInfo observer = new MethodInfo();
                        observer.host = new WeakReference<Object>(host);
                        observer.method = method;
                        delEventObserver(event, observer);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void notify(final String event, final Object... data) {
        ArrayList<MethodInfo> list = mObserverHolderMap.get(event);
        if (list != null) {
            @SuppressWarnings("unchecked")
            ArrayList<MethodInfo> clonedList = (ArrayList<MethodInfo>) list.clone();
            for (MethodInfo info : clonedList) {
                notifyObserver(info, event, data);
            }
        }
    }

    protected void notifyObserver(final MethodInfo observer, final String event, final Object... data) {
        if (null == observer) {
            return;
        }

        ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (null != observer.host) {
                        Object host = observer.host.get();
                        if (host == null) {
                            // The host has been collected, so the stale entry is removed from this
                            // event's list.
                            delEventObserver(event, observer);
                        } else {
                            if (observer.method != null) {
                                // The data array becomes the argument list, so an event sent with
                                // (state, message) needs a method taking exactly those parameters.
                                // A mismatch ends in IllegalArgumentException, which is only
                                // printed.
                                observer.method.invoke(host, data);
                            }
                        }
                    }
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // Exceptions thrown inside the observer are unwrapped and printed, not
                    // rethrown.
                    if (e.getTargetException() != null) {
                        e.getTargetException().printStackTrace();
                    }
                }
            }
        });
    }

}
