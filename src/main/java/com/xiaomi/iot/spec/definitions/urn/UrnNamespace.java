/*
 * Lazily created singleton that maps URN namespaces to the UUID suffix that Urn.toUUID appends.
 * The holder class loads on the first getInstance call. getSuffixUUID returns null for a namespace
 * not in the map.
 */
package com.xiaomi.iot.spec.definitions.urn;

import java.util.HashMap;
import java.util.Map;

public class UrnNamespace {
    private Map<String, String> namespaces;

    private UrnNamespace() {
        namespaces = new HashMap<>();
        namespaces.put("homekit-spec", "-0000-1000-8000-0026BB765291");
    }

    private static class Holder {
        static final UrnNamespace INSTANCE = new UrnNamespace();
    }

    public static UrnNamespace getInstance() {
        return UrnNamespace.Holder.INSTANCE;
    }

    public String getSuffixUUID(String namespace) {
        return namespaces.get(namespace);
    }
}
