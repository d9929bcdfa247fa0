/*
 * Dispatches named events to handler classes listed in the eventconfig XML resource. The
 * event-name to class-name map is parsed once, either eagerly by start() or lazily on the first
 * notifyRegisterClass, and then cached in mEventConfigMap. Each notification creates a fresh
 * handler instance by reflection and calls its public invoke(Object) with the data. Events missing
 * from the map are ignored.
 */
package com.tencent.edu.common.event;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigEventMgr extends AppMgrBase {

    private final String TAG = EventMgr.class.getSimpleName();
    private Map<String, String> mEventConfigMap = null;
    private Map<String, List<Object>> mObjectPool = new HashMap<String, List<Object>>();

    private static final int MAX_POOL_SIZE = 10;
    private static class ParseEventConfigHelper {
        private static final String TAG = "ParseEventConfigHelper";

        private static final String EVENT_ITEM = "event-object";

        public ParseEventConfigHelper() {
        }

        /**
         * Collects every event-object element into a name to class-name map. Later duplicates
         * overwrite earlier ones. A parse error returns whatever was read so far, and the parser
         * is always closed.
         */
        public static Map<String, String> parseXml(){
            Map<String, String> eventConfigMap = new HashMap<String, String>();
            XmlResourceParser xmlResourceParser = null;
            xmlResourceParser = AppRunTime.getInstance().getApplication().getResources().getXml(R.xml.eventconfig);
            if (xmlResourceParser==null){
                throw new IllegalArgumentException("no xml config res!");
            }
            try {
                int eventType = 0;
                eventType = xmlResourceParser.getEventType();

                try {
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            String tagName = xmlResourceParser.getName();

                            if (EVENT_ITEM.equals(tagName)) {
                                // extract event name and handler class name.
                                String name = xmlResourceParser.getAttributeValue(0);
                                String className = xmlResourceParser.getAttributeValue(1);

                                // put into map.
                                eventConfigMap.put(name, className);
                            }
                        }
                        // Advances through every pull event until END_DOCUMENT ends the loop.
                        eventType = xmlResourceParser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }catch (Throwable e){

            } finally {
                xmlResourceParser.close();
            }
            return eventConfigMap;
        }
    }

    public static ConfigEventMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(ConfigEventMgr.class);
    }


    public void notifyRegisterClass(String eventName, Object data){
        if(mEventConfigMap==null){
            ParseEventConfigHelper helper = new ParseEventConfigHelper();
            mEventConfigMap = helper.parseXml();
        }
        // Unknown event names return silently, without loading any class.
        if(!mEventConfigMap.containsKey(eventName)){
            return;
        }
        String CallClassName;
        CallClassName = mEventConfigMap.get(eventName);

        // A configured event with an empty class name is a hard error, unlike an unknown event.
        if(TextUtils.isEmpty(CallClassName)){
            throw new IllegalArgumentException("class name has not register");
        }
        try {
            Class<?> callClass = Class.forName(CallClassName);
            // A new handler is built on each notification, so the class needs an accessible no-arg
            // constructor and keeps no state between events.
            Object classInstance = callClass.newInstance();

            // The handler must declare a public method invoke(Object). Reflection failures are
            // printed and swallowed, not rethrown to the caller.
            Method method = callClass.getMethod("invoke", Object.class);
            method.invoke(classInstance, data);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (java.lang.NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onTerminate() {

    }

    public void start() {
        if(mEventConfigMap==null){
            mEventConfigMap = ParseEventConfigHelper.parseXml();
        }
    }
}
