/*
 * Process-wide key-value cache reached through a singleton whose creation is guarded by lock.
 * Entries live in one HashMap that is read and written through a SoftReference; get and put
 * themselves are not synchronized.
 */
package com.belnedor.sdk.util;

import android.text.TextUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class MemoryCache {
    private static MemoryCache sInstance;
    private static Object lock=new Object();
    private HashMap cacheMap=new HashMap();
    private MemoryCache() {
        cacheRef = new SoftReference(cacheMap);
    }
    public static MemoryCache getInstance(){
       synchronized (lock){
           if (sInstance==null)
               sInstance=new MemoryCache();
       }
       return sInstance;
    }

    public Object get(String key) {
        // A null or empty key returns null. put does not check the key.
        if (TextUtils.isEmpty(key))
            return null;
        if (cacheRef == null) {
            return null;
        }
        return ((HashMap) cacheRef.get()).get(key);
    }

    /**
     * Putting an existing key replaces its value, and a stored null reads back like a missing key.
     */
    public void put(String key, Object value) {
        if (cacheRef != null) {
            ((HashMap) cacheRef.get()).put(key, value);
        }
    }

    private SoftReference cacheRef;

}
