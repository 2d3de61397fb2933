// Stand-in for the MIoT spec SDK's action instance (an outside SDK no registry serves): one spec
// action of a parsed device, with the input properties set for the next invocation.
package com.mi.iot.common.instance;

import java.util.ArrayList;
import java.util.List;

public class Action {
    private final int siid;
    private final int iid;
    private final String type;
    private final List<Integer> in;
    private final List<Property> arguments = new ArrayList<>();

    public Action(int siid, int iid, String type, List<Integer> in) {
        this.siid = siid;
        this.iid = iid;
        this.type = type;
        this.in = in == null ? new ArrayList<Integer>() : in;
    }

    public int getServiceInstanceID() {
        return siid;
    }

    public int getInstanceID() {
        return iid;
    }

    public String getType() {
        return type;
    }

    /** The piids the spec lists as this action's inputs. */
    public List<Integer> getIn() {
        return in;
    }

    /** Adds or replaces (same piid) an input value for the next invocation. */
    public void addArgument(Property property) {
        for (int i = 0; i < arguments.size(); i++) {
            if (arguments.get(i).getInstanceID() == property.getInstanceID()) {
                arguments.set(i, property);
                return;
            }
        }
        arguments.add(property);
    }

    public List<Property> getArguments() {
        return arguments;
    }
}
