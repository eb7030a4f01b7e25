package com.prisario.photoeditor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fonts of one language, shown as one tab of the shop's font page.
 */
public class FontEntityGroup {
    private String name;
    private boolean local;
    /**
     * Final and built empty, so getFonts never returns null; callers fill it in place.
     */
    private final List<FontEntity> fonts = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * The list itself, not a copy: changes made through it show in the group.
     */
    public List<FontEntity> getFonts() {
        return fonts;
    }
}
