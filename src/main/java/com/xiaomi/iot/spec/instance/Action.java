/*
 * Describes one action of a service instance: its instance id, its ActionType, a description, and
 * two integer lists named in and out. Each getter and setter pair shares a method name and differs
 * by argument.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.urn.ActionType;

import java.util.ArrayList;
import java.util.List;

public class Action {
    private int instanceID;
    private ActionType type;
    private String description;

    private List<Integer> in;
    private List<Integer> out;

    public Action(int instanceID, ActionType type, String description) {
        this.in = new ArrayList<>();
        this.out = new ArrayList<>();

        this.instanceID = instanceID;
        this.type = type;
        this.description = description;
    }

    /**
     * Copies both lists into fresh ArrayLists, so later changes to the caller's lists do not reach
     * this action. A null list makes addAll throw NullPointerException.
     */
    public Action(int instanceID, ActionType type, String description, List<Integer> in, List<Integer> out) {
        this.in = new ArrayList<>();
        this.out = new ArrayList<>();

        this.instanceID = instanceID;
        this.type = type;
        this.description = description;

        this.in.addAll(in);
        this.out.addAll(out);
    }

    public String description() {
        return description;
    }

    public int iid() {
        return instanceID;
    }

    /**
     * Returns the internal list itself, so changes made through it alter the action.
     */
    public List<Integer> in() {
        return in;
    }

    public List<Integer> out() {
        return out;
    }

    public ActionType type() {
        return type;
    }

    public void description(String description) {
        this.description = description;
    }

    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }

    public void type(ActionType type) {
        this.type = type;
    }
}
