/*
 * Exposes annotated public methods and static final String event fields of registered Java objects
 * to a browser process, keyed by module name and object name. addObject uses reflection to walk
 * the target's public methods and fields, sorts each annotated method into void, sync or async,
 * and collects event names. It then sends a Bundle description to the view host and stores the
 * info locally only after that call. callMethod and invokeMethodQuietly turn Bundle arguments into
 * Java types, pick a registered method and invoke it. callMethod returns the result under a
 * transaction id, either at once or, for a CompletableFuture, from the UI thread once it
 * completes. dispose clears the host, so later asynchronous results are dropped.
 */
package com.norsavex.core.sdk;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.util.Log;

import com.norsavex.core.shared.ChunkedTransactionHelper;
import com.norsavex.core.shared.IViewBaseHost;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

/**
 * Handles Javascript interface calls and object state for a browser instance.
 * 
 * <p>
 * An object is registered with a module name and an object name, which are used
 * to address it.
 * 
 * <p>
 * Public methods annotated with @JavascriptInterface become callable. Events are
 * declared as public static final String fields annotated with @JavascriptInterface.
 *
 * {@code
 * public class MyObject {
 *     @JavascriptInterface
 *     public static final String EVENT = "event";
 *     
 *     @JavascriptInterface
 *     public void someMethod() {}
 *     
 *     @JavascriptInterface
 *     public String someOtherMetod() {
 *          return "a string";
 *      }
 *      
 *      @JavascriptInterface
 *      public int yetAnotherMethod() {
 *          return 100;
 *      }
 * }
 * }
 */
class JavascriptInterfaceHandler {

    private static final Class<? extends Annotation> javascriptInterfaceAnnotation = JavascriptInterface.class;
    private static final String TAG = "tvsdk_JavascriptInterfaceHandler";

    /**
     * Placeholder type for null arguments; it matches any parameter type.
     */
    private class NullValue {
    }

    /**
     * Per-object registry built by addObject: methodTypes maps each method name to one kind shared
     * by all its overloads, methodsByName holds the overloads themselves, and eventNames holds the
     * declared event values.
     */
    private static class JavascriptObjectInfo {

        private final Object target;
        private final String moduleName;
        private final String objectName;
        private final HashMap<String, String> methodTypes = new HashMap<String, String>();
        private final HashSet<String> eventNames = new HashSet<String>();
        private final HashMap<String, HashSet<Method>> methodsByName = new HashMap<String, HashSet<Method>>();

        public JavascriptObjectInfo(Object target, String moduleName, String objectName) {
            this.target = target;
            this.moduleName = moduleName;
            this.objectName = objectName;
        }

        /**
         * Records kind t for the method name and adds m to that name's overload set; overloads
         * must share a kind, so registering foo() as sync and then foo(int) as void throws.
         */
        private void registerMethod(Method m, String t) {
            String name = m.getName();
            String existingType;
            if (
                (existingType = methodTypes.put(name, t)) != null &&
                !existingType.equals(t)
            ) {
                throw new RuntimeException("Inconsistent return type for " + name + " " + existingType + " " + t);
            }
            if (!methodsByName.containsKey(name)) {
                methodsByName.put(name, new HashSet<Method>());
            }
            methodsByName.get(name).add(m);
        }

        /**
         * @return sorted method names
         */
        private String[] getMethodNames() {
            // Sorting fixes the order so getMethodTypes can build a matching array from it.
            Set<String> entries = methodTypes.keySet();
            String names[] = new String[entries.size()];
            entries.toArray(names);
            Arrays.sort(names);
            return names;
        }

        /**
         * Returns kinds in the same order as methodNames, so index i of both arrays describes one
         * method; for example names [a, b], with a void and b sync, give [void, sync].
         */
        private String[] getMethodTypes(String[] methodNames) {
            ArrayList<String> types = new ArrayList<String>();

            for (String name : methodNames) {
                types.add(methodTypes.get(name));
            }

            String[] methodTypeList = new String[types.size()];
            types.toArray(methodTypeList);
            return methodTypeList;
        }

        private HashSet<Method> getMethodsNamed(String name) {
            return methodsByName.get(name);
        }

        public Object getTarget() {
            return target;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getObjectName() {
            return objectName;
        }

        /**
         * @return event names
         */
        public String[] getEventNames() {
            // Order follows HashSet iteration and is not sorted, unlike getMethodNames.
            String[] names = new String[eventNames.size()];
            eventNames.toArray(names);
            return names;
        }

        /**
         * Marks a method as one that will pass back the return value asynchronously.
         *
         * @param m Method
         */
        public void markAsync(Method m) {
            registerMethod(m, "async");
        }

        /**
         * Marks a method as one that will pass back a return value synchronously.
         *
         * @param m Method
         */
        public void markSync(Method m) {
            registerMethod(m, "sync");
        }

        /**
         * Marks a method as one that doesn't return.
         *
         * @param m Method
         */
        public void markVoid(Method m) {
            registerMethod(m, "void");
        }

        /**
         * Add a event with the given name to an object's info.
         *
         * @param eventName event name
         */
        public void addEvent(String eventName) {
            // HashSet.add returns false for a repeat, so two annotated fields holding the same
            // string throw even though the fields have different names.
            if (!eventNames.add(eventName)) {
                throw new RuntimeException("Duplicate event " + eventName);
            }
        }

        /**
         * @param m method
         * @return if method exists
         */
        public boolean hasMethod(Method m) {
            // Compares exact Method identity within the registered overloads, so a public method
            // found by reflection but never annotated is rejected.
            return methodsByName.containsKey(m.getName()) && methodsByName.get(m.getName()).contains(m);
        }

        /**
         * @param eventName event name
         * @return if event exists
         */
        public boolean hasEvent(String eventName) {
            return eventNames.contains(eventName);
        }

        /**
         * The browser side receives methodNames and methodTypes as parallel arrays, which it can
         * pair by index.
         */
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("moduleName", moduleName);
            bundle.putString("objectName", objectName);
            String methodNames[] = getMethodNames();
            bundle.putStringArray("methodNames", methodNames);
            bundle.putStringArray("methodTypes", getMethodTypes(methodNames));
            bundle.putStringArray("eventNames", getEventNames());
            return bundle;
        }
    }

    // Maps module name -> object name -> object info
    private final HashMap<String, HashMap<String, JavascriptObjectInfo>> objectsByModule = new HashMap<String, HashMap<String, JavascriptObjectInfo>>();

    public static class InvalidObjectDefinitionException extends RuntimeException {
        public InvalidObjectDefinitionException(String message) {
            super(message);
        }
    }

    private IViewBaseHost viewHost;

    public JavascriptInterfaceHandler(IViewBaseHost viewHost) {
        this.viewHost = viewHost;
    }

    /**
     * The first annotation found while walking the hierarchy wins; any later one must have the
     * same mode, or the object definition is rejected.
     */
    private static JavascriptInterface mergeAnnotation(Method method, JavascriptInterface oldAnnotation,
            JavascriptInterface newAnnotation) {
        if (oldAnnotation == null) {
            return newAnnotation;
        }
        if (oldAnnotation.mode() != newAnnotation.mode()) {
            throw new InvalidObjectDefinitionException("The method '" + method.getName()
                    + "' has incoherent JavascriptAnnotation usages in inheritance tree");
        }
        return oldAnnotation;
    }

    /**
     * Walks the hierarchy in order: the method itself, the interfaces directly implemented by its
     * declaring class, then the public method with the same signature on the superclass, recursing
     * upward. An annotation anywhere along the way makes the method callable, so an override that
     * drops the annotation stays exposed.
     */
    private static JavascriptInterface resolveAnnotation(Method method, JavascriptInterface annotation) {
        JavascriptInterface newAnnotation = method.getAnnotation(JavascriptInterface.class);
        if (newAnnotation != null) {
            annotation = mergeAnnotation(method, annotation, newAnnotation);
        }

        Class<?> clazz = method.getDeclaringClass();

        // Check interfaces
        for (Class<?> i : clazz.getInterfaces()) {
            try {
                newAnnotation =
                    i.getMethod(method.getName(), method.getParameterTypes())
                     .getAnnotation(JavascriptInterface.class);
            } catch (NoSuchMethodException ex) {
                // This interface does not declare the method; move on to the next one.
                continue;
            }
            if (newAnnotation != null) {
                annotation = mergeAnnotation(method, annotation, newAnnotation);
            }
        }

        // Check parent classes
        Class<?> parent = clazz.getSuperclass();
        if (parent == null) {
            return annotation;
        }
        try {
            // getMethod also finds public methods that the parent inherits; if none matches, the
            // walk ends with what has been found so far.
            Method parentMethod = parent.getMethod(method.getName(), method.getParameterTypes());
            return resolveAnnotation(parentMethod, annotation);
        } catch (NoSuchMethodException ex) {
            return annotation;
        }
    }

    private static JavascriptInterface findAnnotation(Method method) {
        return resolveAnnotation(method, null);
    }

    /**
     * Converts a result value to Bundle.
     *
     * @param value result value
     * @return result Bundle
     */
    private Bundle toResultBundle(Object value) {
        // Wraps the value under the key "value". Null gives an empty Bundle, and an unsupported
        // type such as Long or float is logged and also gives an empty Bundle, so the caller
        // always has something to send. Boxed Integer, Boolean and Double go through their
        // primitive putters.
        Bundle resultBundle = new Bundle();
        if (value != null) {
            if (value instanceof String) {
                resultBundle.putString("value", (String) value);
            } else if (value instanceof String[]) {
                resultBundle.putStringArray("value", (String[]) value);
            } else if (value instanceof Boolean) {
                resultBundle.putBoolean("value", (Boolean) value);
            } else if (value instanceof boolean[]) {
                resultBundle.putBooleanArray("value", (boolean[]) value);
            } else if (value instanceof Integer) {
                resultBundle.putInt("value", (Integer) value);
            } else if (value instanceof int[]) {
                resultBundle.putIntArray("value", (int[]) value);
            } else if (value instanceof Double) {
                resultBundle.putDouble("value", (Double) value);
            } else if (value instanceof double[]) {
                resultBundle.putDoubleArray("value", (double[]) value);
            } else if (value instanceof Bundle) {
                resultBundle.putBundle("value", (Bundle) value);
            } else if (value instanceof Parcelable[]) {
                resultBundle.putParcelableArray("value", (Parcelable[]) value);
            } else {
                Log.w(TAG, "Unsupported return type "+ value.getClass().getName() + " " + value.getClass().getCanonicalName());
            }
        }
        return resultBundle;
    }

    /**
     * Send result bundle to browser.
     *
     * @param transactionId result transaction id
     * @param result result bundle
     */
    private void sendBundleResult(int transactionId, Bundle result) {
        // ChunkedTransactionHelper.sendBundle hands the data to this sender, which forwards it to
        // the host under the same transaction id.
        ChunkedTransactionHelper.Sender sender = (data) -> {
            viewHost.javascriptInterfaceMethodCallResult(transactionId, data);
        };
        try {
            ChunkedTransactionHelper.sendBundle(result, sender);
        } catch (RemoteException ex) {
            Log.w(TAG, "Exception while sending result", ex);
            // A RemoteException here is reported to Browser as the browser process being gone, not
            // rethrown.
            Browser.getInstance().onBrowserProcessGone(ex);
        }
    }

    /**
     * Process callback for methods marked as returning CompletableFuture.
     * Waits for CompletableFuture result and send it to browser.
     *
     * @param transactionId callback transaction id
     * @param result CompletableFuture instance defined by method
     */
    @SuppressWarnings("unchecked")
    private void sendFutureResult(int transactionId, CompletableFuture<?> result) {
        // thenAccept runs on whichever thread completes the future, so the work is posted to the
        // UI thread; the viewHost check drops the result if dispose ran in the meantime.
        result.thenAccept((value) -> {
            ThreadUtils.runOnUiThread(() -> {
                if (viewHost == null) return;
                Bundle resultBundle = toResultBundle(value);
                sendBundleResult(transactionId, resultBundle);
            });
        }).exceptionally(e -> {
            Log.w(TAG, "exception in transaction " + transactionId, e);
            ThreadUtils.runOnUiThread(() -> {
                if (viewHost == null) return;
                Bundle resultBundle = new Bundle();
                sendBundleResult(transactionId, resultBundle);
            });
            // exceptionally needs a return value, and null serves since nothing reads it.
            return null;
        });
    }

    /**
     * Invokes method for object with given name, module name, and call parameters.
     *
     * @param moduleName module name
     * @param objectName object name
     * @param methodName method name
     * @param params call parameters
     *
     * @return result object or CompletableFuture instance that will return result
     * when ready.
     */
    private Object invokeMethod(
        String moduleName, String objectName, String methodName, Bundle params
    ) {
        // An unknown module and an unknown object name both end here with null; the lookup logs
        // instead of throwing.
        JavascriptObjectInfo objectDataInfo = null;
        if (objectsByModule.containsKey(moduleName)) {
            objectDataInfo = objectsByModule.get(moduleName).get(objectName);
        }
        if (objectDataInfo == null) {
            Log.w(TAG, "No such interface object: " + objectName);
            return null;
        }

        // Arguments arrive as "count" plus keys "0" to count-1; a missing count reads as 0 and
        // gives a call with no arguments.
        int paramCount = params.getInt("count");
        ArrayList<Class<?>> paramClasses = new ArrayList<Class<?>>();
        ArrayList<Object> paramValues = new ArrayList<Object>();

        for (int index = 0; index < paramCount; index++) {
            Object paramValue = params.get(Integer.toString(index));

            // Boxed values map to primitive classes so getMethod can match a signature like
            // foo(int, boolean); for example {count: 2, 0: 5, 1: "x"} gives [int, String]. Null
            // maps to NullValue, which no real signature uses, so any null argument forces the
            // fallback search.
            if (paramValue instanceof Boolean) {
                paramClasses.add(Boolean.TYPE);
            } else if (paramValue instanceof Integer) {
                paramClasses.add(Integer.TYPE);
            } else if (paramValue instanceof Double) {
                paramClasses.add(Double.TYPE);
            } else if (paramValue == null) {
                paramClasses.add(NullValue.class);
            } else {
                paramClasses.add(paramValue.getClass());
            }
            paramValues.add(paramValue);
        }

        Method matchedMethod = null;

        try {
            // This exact lookup searches all public methods of the target's class, annotated or
            // not; the hasMethod check below filters the result.
            matchedMethod =
                objectDataInfo.getTarget().getClass().getMethod(
                    methodName, paramClasses.toArray(new Class<?>[paramClasses.size()])
                );
        } catch (NoSuchMethodException e) {

            // The fallback scans only the registered overloads of this name; if several pass
            // matchesArgs, the one visited last in HashSet order is kept.
            boolean methodFound = false;
            HashSet<Method> methods = objectDataInfo.getMethodsNamed(methodName);

            if (methods != null) {
                for (Method method: methods) {
                    if (matchesArgs(method, paramClasses)) {
                        methodFound = true;
                        matchedMethod = method;
                    }
                }
            }

            if (!methodFound) {
                Log.w(TAG, "error", e);
                return null;
            }
        }

        // Rejects a public method that the exact lookup found but that was never registered.
        if (!objectDataInfo.hasMethod(matchedMethod)) {
            Log.w(
                TAG,
                "No such interface method: " + matchedMethod.getName() + "(" +
                    paramClasses.stream().map(cl -> cl.getName()).collect(Collectors.joining(", ")) + ")"
            );
            return null;
        }

        try {
            // Exceptions thrown by the target method are logged, and the caller sees null, the
            // same as for a void or failed call.
            return matchedMethod.invoke(objectDataInfo.getTarget(), paramValues.toArray());
        } catch (Exception e) {
            Log.w(TAG, "error", e);
            return null;
        }
    }

    /**
     * Accepts a method when the counts are equal and each parameter equals the argument class, is
     * double where the argument is int, or receives a null. For example [int, NullValue] matches
     * bar(double, String) but not bar(long, String).
     */
    private boolean matchesArgs(Method method, ArrayList<Class<?>> paramClasses) {
        // getParameterCount exists only from API 26 (O), so older versions count the
        // getParameterTypes array instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if(method.getParameterTypes().length != paramClasses.size()){
                return false;
            }
        } else {
            if(method.getParameterCount() != paramClasses.size()){
                return false;
            }
        }
        Class<?>[] parameters = method.getParameterTypes();
        for (int i = 0; i < parameters.length; i++) {
            Class<?> paramClass = paramClasses.get(i);
            Class<?> methodParamClass = parameters[i];
            if (
                !methodParamClass.equals(paramClass) &&
                !(paramClass.equals(Integer.TYPE) && methodParamClass.equals(Double.TYPE)) &&
                !paramClass.equals(NullValue.class)
            ) {
                return false;
            }
        }
        return true;
    }

    public void dispose() {
        // After this, results from pending futures are discarded by the checks in
        // sendFutureResult.
        viewHost = null;
    }

    /**
     * Adds an object to the set and enables callability.
     *
     * @param target Object holding state and methods
     * @param moduleName module name
     * @param objectName object name
     */
    public void addObject(Object target, String moduleName, String objectName) {
        JavascriptObjectInfo objectInfo = new JavascriptObjectInfo(target, moduleName, objectName);

        // getMethods includes inherited public methods, and resolveAnnotation also picks up
        // annotations from supertypes.
        for (Method method : target.getClass().getMethods()) {
            JavascriptInterface annotation = findAnnotation(method);
            if (annotation == null) {
                continue;
            }

            // A void method must use MODE_AUTO and is registered as void whatever else is
            // declared.
            if (method.getReturnType() == Void.TYPE) {
                // mode 0 is MODE_AUTO
                if (annotation.mode() != 0) {
                    throw new RuntimeException("only MODE_AUTO is valid for a void method");
                }
                objectInfo.markVoid(method);
            } else {
                // A CompletableFuture return type defaults to async, and modes 1 and 2 override
                // that; for example a String method with mode 1 is announced as async.
                boolean useFuture = method.getReturnType() == CompletableFuture.class;
                // mode 1 forces async, mode 2 forces sync
                if (annotation.mode() == 1) useFuture = true;
                if (annotation.mode() == 2) useFuture = false;
                if (useFuture) {
                    objectInfo.markAsync(method);
                } else {
                    objectInfo.markSync(method);
                }
            }
        }

        // getFields includes inherited public fields, but only a field carrying the annotation
        // itself counts.
        for (Field field : target.getClass().getFields()) {
            if (
                !field.isAnnotationPresent(javascriptInterfaceAnnotation)
            ) {
                continue;
            }

            if (
                field.getType() != String.class ||
                !Modifier.isFinal(field.getModifiers()) ||
                !Modifier.isStatic(field.getModifiers())
            ) {
                throw new RuntimeException("Event name fields must be static final Strings");
            }

            Object value;

            try {
                // The field is static, so no instance is passed.
                value = field.get(null);
            } catch (IllegalAccessException e) {
                continue;
            }

            // A null constant is skipped rather than registered as an event.
            if (!(value instanceof String)) {
                continue;
            }
            objectInfo.addEvent((String) value);
        }

        try {
            // The remote registration runs first, and the local maps are updated only if it
            // returns without RemoteException. Adding an existing module and object pair again
            // replaces the local entry.
            viewHost.addJavascriptInterface(objectInfo.toBundle());
            if (!objectsByModule.containsKey(moduleName)) {
                objectsByModule.put(moduleName, new HashMap<String, JavascriptObjectInfo>());
            }
            objectsByModule.get(moduleName).put(objectName, objectInfo);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    public void removeObject(String moduleName, String objectName) {
        // The local entry is removed first, and an unknown pair throws; the host is told only
        // afterwards. An emptied module map stays in place.
        if (
            !objectsByModule.containsKey(moduleName) ||
            objectsByModule.get(moduleName).remove(objectName) == null
        ) {
            throw new RuntimeException("There was no such interface");
        }
        try {
            viewHost.removeJavascriptInterface(moduleName, objectName);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    public void raiseEvent(String moduleName, String objectName, String eventName, Bundle eventData) {
        JavascriptObjectInfo objectDataInfo = null;
        if (objectsByModule.containsKey(moduleName)) {
            objectDataInfo = objectsByModule.get(moduleName).get(objectName);
        }
        if (objectDataInfo == null) {
            throw new RuntimeException("No such interface: " + moduleName + ":" + objectName);
        }
        // Only event values collected from annotated fields during addObject can be raised.
        if (!objectDataInfo.hasEvent(eventName)) {
            throw new RuntimeException("No such event: " + eventName);
        }
        try {
            viewHost.raiseJavascriptInterfaceEvent(moduleName, objectName, eventName, eventData);
        } catch (RemoteException ex) {
            Browser.getInstance().handleRemoteExceptionAndThrow(ex);
        }
    }

    /**
     * Invokes an interface method and sends its result back under the given transaction id.
     */
    public void callMethod(
        String moduleName, String objectName, String methodName,
        Bundle params, int resultTransactionId
    ) {
        // Any non-future result, including null from a void method or a failed lookup, is
        // converted and sent at once; a future is answered when it completes.
        Object result = invokeMethod(moduleName, objectName, methodName, params);
        if (result == null || !(result instanceof CompletableFuture)) {
            Bundle resultBundle = toResultBundle(result);
            sendBundleResult(resultTransactionId, resultBundle);
        } else {
            sendFutureResult(resultTransactionId, (CompletableFuture<?>) result);
        }
    }

    /**
     * Call interface method, no return value, no error
     * notification.
     *
     * @param moduleName module name
     * @param objectName object name
     * @param methodName method name
     * @param params call parameters
     */
    public void invokeMethodQuietly(String moduleName, String objectName, String methodName, Bundle params) {
        // The result is discarded, and failures inside invokeMethod are only logged.
        invokeMethod(moduleName, objectName, methodName, params);
    }

}
