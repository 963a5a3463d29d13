// Stand-in for the B4J runtime: JavaObject, reflection access to Java objects and classes. Own code written from the callers in b4j.udxlog_win.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class JavaObject extends AbsObjectWrapper<Object> {

    private static Class<?> load(String className) {
        try {
            return Class.forName(className, true, JavaObject.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Wraps the class itself, so RunMethod calls its static methods. */
    public JavaObject InitializeStatic(String className) {
        setObject(load(className));
        return this;
    }

    /**
     * Calls the public method of that name whose parameters accept args (null = no arguments); boxed values
     * fit primitive parameters. On a wrapped class, static methods are searched first.
     */
    public Object RunMethod(String method, Object[] args) {
        if (args == null) args = new Object[0];
        Object target = getObject();
        Method m = null;
        if (target instanceof Class) m = find(((Class<?>) target).getMethods(), method, args, true);
        if (m == null) m = find(target.getClass().getMethods(), method, args, false);
        if (m == null) throw new RuntimeException("Method not found: " + method + " (" + args.length + " args) in " + target.getClass().getName());
        try {
            try {
                m.setAccessible(true); // public methods of a non-public class
            } catch (RuntimeException ignored) {
            }
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, convert(m.getParameterTypes(), args));
        } catch (InvocationTargetException e) {
            Throwable c = e.getCause();
            throw c instanceof RuntimeException ? (RuntimeException) c : new RuntimeException(c);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method find(Method[] methods, String name, Object[] args, boolean staticOnly) {
        for (int pass = 0; pass < 2; pass++) { // pass 0: exact types incl. boxed->primitive; pass 1: numeric conversion
            for (Method m : methods) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length) continue;
                if (staticOnly && !Modifier.isStatic(m.getModifiers())) continue;
                boolean ok = true;
                Class<?>[] types = m.getParameterTypes();
                for (int i = 0; i < args.length && ok; i++) ok = fits(types[i], args[i], pass == 1);
                if (ok) return m;
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> t) {
        if (t == boolean.class) return Boolean.class;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        if (t == char.class) return Character.class;
        return t;
    }

    private static boolean fits(Class<?> type, Object arg, boolean numeric) {
        if (arg == null) return !type.isPrimitive();
        if (box(type).isInstance(arg)) return true;
        return numeric && arg instanceof Number && Number.class.isAssignableFrom(box(type));
    }

    private static Object[] convert(Class<?>[] types, Object[] args) {
        Object[] out = args.clone();
        for (int i = 0; i < out.length; i++) {
            Class<?> t = box(types[i]);
            if (!(out[i] instanceof Number) || t.isInstance(out[i])) continue;
            Number n = (Number) out[i];
            if (t == Integer.class) out[i] = n.intValue();
            else if (t == Long.class) out[i] = n.longValue();
            else if (t == Double.class) out[i] = n.doubleValue();
            else if (t == Float.class) out[i] = n.floatValue();
            else if (t == Short.class) out[i] = n.shortValue();
            else if (t == Byte.class) out[i] = n.byteValue();
        }
        return out;
    }

    /** Reads a field, also a non-public one, searching the class hierarchy (a static field on a wrapped class). */
    public Object GetField(String name) {
        Object target = getObject();
        Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Modifier.isStatic(f.getModifiers()) ? null : target);
            } catch (NoSuchFieldException e) {
                // try the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException("Field not found: " + name);
    }

    public JavaObject GetFieldJO(String name) {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(name));
        return jo;
    }

    /**
     * A proxy implementing interfaceName. Each call raises eventName_event(methodName, args) on ba through the
     * message queue and returns defaultReturn.
     */
    public Object CreateEventFromUI(final BA ba, String interfaceName, String eventName, final Object defaultReturn) {
        final String event = eventName.toLowerCase() + "_event";
        final Object sender = this;
        Class<?> itf = load(interfaceName);
        return Proxy.newProxyInstance(itf.getClassLoader() == null ? JavaObject.class.getClassLoader() : itf.getClassLoader(),
                new Class<?>[] {itf}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return "Proxy(" + interfaceName + ")";
                        }
                    }
                    ba.raiseEventFromUI(sender, event, method.getName(), args == null ? new Object[0] : args);
                    return defaultReturn;
                });
    }
}
