package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.base.BaseActivity;

/**
 * INTERIM, not the project's class: the shop screen
 * (src/main/java/com/prisario/photoeditor/activity/ShopActivity.java) joins the build with the
 * shop job. Until then BaseEditorActivity only needs the type for its instanceof check. It lies
 * outside its package folder so that the compiler excludes, which name the real file's path,
 * leave it in. Delete this file when the real ShopActivity is in the build.
 */
public abstract class ShopActivity extends BaseActivity {
}
