/*
 * Describes one event of a service instance: its instance id, its EventType, a description and a
 * list of integer arguments. Getters and setters share method names.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.EventType;

import java.util.ArrayList;
import java.util.List;

public class Event {
    private int           instanceID;
    private EventType     type;
    private String        description;
    private List<Integer> arguments;

    /**
     * Leaves iid at 0, and type and description null, until the setters run.
     */
    public Event() {
        arguments = new ArrayList<>();
    }

    public Event(int instanceID, EventType type, String description, List<Integer> arguments) {
        this.arguments = new ArrayList<>();

        this.instanceID = instanceID;
        this.type = type;
        this.description = description;

        // The caller's list is copied, while arguments() returns the internal list itself.
        this.arguments.addAll(arguments);
    }

    public List<Integer> arguments() {
        return arguments;
    }

    public String description() {
        return description;
    }

    public int iid() {
        return instanceID;
    }

    public EventType type() {
        return type;
    }

    public void description(String description) {
        this.description = description;
    }

    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }

    public void type(EventType type) {
        this.type = type;
    }
}
