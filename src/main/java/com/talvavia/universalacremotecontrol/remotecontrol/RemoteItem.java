package com.talvavia.universalacremotecontrol.remotecontrol;

/**
 * One entry of a list screen: its name, its icon (0 for none) and the activity that a tap opens.
 */
public class RemoteItem {

    private final String name;
    private final int icon;
    private final Class target;

    public RemoteItem(String name, int icon, Class target) {
        this.name = name;
        this.icon = icon;
        this.target = target;
    }

    public RemoteItem(String name, Class target) {
        this(name, 0, target);
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public Class getTarget() {
        return target;
    }
}
