package com.prisario.photoeditor.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A part of an editor screen (a menu or panel) that lives inside the activity that creates it.
 */
public abstract class ActivityComponent {
    protected final AppCompatActivity activity;

    public ActivityComponent(AppCompatActivity activity) {
        this.activity = activity;
    }
}
