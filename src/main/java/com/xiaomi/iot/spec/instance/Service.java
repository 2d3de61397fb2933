/*
 * Describes a service instance: its iid, its ServiceType, a description, and three HashMaps of
 * properties, actions and events. Each map is keyed by the member's own iid. Device stores
 * services under the iid returned here.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.ServiceType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Service {
    private int instanceID;
    private ServiceType type;
    private String description;

    private Map<Integer, Property> properties;
    private Map<Integer, Action> actions;
    private Map<Integer, Event> events;

    public Service(int instanceID, ServiceType type, String description) {
        this.properties = new HashMap<>();
        this.actions = new HashMap<>();
        this.events = new HashMap<>();

        this.instanceID = instanceID;
        this.type = type;
        this.description = description;
    }

    public Service(int instanceID, ServiceType type, String description, List<Property> properties, List<Action> actions, List<Event> events) {
        // Delegating first creates the three empty maps that the loops below fill.
        this(instanceID, type, description);

        // Members that share an iid overwrite each other, so the last one in each list is kept.
        for (Property property : properties) {
            this.properties.put(property.iid(), property);
        }

        for (Action action : actions) {
            this.actions.put(action.iid(), action);
        }

        for (Event event : events) {
            this.events.put(event.iid(), event);
        }
    }

    /**
     * Like the other map getters, this returns the live map, so callers can add or remove members
     * directly.
     */
    public Map<Integer, Action> actions() {
        return actions;
    }

    public String description() {
        return description;
    }

    public Map<Integer, Event> events() {
        return events;
    }

    public int iid() {
        return instanceID;
    }

    public Map<Integer, Property> properties() {
        return properties;
    }

    public ServiceType type() {
        return type;
    }

    public void description(String description) {
        this.description = description;
    }

    /**
     * Changing the iid does not re-key this service in a Device map that already holds it.
     */
    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }

    public void type(ServiceType type) {
        this.type = type;
    }
}
