// Stand-in for the MIoT spec SDK's service instance (an outside SDK no registry serves): one spec
// service of a parsed device, with its properties and actions by instance id.
package com.mi.iot.common.instance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Service {
    private final int iid;
    private final String type;
    private final Map<Integer, Property> properties = new LinkedHashMap<>();
    private final Map<Integer, Action> actions = new LinkedHashMap<>();

    public Service(int iid, String type) {
        this.iid = iid;
        this.type = type;
    }

    public int getInstanceID() {
        return iid;
    }

    public String getType() {
        return type;
    }

    public void addProperty(Property property) {
        properties.put(property.getInstanceID(), property);
    }

    public void addAction(Action action) {
        actions.put(action.getInstanceID(), action);
    }

    public Property getProperty(int piid) {
        return properties.get(piid);
    }

    public Action getAction(int aiid) {
        return actions.get(aiid);
    }

    public List<Property> getProperties() {
        return new ArrayList<>(properties.values());
    }

    public List<Action> getActions() {
        return new ArrayList<>(actions.values());
    }
}
