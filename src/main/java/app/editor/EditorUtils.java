/*
 * Static helpers shared by the editor screens. They check that a photo file can be opened and
 * clear editor working folders under StoragePaths. They also build bottom navigation bars from
 * FilterSet lists, map downloaded resource beans to local file paths, and launch another app or
 * offer to install it. The rest tint tabs, menus, list items and dialogs with theme colors. The
 * view helpers rely on fixed layouts: FilterSet list elements, or an icon at child 0 and text at
 * child 1. isValidPhoto pushes its database write onto the IO executor.
 */
package app.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.BottomMenu;
import com.welmerix.common.view.navigation.NavigationItem;
import com.welmerix.common.view.navigation.NavigationLayout;
import com.widget.library.ActivityTracker;
import com.widget.library.DensityUtil;
import com.widget.library.FileUtil;
import com.widget.library.MarketUtil;
import com.widget.library.ScreenUtil;
import com.lb.library.dialog.CommenMaterialDialog;

import app.concurrent.ExecutorPools;
import app.database.PhotoDao;
import app.download.DownloadConfig;
import app.download.DownloadManager;
import config.FilterSet;
import app.res.IdRes;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import theme.ThemeColor;
import app.util.DrawableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;
import util.AppUtils;

public abstract class EditorUtils {

    /**
     * Checks in order that the file exists and is non-empty, that its header decodes to a positive
     * size, and that its width-to-height ratio lies within 0.25 to 4 inclusive. Each failure shows
     * its own toast and returns false.
     */
    public static boolean isValidPhoto(final Context context, final Photo photo) {
        File file = new File(photo.getData());
        if (!file.exists() || file.length() == 0) {
            ToastUtil.showToast(context, ResIdsH.photoNotExist);
            // The error flag is saved on the IO executor, so the method returns false before the
            // database write finishes.
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    photo.setIsError(1);
                    PhotoDao.getInstance().insertPhoto(photo);
                }
            });
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the image size without allocating pixels, so large photos are
        // checked cheaply.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getData(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            ToastUtil.showToast(context, ResIdsH.photoDecodeError);
            return false;
        }
        // Example: 4000x1000 gives 4.0 and passes; 4100x1000 gives 4.1 and is rejected, as is
        // 1000x4100 at about 0.24.
        float ratio = (float) options.outWidth / options.outHeight;
        if (ratio < 0.25f || ratio > 4f) {
            ToastUtil.showToast(context, ResIdsH.photoRatioError);
            return false;
        }
        return true;
    }

    /**
     * Paths come from StoragePaths.getPath, so StoragePaths.initRootPath must have set the root
     * first; otherwise the folders resolve against whatever rootPath holds.
     */
    public static void deleteEditorDirs() {
        String mosaic = StoragePaths.getPath("Mosaic");
        FileUtil.deleteFile(new File(mosaic));

        String crop = StoragePaths.getPath("Crop");
        FileUtil.deleteFile(new File(crop));

        String cutout = StoragePaths.getPath("Cutout");
        FileUtil.deleteFile(new File(cutout));
    }

    public static void setLayoutEnabled(LinearLayout layout, boolean enabled) {
        layout.setEnabled(enabled);
        // Dims a disabled layout to 40% opacity alongside setEnabled.
        layout.setAlpha(enabled ? 1.0f : 0.4f);
    }

    /**
     * Base dialog parameters with a white background rounded at 8dp and cancelable set; callers
     * fill in the title, button texts and listeners.
     */
    public static CommenMaterialDialog.MaterialParams createDialogBuilder(Context context) {
        CommenMaterialDialog.MaterialParams materialParams = CommenMaterialDialog.MaterialParams.createDefault(context);
        materialParams.background = DrawableUtils.createRoundRect(Color.WHITE, DensityUtil.dp2px(context, 8));
        materialParams.cancelable = true;
        return materialParams;
    }

    /**
     * Rebuilds the bar from scratch. Every element must be a FilterSet, and each item carries its
     * FilterSet type as its view tag. init() runs only after all items are added.
     */
    public static void initNavigation(Context context, NavigationLayout navigationLayout, List list) {
        navigationLayout.removeAllViews();
        int navWidth = DensityUtil.dp2px(context, 64);
        // Items default to 64dp wide. When all of them fit in the screen width minus 72dp, they
        // are widened to share that space evenly. An empty list skips the widening, since there
        // is nothing to share the space among. Otherwise the layout scrolls at 64dp.
        if (!list.isEmpty() && list.size() * navWidth < ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 72)) {
            // Example: on a 1080px screen at density 3, 64dp is 192px and 72dp is 216px, leaving
            // 864px. Four items need 768px, so each widens to 216px; five items need 960px and
            // stay at 192px.
            navWidth = (ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 72)) / list.size();
        }
        for (Object object: list) {
            FilterSet filterSet = (FilterSet) object;
            NavigationItem navigationItem = new NavigationItem(context);
            // -1 is MATCH_PARENT, so each item fills the bar's height.
            navigationItem.setLayoutParams(new LinearLayout.LayoutParams(navWidth, -1));
            navigationItem.init(filterSet.getIcon(), filterSet.getTitleRes());
            navigationItem.setTag(filterSet.getType());
            navigationLayout.addView(navigationItem);
        }
        navigationLayout.init();
    }

    /**
     * Same as initNavigation but shares the whole screen width, with no 72dp reserve. Three items
     * on a 1080px screen become 360px each. Integer division can leave a few pixels unused: 1080 /
     * 7 gives 154 with 2px left over.
     */
    public static void initNavigationFit(Context context, NavigationLayout navigationLayout, List list) {
        navigationLayout.removeAllViews();
        int navWidth = DensityUtil.dp2px(context, 64);
        if (!list.isEmpty() && list.size() * navWidth < ScreenUtil.getScreenWidth(context)) {
            navWidth = ScreenUtil.getScreenWidth(context) / list.size();
        }
        for (Object object: list) {
            FilterSet filterSet = (FilterSet) object;
            NavigationItem navigationItem = new NavigationItem(context);
            navigationItem.setLayoutParams(new LinearLayout.LayoutParams(navWidth, -1));
            navigationItem.init(filterSet.getIcon(), filterSet.getTitleRes());
            navigationItem.setTag(filterSet.getType());
            navigationLayout.addView(navigationItem);
        }
        navigationLayout.init();
    }

    /**
     * True only when the package with this id is installed, checked through the tracked
     * application's context.
     */
    public static boolean isBackgroundEraserEnabled() {
        return AppUtils.isAppInstalled(ActivityTracker.getInstance().getApplication(), "photo.editor.background.eraser");
    }

    /**
     * Maps each DataListBean to the local path of its download, with the file name derived from
     * the full remote URL. resType 0 places it under the background folder and 1 under the sticker
     * folder. Any other resType adds nothing, so the result is shorter than the input; elements of
     * any other type throw ClassCastException.
     */
    public static List buildResourcePaths(List beanList, String folder, int resType) {
        List list = new ArrayList();
        for (Object item : beanList) {
            ResourceBean.GroupBean.DataListBean dataListBean = (ResourceBean.GroupBean.DataListBean) item;
            String url = DownloadConfig.resourceBaseUrl + dataListBean.getUrl();
            switch (resType) {
                case 0:
                    list.add(DownloadConfig.bgPath + folder + "/" + DownloadManager.getFileName(url));
                    break;
                case 1:
                    list.add(DownloadConfig.STICKER_DIR + folder + "/" + DownloadManager.getFileName(url));
                    break;
            }
        }
        return list;
    }

    public static void openOrInstallApp(final AppCompatActivity context, final String appPackageName) {
        // Null when the package is not installed or has no launchable activity, which leads to the
        // install prompt instead.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (launchIntent != null) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
        else {
            CommenMaterialDialog.MaterialParams params = createDialogBuilder(context);
            params.title = context.getString(ResIdsH.appNotInstalled);
            params.negativeText = context.getString(ResIdsH.cancel);
            // Install is the neutral button: it opens the package's market page, then closes the
            // dialog. Cancel has no listener of its own.
            params.neutralText = context.getString(ResIdsH.install);
            params.neutralListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MarketUtil.openMarket(context, MarketUtil.getMarketUrl(appPackageName));
                    dialog.dismiss();
                }
            };
            CommenMaterialDialog.showCommenDialog(context, params);
        }
    }

    /**
     * Child 0 of the item must be an ImageView and child 1 a TextView. The lighting filter
     * multiplies each color channel by 0 and adds the chosen color, so the icon becomes a solid
     * silhouette in white or the theme color. The icon keeps its alpha.
     */
    public static void setTabSelected(Context context, LinearLayout item, boolean selected) {
        int color = Color.WHITE;
        if (selected) {
            color = ThemeColor.getColor(context, IdRes.recyclerId);
        }
        ImageView icon = (ImageView) item.getChildAt(0);
        TextView textView = (TextView) item.getChildAt(1);
        icon.setColorFilter(new LightingColorFilter(0, color));
        textView.setTextColor(color);
    }

    /**
     * Same child layout as setTabSelected, but SRC_IN tints the icon in the theme's selected or
     * default list color.
     */
    public static void setMenuSelected(Context context, BottomMenu bottomMenu, boolean selected) {
        ImageView icon = (ImageView) bottomMenu.getChildAt(0);
        TextView textView = (TextView) bottomMenu.getChildAt(1);
        int colorSelected = ThemeColor.getColor(context, IdRes.recyclerId);
        int colorDefault = ThemeColor.getColor(context, IdRes.listItemId);
        if (selected) {
            icon.setColorFilter(colorSelected, PorterDuff.Mode.SRC_IN);
            textView.setTextColor(colorSelected);
        }
        else {
            icon.setColorFilter(colorDefault, PorterDuff.Mode.SRC_IN);
            textView.setTextColor(colorDefault);
        }
    }

    /**
     * The message view exists only once the dialog is shown, so call this after show(), as
     * showMaxCountDialog does.
     */
    public static void setDialogMessageColor(AlertDialog dialog, Context context) {
        TextView textView = dialog.findViewById(android.R.id.message);
        textView.setTextColor(context.getResources().getColor(IdRes.tabLayoutId));
    }

    public static void setItem(LinearLayout layout, int iconResId, int stringResId) {
        bindItem(layout, iconResId, stringResId, null);
    }

    /**
     * The layout must contain views with the itemIcon and itemTitle ids. A null listener leaves
     * any existing click listener untouched.
     */
    public static void bindItem(LinearLayout layout, int iconResId, int stringResId, View.OnClickListener listener) {
        AppCompatImageView iconView = layout.findViewById(ResourceIdsGroupOne.itemIcon);
        iconView.setImageResource(iconResId);
        TextView titleView = layout.findViewById(ResourceIdsGroupOne.itemTitle);
        titleView.setText(stringResId);
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
    }

    /**
     * The limit of 25 is passed into the message format string. The confirm button has no listener
     * and just closes the dialog.
     */
    public static void showMaxCountDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(ResIdsH.maxCountTitle)
                .setMessage(context.getString(ResIdsH.maxCountMessage, 25))
                .setPositiveButton(ResIdsH.confirm, null)
                .show();
        setDialogMessageColor(dialog, context);
    }
}
