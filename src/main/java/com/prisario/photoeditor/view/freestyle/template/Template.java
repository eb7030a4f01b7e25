package com.prisario.photoeditor.view.freestyle.template;

import java.util.List;

/**
 * A freestyle layout: one cell per photo, read from the freestyle config.
 */
public class Template {
    /**
     * One entry per photo; its size is the count that TemplateHelper files the template under.
     */
    private List<LayoutInfo> layoutInfo;

    public List<LayoutInfo> getLayoutInfo() {
        return layoutInfo;
    }
}
