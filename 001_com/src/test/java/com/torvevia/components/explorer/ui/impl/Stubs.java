/*
 * Makes interface instances through java.lang.reflect.Proxy so that tests need no real
 * implementations; the ComponentFactory and DefaultUINodeFactory tests build their explorers and
 * data sources with it.
 */
package com.torvevia.components.explorer.ui.impl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Interface instances for tests: a method returns the value mapped to its name, else an empty
 * list, 0, false or null; every call is recorded as "name" followed by its arguments.
 */
final class Stubs
{

    private Stubs() {
    }

    /**
     * The type must be an interface. Both answers and calls may be null. Answers are keyed by
     * method name only, so overloads share one answer.
     */
    static Object of(Class type, final Map answers, final List calls) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
            public Object invoke(Object proxy, Method m, Object[] args) {
                String name = m.getName();
                // equals and hashCode are handled before recording and lookup, so stubs compare by
                // identity inside collections and never show up in the call log.
                if (name.equals("equals")) {
                    return Boolean.valueOf(proxy == args[0]);
                }
                if (name.equals("hashCode")) {
                    return new Integer(System.identityHashCode(proxy));
                }
                if (calls != null) {
                    List call = new ArrayList();
                    call.add(name);
                    for (int i = 0; args != null && i < args.length; i++) {
                        call.add(args[i]);
                    }
                    calls.add(call);
                }
                // containsKey rather than a null check, so an answer explicitly mapped to null is
                // returned as null.
                if (answers != null && answers.containsKey(name)) {
                    return answers.get(name);
                }
                Class r = m.getReturnType();
                // Only a declared return type of exactly List gets an empty list; ArrayList or
                // Collection return types fall through to null.
                if (r == List.class) {
                    return new ArrayList();
                }
                if (r == int.class) {
                    return new Integer(0);
                }
                if (r == boolean.class) {
                    return Boolean.FALSE;
                }
                return null;
            }
        });
    }
}
