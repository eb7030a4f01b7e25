package com.prisario.backgrounderaser.activity;

import com.prisario.photoeditor.base.BaseActivity;

/**
 * INTERIM, not the project's class: home
 * (src/main/java/com/prisario/backgrounderaser/activity/MainActivity.java) joins the build with
 * the start job. Until then this holds only the type, which the photo mixer names when it closes
 * the screens above home. Delete this file when the real MainActivity is in the build.
 */
public abstract class MainActivity extends BaseActivity {
}
