package com.prisario.photoeditor.entity;

/**
 * One entry of a background group list: a built-in kind (negative resourcesIndex, with its icon
 * and name) or a downloadable group (its index in the list, with the group's bean).
 */
public class BgGroup {
    /**
     * Negative for a built-in kind, else the group's index in the list; fixed at construction.
     */
    private final int resourcesIndex;
    private int iconId;
    private int nameId;
    private ResourceBean.GroupBean groupBean;

    /**
     * A built-in entry: groupBean stays null.
     */
    public BgGroup(int resourcesIndex, int iconId, int nameId) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.nameId = nameId;
    }

    /**
     * A downloadable entry: iconId and nameId stay 0.
     */
    public BgGroup(int resourcesIndex, ResourceBean.GroupBean groupBean) {
        this.resourcesIndex = resourcesIndex;
        this.groupBean = groupBean;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }

    public int getIconId() {
        return iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public ResourceBean.GroupBean getGroupBean() {
        return groupBean;
    }
}
