package com.xiaomi.smarthome.newui.utils;

import java.util.Collection;

public class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Size of the collection, 0 for null.
     */
    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
