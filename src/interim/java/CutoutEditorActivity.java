package com.prisario.backgrounderaser.activity;

import android.app.Activity;
import android.content.Intent;

import com.prisario.backgrounderaser.entity.CutoutRecord;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.photoeditor.base.BaseActivity;

/**
 * INTERIM, not the project's class: the cutout editor
 * (src/main/java/com/prisario/backgrounderaser/activity/CutoutEditorActivity.java) joins the build
 * with the cutout editor job. Until then this holds only its openers, as the real class writes
 * them, so that the cutout screen can hand its result on and a cutout template can be opened. It
 * lies outside its package folder so that the compiler excludes, which name the real file's path,
 * leave it in. Delete this file when the real CutoutEditorActivity is in the build.
 */
public abstract class CutoutEditorActivity extends BaseActivity {

    public static void openActivity(Activity activity, CutoutRecord record) {
        Intent intent = new Intent(activity, CutoutEditorActivity.class);
        intent.putExtra("cutout_record", record);
        activity.startActivity(intent);
    }

    public static void openActivity(Activity activity, CutoutTemplateBean.Template template) {
        Intent intent = new Intent(activity, CutoutEditorActivity.class);
        intent.putExtra("key_template", template);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
