package com.prisario.adv.request;

import java.util.ArrayList;

/**
 * The ad unit ids of one ad group and the agent type that shows them (see BaseAdAgent.createAgent).
 */
public class AdmobIdGroup {
    public final int type;
    public final ArrayList<String> items;

    /**
     * The list is kept as given, not copied, so later changes to it show in the group.
     */
    public AdmobIdGroup(int type, ArrayList<String> items) {
        this.type = type;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public ArrayList<String> getItems() {
        return items;
    }
}
