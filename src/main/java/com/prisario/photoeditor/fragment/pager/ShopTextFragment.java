/*
 * Shows the font shop page: a pager with one tab for each font group from the font config, plus an
 * import button that lets the user pick a font file from storage. A picked document is copied on
 * the IO executor into the CustomFont storage folder and checked by loading it as a Typeface. It
 * is then stored through FontDao and announced with a FontUpdateEvent, and the host ShopActivity
 * is told to use it on the UI thread. When the group list arrives, the group for the device
 * language is moved to the second tab before the list goes to the adapter.
 */
package com.prisario.photoeditor.fragment.pager;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.adapter.FontGroupAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.manager.save.DocumentsUtils;
import com.widget.library.FileUtil;
import com.widget.library.ListUtils;
import com.widget.library.LogUtil;
import com.welmerix.common.view.viewpager.ViewPagerTabHelper;

import bus.EventBus;
import app.concurrent.ExecutorPools;
import photoeditor.config.ConfigRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import app.database.FontDao;
import app.event.FontUpdateEvent;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import transfer.UriFileCopier;
import app.editor.StoragePaths;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.widget.library.ToastUtil;

public class ShopTextFragment extends BaseFragment {

    public final static String TAG = "ShopTextFragment";
    /**
     * Pager adapter holding the font groups; both the tab-title callback and onFontsGroupReady
     * read it, so it must be assigned before either runs.
     */
    private FontGroupAdapter mGroupAdapter;
    /**
     * Document picker launcher, registered during onBindView; the import button launches it with a
     * one-element MIME filter array.
     */
    private ActivityResultLauncher<String[]> selectFileLauncher;

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragmentShopText;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // The callback receives a null Uri when the user backs out of the picker without choosing
        // a file, which handleResult ignores.
        selectFileLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri uri) {
                handleResult(uri);
            }
            public void handleResult(Uri uri) {
                if (uri != null) {
                    ExecutorPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Only the last path segment of the display name is kept, so a name
                            // like "a/b/Font.ttf" becomes "Font.ttf" and the copy target stays
                            // inside the CustomFont folder.
                            String name = new File(DocumentsUtils.queryDisplayName(mActivity, uri)).getName();
                            // Empty, "." and ".." names would resolve to the folder itself or its
                            // parent, so they are rejected with the import-failed toast.
                            if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
                                ToastUtil.showToast(mActivity, ResIdsH.fontImportFailed);
                                return;
                            }
                            String path = StoragePaths.getPath("CustomFont").concat(File.separator).concat(name);
                            Intent intent = new Intent();
                            // The picked Uri reaches UriFileCopier inside an Intent typed as a
                            // font.
                            intent.setDataAndType(uri, "font/*");
                            UriFileCopier.Options builder = new UriFileCopier.Options();
                            builder.setMode(1);
                            builder.setTargetPath(path);
                            // 是否执行了复制文件到path的操作？
                            if (UriFileCopier.copy(mActivity, intent, builder).isSuccess()) {
                                try {
                                    // 检查字体文件是否可用
                                    Typeface.createFromFile(path);
                                } catch (Exception e) {
                                    if (LogUtil.debug) {
                                        LogUtil.log(e.getMessage());
                                    }
                                    final File file = new File(path);
                                    FileUtil.deleteFile(file);// 删除错误的源文件，并提示
                                    ToastUtil.showToast(mActivity, ResIdsH.fontImportFailed);
                                    return;
                                }
                                final FontEntity fontEntity = new FontEntity();
                                fontEntity.setFontPath(path);
                                fontEntity.setLanguage("Local");
                                // Negating the current time gives newer imports smaller values;
                                // e.g. an import at time 2000 gets -2000 and comes before one at
                                // 1000 (-1000) in an ascending sort.
                                fontEntity.setSort(-System.currentTimeMillis());
                                FontDao.getInstance().insertFont(fontEntity);
                                // The event is posted from the IO thread after insertFont returns,
                                // so listeners that query FontDao find the new row.
                                EventBus.getDefault().post(new FontUpdateEvent());
                                ((BaseActivity) mActivity).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ShopActivity) mActivity).useFont(fontEntity);
                                    }
                                });
                            } else {
                                ToastUtil.showToast(mActivity, ResIdsH.fontImportFailed);
                            }
                        }
                    });
                }
            }
        });
        view.findViewById(ResourceIdsGroupOne.importFont).setOnClickListener(v -> {
            if (MimeTypeMap.getSingleton().getMimeTypeFromExtension("ttf") == null) {
                selectFileLauncher.launch(new String[]{"*/*"});
            } else {
                selectFileLauncher.launch(new String[]{"font/*"});
            }
        });

        TabLayout tabLayout = view.findViewById(ResourceIdsGroupOne.tabLayout);
        ViewPager2 viewPager = view.findViewById(ResourceIdsGroupOne.viewPager);
        viewPager.setAdapter(mGroupAdapter = new FontGroupAdapter(mActivity));
        // Each tab gets a custom view whose title is the name of the group at that position, read
        // from mGroupAdapter.
        new ViewPagerTabHelper(tabLayout, viewPager, (tab, position) -> {
            View customView = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.tabItem, tab.view,
                    false);
            TextView textView = customView.findViewById(ResourceIdsGroupOne.tab_title);
            textView.setText(mGroupAdapter.getGroup(position).getName());
            tab.setCustomView(customView);
        }).attach();
        // Only a status of 1 leads to groups being shown; for any other status the adapter never
        // receives a list.
        ConfigRegistry.loadFontConfig(false, result -> {
            if (result.getStatus() == 1) {
                onFontsGroupReady((List<FontEntityGroup>) result.getConfig());
            }
        });
    }

    /**
     * Maps a language key (a two-letter code, or zh_TW) to the group name it should match,
     * compared exactly against each group's getName().
     */
    private Map<String, String> getLanguageGroupMap() {
        Map<String, String> map = new HashMap<>();
        map.put("ru", "\u0420\u0443\u0441\u0441\u043a\u0438\u0439");
        map.put("hi", "\u0939\u093f\u0928\u094d\u0926\u0940");
        map.put("ko", "\ud55c\uad6d\uc5b4");
        map.put("fa", "\u0641\u0627\u0631\u0633\u06cc");
        map.put("ar", "\u0644\u063a\u0629 \u0639\u0631\u0628\u064a\u0629");
        map.put("ja", "\u65e5\u672c\u8a9e");
        map.put("fr", "Fran\u00e7ais");
        map.put("es", "Espa\u00f1ol");
        map.put("pt", "Portugu\u00eas");
        map.put("zh", "\u7b80\u4f53\u4e2d\u6587");
        map.put("zh_TW", "\u7e41\u4f53\u4e2d\u6587");
        return map;
    }

    /*
     * 追随系统语言的排序方式
     */
    private void onFontsGroupReady(List<FontEntityGroup> groupList) {
        // With two or fewer groups the order is kept as it is; only longer lists can have the
        // language group promoted.
        if (groupList.size() > 2) {
            String locale = Locale.getDefault().toString();
            String key; // refer to locale value in Map
            // Taiwan and Hong Kong locales share the zh_TW key; every other locale uses its first
            // two characters, e.g. "fr_CA" gives "fr" and "zh_CN" gives "zh".
            if (locale.startsWith("zh_TW") || locale.startsWith("zh_HK")) {
                key = "zh_TW";
            } else {
                key = locale.substring(0, 2);
            }
            if (LogUtil.debug) {
                Log.e(TAG, "onFontsGroupReady locale:" + locale + " language:" + key);
            }
            final String languageGroup = getLanguageGroupMap().get(key);
            if (languageGroup != null) {
                int groupIdx = ListUtils.indexOf(groupList, entity -> languageGroup.equals(entity.getName()));
                // if a group matches the language and is not already at index 1, move it there.
                if (groupIdx != -1 && groupIdx != 1) {
                    // remove returns the matched group and add reinserts it at index 1, shifting
                    // the rest; e.g. [A,B,C,D] with a match at 3 becomes [A,D,B,C], and index 0
                    // stays first.
                    groupList.add(1, groupList.remove(groupIdx));
                }
            }
        }
        mGroupAdapter.setGroups(groupList);
    }

    @Override
    public void onDestroyView() {
        ConfigRegistry.clearFontCache();
        super.onDestroyView();
    }
}
