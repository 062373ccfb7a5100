/*
 * Binds keys to Function<R> callbacks and runs the one bound to a key, with a stored default or a
 * per-call default as the fallback. The add methods return this, so bindings can be chained before
 * doIf or doIfWithDefault is called.
 */
package com.ixnelia.eipo.versionB.common.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 在某些情况下需要根据某些值进行某些操作，
 *   则可以用ConditionalFunction在和when、switch-case、if-else功能相同，
 *   但是增加了在函数为有返回值时，更方便好用
 *
 * 使用例：
 *      根据不同的值，返回互相独立或者不同的操作
 *          可以用ConditionalFunction + Function 进行一对一的绑定。
 *
 */
public class ConditionalFunction<K,R> {

    private Map<K,Function<R>> functionPool;
    private Function<R> defaultFunction;

    /**
     * The given map is kept by reference, so later add calls write into the caller's map and the
     * caller's changes show up here.
     */
    public ConditionalFunction(Map<K,Function<R>> map){
        functionPool = map;
    }
    public ConditionalFunction(){
        functionPool = new HashMap<K, Function<R>>();
    }
    public ConditionalFunction<K,R> add(K k, Function<R> function){
        functionPool.put(k,function);
        return this;
    }

    /**
     * Binds the same function to each key in the list, and any earlier binding for those keys is
     * replaced.
     */
    public ConditionalFunction<K,R> add(List<K> kList, Function<R> function){
        for(K k:kList){
            functionPool.put(k,function);
        }
        return this;
    }

    public ConditionalFunction<K,R> addDefault(Function<R> function){
        defaultFunction = function;
        return this;
    }

    /**
     * Returns the bound function's result, else the stored default's result, else null when there
     * is neither.
     */
    public R doIf(K whatDoDo){
        if(functionPool.containsKey(whatDoDo)){
            return functionPool.get(whatDoDo).invoke();
        }else if(defaultFunction != null){
            return defaultFunction.invoke();
        }
        return null;
    }
    /**
     * The default passed here is used instead of any stored default for this call only.
     */
    public R doIfWithDefault(K whatDoDo,Function<R> defaultFunction){
        if(functionPool.containsKey(whatDoDo)){
            return functionPool.get(whatDoDo).invoke();
        }else{
            return defaultFunction.invoke();
        }
    }
}
