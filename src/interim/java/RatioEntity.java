package com.prisario.photoeditor.entity;

import java.util.Objects;

/**
 * INTERIM, not the project's class: the ratio entry
 * (src/main/java/com/prisario/photoeditor/entity/RatioEntity.java) joins the build with the
 * collage job. Until then this holds only what the photo mixer's crop screen calls, as the real
 * class writes it (an entry is identified by its position). Delete this file when the real
 * RatioEntity is in the build.
 */
public class RatioEntity {
    private final int position;
    private final String ratioName;
    private final int drawableId;
    private float width;
    private float height;

    public RatioEntity(int position, String ratioName, int drawableId, float width, float height) {
        this.position = position;
        this.ratioName = ratioName;
        this.drawableId = drawableId;
        this.width = width;
        this.height = height;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public float getHeight() {
        return height;
    }

    public int getPosition() {
        return position;
    }

    public String getRatioName() {
        return ratioName;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return position == ((RatioEntity) o).position;
    }

    @Override
    public int hashCode() {
        return Objects.hash(position);
    }
}
