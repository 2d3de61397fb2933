/*
 * ArrayList whose add(E) skips an element already contained, still returning true.
 */
package com.xiaomi.smarthome.core.home;

import java.util.ArrayList;

public class UnduplicateList<E> extends ArrayList<E> {

    @Override
    public boolean add(E object) {
        return contains(object) || super.add(object);
    }
}
