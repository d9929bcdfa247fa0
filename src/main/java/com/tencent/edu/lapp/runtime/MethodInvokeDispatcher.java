/*
 * Routes script calls to exported components by module name. dispatchRequest looks the component
 * up under this object's lock, asks it for the named method, turns the script argument array into
 * Java arguments matching the method's parameter types, and invokes it. A missing module or method
 * is logged, shown as a toast while developer debugging, and passed to the optional
 * rejected-dispatch handler. Components are added and removed by name, and onHostDestroy closes
 * all of them.
 */
package com.tencent.edu.lapp.runtime;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.lapp.core.IExportedArray;
import com.tencent.edu.lapp.core.IExportedComponent;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IExportedMethod;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MethodInvokeDispatcher {
    private static final String TAG = "edu_MethodInvokeDispatcher";
    /**
     * Keyed by component.getName(), so a second component with the same name replaces the first,
     * and unregistering removes whatever is stored under that name.
     */
    private final Map<String, IExportedComponent> mExportedComponents;
    private IRejectedDispatchHandler mRejectedDispatchHandler;

    public MethodInvokeDispatcher() {
        mExportedComponents = new HashMap<>();
    }

    private void routeInComponent(ILappContext uiJni,
                                  IExportedComponent exportedComponent,
                                  IExportedMethod method,
                                  IExportedArray args) {
        // 将JS过来的参数对象转换为java类型的参数
        Object[] methodArgs;
        // The method's parameter types decide how many script arguments are read and how each one
        // is converted.
        final Class[] parameters = method.getParameterTypes();
        methodArgs = new Object[parameters.length];
        // JS过来的参数不足时放弃调用，多余时只打印警告
        int currentArgIndex = 0;

        for (int i = 0; i < parameters.length; i++) {
            Class param = parameters[i];
            // A context parameter gets the caller's context and uses up no script argument.
            // Example: for (ILappContext, String, int) with args ["a", 3], slot 0 gets the
            // context, slot 1 gets args[0] and slot 2 gets args[1], ending with currentArgIndex =
            // 2.
            if (ILappContext.class == param) {
                methodArgs[i] = uiJni;
                continue;
            }
            // Too few arguments: log, toast while debugging, and return without invoking; the
            // rejected-dispatch handler is not called on this path.
            if (currentArgIndex >= args.length()) {

                String errorMessage = String.format(Locale.CHINESE, "call %s.%s, but args length(%d) not enough", exportedComponent.getName(), method.getName(), args.length());
                EduLog.e(TAG, errorMessage);
                if (EduFramework.isDeveloperDebugging()) {
                    ToastUtil.showToast(errorMessage);
                }
                return;
            }
            // Boxed and primitive types share one getter each; the second argument is the default
            // value passed to the array getter.
            if (param == Boolean.class || param == boolean.class) {
                methodArgs[i] = args.getBoolean(currentArgIndex++, false);
            } else if (param == Integer.class || param == int.class) {
                methodArgs[i] = args.getInt(currentArgIndex++, 0);
            } else if (param == Double.class || param == double.class) {
                methodArgs[i] = args.getDouble(currentArgIndex++, 0);
            } else if (param == Float.class || param == float.class) {
                methodArgs[i] = args.getFloat(currentArgIndex++, 0);
            } else if (param == String.class) {
                methodArgs[i] = args.getString(currentArgIndex++, null);
            } else if (param == IExportedArray.class) {
                methodArgs[i] = args.getExportedArray(currentArgIndex++);
            } else if (param == IExportedMap.class) {
                methodArgs[i] = args.getExportedMap(currentArgIndex++);
            } else if (param == IFunction.class) {
                methodArgs[i] = args.getFunction(currentArgIndex++);
            } else {
                // An unsupported parameter type throws, and the exception leaves dispatchRequest,
                // unlike a missing module or method.
                throw new RuntimeException(String.format(Locale.CHINESE, "unknown argument type:%s in class:%s[%s]", param.getSimpleName(),
                        exportedComponent.getClass().getName(), method.getName()));
            }
        }

        // Extra arguments are ignored with only a warning; for example 3 args for 2 script slots
        // leaves the index at 2 < 3.
        if (currentArgIndex < args.length()) {
            EduLog.w(TAG, String.format(Locale.CHINESE, "call %s.%s, but args length(%d) too long", exportedComponent.getName(), method.getName(), args.length()));
        }
        method.invoke(methodArgs);
    }

    /**
     * JS请求的分发
     *
     * @param moduleName 模块名字
     * @param methodName 方法名字
     * @param args       传递的参数
     */
    public void dispatchRequest(ILappContext context, String moduleName, String methodName, IExportedArray args) {
        final IExportedComponent exportedComponent;
        // Only the lookup holds the lock; the call itself runs outside it, so registering on other
        // threads is not held up by a long call.
        synchronized (this) {
            exportedComponent = mExportedComponents.get(moduleName);
        }
        // The do/while(false) lets both failure cases break out to the shared rejection code,
        // while a found method returns before reaching it.
        do {
            if (exportedComponent == null) {
                String errorMessage = String.format(Locale.CHINESE, "JS请求接口不存在 %s.%s", moduleName, methodName);
                EduLog.e(TAG, "call %s.%s, but module not found, %s", moduleName, methodName, errorMessage);
                if (EduFramework.isDeveloperDebugging()) {
                    ToastUtil.showToast(errorMessage);
                }
                break;
            }
            IExportedMethod exportedMethod = exportedComponent.getExportedMethod(methodName);

            if (exportedMethod != null) {
                routeInComponent(context, exportedComponent, exportedMethod, args);
                return;
            }
            String errorMessage = String.format(Locale.CHINESE, "JS请求方法不存在 %s.%s", exportedComponent.getName(), methodName);
            EduLog.e(TAG, "call %s.%s, but method not found, %s", exportedComponent.getName(), methodName, errorMessage);
            if (EduFramework.isDeveloperDebugging()) {
                ToastUtil.showToast(errorMessage);
            }
        } while (false);
        // Read once into a local so the null check and the call use the same handler.
        IRejectedDispatchHandler dispatchHandler = mRejectedDispatchHandler;
        if (dispatchHandler != null) {
            // The handler receives the method name and arguments, not the module name.
            dispatchHandler.rejectedDispatch(context, methodName, args);
        }
    }

    /**
     * 宿主被销毁时，关闭所有已注册的组件
     */
    public synchronized void onHostDestroy() {
        // Components are closed but left in the map.
        for (IExportedComponent component : mExportedComponents.values()) {
            component.close();
        }
    }

    /**
     * 暴露给子类引擎使用的接口
     */
    public synchronized void registerComponent(IExportedComponent component) {
        // A null component is ignored.
        if (null != component) {
            mExportedComponents.put(component.getName(), component);
        }
    }

    /**
     * Set without the lock, unlike the component map.
     */
    public void setRejectedDispatchHandler(IRejectedDispatchHandler dispatchHandler) {
        mRejectedDispatchHandler = dispatchHandler;
    }

    public synchronized void unregisterComponent(IExportedComponent component) {
        if (null != component) {
            mExportedComponents.remove(component.getName());
        }
    }

    public interface IRejectedDispatchHandler {
        void rejectedDispatch(ILappContext context, String methodName, IExportedArray args);
    }
}
