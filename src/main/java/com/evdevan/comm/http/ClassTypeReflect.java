package com.evdevan.comm.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Finds the reply type a callback subclass names, e.g. ResponseX for
 * {@code new BaseCallBack<ResponseX>() {...}}.
 */
public class ClassTypeReflect {

    /**
     * The first type argument of the nearest generic superclass, walking up from clazz. A plain
     * class argument is returned as its Class. Object when no superclass names one.
     */
    public static Type getModelClazz(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        return Object.class;
    }
}
