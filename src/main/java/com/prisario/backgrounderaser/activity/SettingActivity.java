/*
 * Settings screen that reads each preference from AppSettings, UpdateManager or ProManager when
 * the view is bound, shows it in a row, and writes it back when the user acts. Switch rows write
 * straight through in their change listeners. The export size and picture format rows open a
 * dialog and re-read the stored option from AppSettings when that dialog is dismissed. The
 * save-folder row is shown only when scoped storage is not required, and its label is re-read
 * after SelectFolderActivity returns under REQUEST_CODE_FOR_SELECT_FOLDER.
 */
package com.prisario.backgrounderaser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.prisario.backgrounderaser.dialog.DialogExportFormat;
import com.prisario.backgrounderaser.dialog.DialogExportSize;
import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyUrl;
import com.prisario.update.UpdateCheckCallback;
import com.prisario.update.UpdateCheckResult;
import com.prisario.update.UpdateManager;
import com.widget.library.ThrottleGate;

import app.util.ProManager;

import app.editor.AppSettings;

import app.locale.LanguageHelper;

import app.res2.ResId;
import app.res2.ResLayout;
import app.res2.ResString;
import app.res2.ResStyle;
import util.AppUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult to know that the folder picker has returned.
     */
    public static final int REQUEST_CODE_FOR_SELECT_FOLDER = 0x1;

    /**
     * Label resource ids for the three export size options, indexed by
     * AppSettings.getExportSizeOption(). Which set is used depends on pro status at bind time and
     * stays fixed for this activity instance.
     */
    private int[] exportSizeIds;

    private TextView mExportSizeText;
    private TextView mPicFormatText;
    /**
     * Labels from the picFormats string array, indexed by AppSettings.getOutputFormat().
     */
    private String[] picFormatStrings;

    @Override
    public int getLayoutId() {
        return ResString.activitySetting;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(ResId.toolbar);
        // Navigation clicks go to onClick. Any view id that matches none of the rows falls through
        // to the final else branch, which calls onBackPressed.
        toolbar.setNavigationOnClickListener(SettingActivity.this);

        SwitchCompat switchEnLanguage = findViewById(ResId.languageSwitch);
        switchEnLanguage.setChecked(AppSettings.getInstance().isUseEnglishLanguage());
        switchEnLanguage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setUseEnglishLanguage(isChecked);
                // The new choice is stored first, so that LanguageHelper can compare against it
                // when it decides whether the activity must be reset.
                LanguageHelper.resetActivityIfLanguageChanged(SettingActivity.this);
            }
        });

        findViewById(ResId.exportSizeLayout).setOnClickListener(this);

        findViewById(ResId.picFormatLayout).setOnClickListener(this);
        findViewById(ResId.saveFolderLayout).setOnClickListener(this);
        findViewById(ResId.privacyPolicyLayout).setOnClickListener(this);

        SwitchCompat autoUpdateSwitch = findViewById(ResId.autoUpdateSwitch);
        // The switch shows the inverse of the hidden flag: checked means reminders are shown, so
        // the listener stores !isChecked.
        autoUpdateSwitch.setChecked(!UpdateManager.getInstance().isUpdateReminderHidden());
        autoUpdateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpdateManager.getInstance().setUpdateReminderHidden(!isChecked);
            }
        });

        SwitchCompat guideLineSwitch = findViewById(ResId.guideLineSwitch);
        guideLineSwitch.setChecked(AppSettings.getInstance().isShowGridGuideLines());
        guideLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.getInstance().setShowGridGuideLines(isChecked);
            }
        });


        ImageView mUpdateDot = findViewById(ResId.updateDot);
        // The callback captures mUpdateDot and shows the dot only when the result's
        // getShowDialog() is true; otherwise the dot is GONE.
        UpdateManager.getInstance().checkUpdateInSettings(SettingActivity.this, new UpdateCheckCallback() {
            @Override
            public void onCheckResult(UpdateCheckResult result) {
                boolean showDialog = result.getShowDialog();
                mUpdateDot.setVisibility(showDialog ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(ResId.checkUpdateLayout).setOnClickListener(this);
        findViewById(ResId.shareLayout).setOnClickListener(this);

        mExportSizeText = findViewById(ResId.exportSizeText);
        int optionIndex = AppSettings.getInstance().getExportSizeOption();
        // Pro users get a different label set. optionIndex must be 0 to 2 here, or the array
        // lookup throws.
        exportSizeIds = ProManager.getInstance().isPro()
                ? new int[]{ResStyle.exportSizeProFirst, ResStyle.exportSizeProSecond, ResStyle.exportSizeProThird}
                : new int[]{ResStyle.exportSizeFirst, ResStyle.exportSizeSecond, ResStyle.exportSizeThird};
        mExportSizeText.setText(exportSizeIds[optionIndex]);

        mPicFormatText = findViewById(ResId.picFormatText);
        int formatOptionIndex = AppSettings.getInstance().getOutputFormat();
        // formatOptionIndex must be a valid index into this array, or the lookup throws.
        picFormatStrings = getResources().getStringArray(ResLayout.picFormats);
        mPicFormatText.setText(picFormatStrings[formatOptionIndex]);

        // The folder row becomes visible only on this branch. When scoped storage is required, the
        // label is never filled.
        if (!AppUtils.isScopedStorageRequired(this)) {
            findViewById(ResId.saveFolderLayout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(ResId.saveFolderText)).setText(AppSettings.getInstance().getStoragePath());
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two dialog rows set these and then fall through to the shared show code at the
        // end; every other branch returns first.
        BDialog<BaseActivity> dialogFragment = null;
        DialogInterface.OnDismissListener onDismissListener = null;
        if (id == ResId.exportSizeLayout) { // export size
            // When ThrottleGate.allow() returns false, the tap is dropped and no dialog is
            // created.
            if (!ThrottleGate.allow()) return;
            dialogFragment = new DialogExportSize();
            onDismissListener =
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The option is re-read on every dismiss, so the label matches
                            // whatever AppSettings holds, even if the user left it unchanged.
                            int optionIndex = AppSettings.getInstance().getExportSizeOption();
                            mExportSizeText.setText(exportSizeIds[optionIndex]);
                        }
                    };
        } else if (id == ResId.picFormatLayout) {
            if (!ThrottleGate.allow()) return;
            dialogFragment = new DialogExportFormat();
            onDismissListener =
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            int formatOptionIndex = AppSettings.getInstance().getOutputFormat();
                            mPicFormatText.setText(picFormatStrings[formatOptionIndex]);
                        }
                    };
        } else if (id == ResId.saveFolderLayout) {// select folder
            Intent intent = new Intent(this, SelectFolderActivity.class);
            startActivityForResult(intent, REQUEST_CODE_FOR_SELECT_FOLDER);
            return;
        } else if (id == ResId.privacyPolicyLayout) {// open privacy  url
            PrivacyPolicyActivity.open(
                    this,
                    new PrivacyPolicyUrl()
                            .setAssetName("AppPrivacy.html")
                            .setAssetNameCn("AppPrivacy_cn.html")
                            .setUrl("https://policy.example/eraser/AppPrivacy.html")
                            .setUrlCn("https://policy.example/eraser/AppPrivacy_cn.html")
                            .setToolbarDrawable(null)
                            .setToolbarColor(-1)
                            .setBackgroundDrawable(null)
                            .setTextColor(-570425344)
                            .setTitle(getString(ResStyle.privacyPolicy)));
            return;
        } else if (id == ResId.checkUpdateLayout) {
            UpdateManager.getInstance().checkUpdateWithProgress(SettingActivity.this);
            return;
        } else if (id == ResId.shareLayout) {
            AppUtils.shareApp(this);
            return;
        } else {
            // This also handles the toolbar navigation click registered in bindView.
            onBackPressed();
            return;
        }
        dialogFragment.setOnDismissListener(onDismissListener);
        // Both dialogs are shown under the DialogExportFormat simple name as their fragment tag.
        dialogFragment.show(getSupportFragmentManager(), DialogExportFormat.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. The label is re-read from AppSettings on any return from the
        // picker, so a cancel simply shows the unchanged path.
        if (REQUEST_CODE_FOR_SELECT_FOLDER == requestCode) {
            ((TextView) findViewById(ResId.saveFolderText)).setText(AppSettings.getInstance().getStoragePath());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
