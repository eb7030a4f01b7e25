/*
 * Folder browser that lets the user pick a storage directory. It opens on the readable, non-hidden
 * subfolders of external storage, and tapping a row descends into it. Each move pushes the place
 * being left onto oldPaths and the list's scroll position onto mListStates; back pops them to
 * return. A breadcrumb bar built by setDirLayoutText jumps to any ancestor, and each jump is also
 * pushed as a back step. Ticking a row's check box asks for confirmation, then stores the path in
 * AppSettings, sets result code 1 and finishes.
 */
package com.prisario.backgrounderaser.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import app.editor.AppSettings;
import app.editor.StoragePaths;
import app.res2.ResDrawable;
import app.res2.ResId;
import app.res2.ResString;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.DensityUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class SelectFolderActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {
    private LinearLayout mDirLayout;
    /**
     * The rows on screen. The adapter reads this list directly, so it is refilled in place and
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<File> mList = new ArrayList<>();
    /**
     * Top-level folders gathered once by initData; unlike other listings they are kept in
     * listFiles order, not sorted.
     */
    private ArrayList<File> defaultList = new ArrayList<>();
    private ListView mListView;
    /**
     * Scroll positions saved before each navigation, keyed by the size of oldPaths at that moment.
     */
    private SparseArray<ScrollState> mListStates = new SparseArray<ScrollState>();

    /**
     * Also empties the back history, so the browser always starts at the top level with nothing to
     * go back to.
     */
    private void initData() {
        oldPaths.clear();
        defaultList.clear();
        File file = Environment.getExternalStorageDirectory();
        if (file.exists() && file.canRead() && file.isDirectory()) {
            File[] paths = file.listFiles(filter);
            Collections.addAll(defaultList, paths);
        }
    }

    /**
     * The breadcrumb updates first even if the folder can't be read; the rows are replaced only
     * for a readable directory.
     */
    private void onDirChanged(String absolutePath) {
        setDirLayoutText(absolutePath);

        File root = new File(absolutePath);
        if (root.exists() && root.canRead() && root.isDirectory()) {
            File[] files = root.listFiles(filter);
            mList.clear();
            if ((files != null)) {
                mList.addAll(Arrays.asList(files));
            }
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
            Collections.sort(mList, comparator);
            // Re-enables row taps that onItemClick blocked.
            isDirLoaded = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the cached top-level list under the StoragePaths.externalStorageRoot breadcrumb and
     * drops all saved scroll positions.
     */
    private void setFirstDir() {
        mList.clear();
        mList.addAll(defaultList);
        adapter.notifyDataSetChanged();
        setDirLayoutText(StoragePaths.externalStorageRoot);
        mListStates.clear();
    }

    /**
     * Plain files are never accepted, so every row is a folder that can be entered.
     */
    private FileFilter filter = new FileFilter() {
        // 过滤文件
        @Override
        public boolean accept(File file) {
            return file.exists()
                    && file.canRead()
                    && !file.isHidden()
                    && file.isDirectory();
        }
    };
    private Comparator<File> comparator = new Comparator<File>() {

        @Override
        public int compare(File arg0, File arg1) {
            return compareByName(arg0, arg1);
        }

        public int compareByName(File arg0, File arg1) {
            return arg0.getName().compareTo(arg1.getName());
        }
    };
    private Toolbar tb;
    private FileAdapter adapter;

    @Override
    public void bindView(View rootView,
                         Bundle savedInstanceState) {

        tb = findViewById(ResId.folder_toolbar);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDirLayout = findViewById(ResId.dir_layout);
        mListView = findViewById(ResId.folder_list_view);
        // The adapter must exist before setFirstDir runs, since that calls notifyDataSetChanged on
        // it.
        adapter = new FileAdapter();
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);
        // initData fills defaultList, which setFirstDir then copies, so this order is required.
        initData();
        setFirstDir();
    }

    @Override
    public int getLayoutId() {
        return ResString.activity_select_folder;
    }

    private ArrayList<String> oldPaths = new ArrayList<>();

    /**
     * Blocks a second row tap until onDirChanged has loaded the folder from the first.
     */
    private boolean isDirLoaded = true;

    @Override
    public void onBackPressed() {
        // With no history left, default back handling finishes the screen.
        if (oldPaths.isEmpty()) {
            super.onBackPressed();
        } else {
            int index = oldPaths.size();
            String path = oldPaths.remove(oldPaths.size() - 1);
            // "/storage" is handled specially: instead of listing it, the list holds just the
            // external storage directory.
            if ("/storage".equals(path)) {
                mList.clear();
                mList.add(Environment.getExternalStorageDirectory());
                setDirLayoutText(path);
                adapter.notifyDataSetChanged();
            } else {
                onDirChanged(path);
            }

            // Any scroll state stored under the pre-pop history size is consumed here and restored
            // if found.
            ScrollState s = mListStates.get(index, null);
            mListStates.delete(index);
            if (s != null) {
                mListView.setSelectionFromTop(s.position, s.offset);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File file = adapter.getItem(position);
        if (file.isDirectory()) {
            if (isDirLoaded) {
                isDirLoaded = false;
                ScrollState s = new ScrollState();
                s.position = mListView.getFirstVisiblePosition();
                View c = mListView.getChildAt(0);
                // The top of the first visible child, 0 when the list is empty; with position,
                // this lets setSelectionFromTop restore the exact scroll.
                s.offset = (c == null) ? 0 : c.getTop();
                mListStates.put(oldPaths.size(), s);
                // Pushes "/storage" when no storage root is known, otherwise the tapped folder's
                // parent, which is the folder currently shown.
                oldPaths.add(TextUtils.isEmpty(StoragePaths.externalStorageRoot) ? "/storage" : file.getParentFile().getAbsolutePath());
                onDirChanged(file.getAbsolutePath());
            }
        }
    }

    /**
     * Builds one clickable crumb per path segment and tags each with that segment's absolute path.
     * Example: "/storage/emulated/0" gives labels "/storage ", "/emulated ", "/0 " tagged
     * "/storage", "/storage/emulated" and "/storage/emulated/0". The path must start with '/',
     * which substring(1) strips before splitting.
     */
    public void setDirLayoutText(String absolutePath) {

        mDirLayout.removeAllViews();
        String[] dirs = absolutePath.substring(1).split("/");

        String[] dirPaths = new String[dirs.length];
        dirPaths[dirPaths.length - 1] = absolutePath;
        // Fills dirPaths from the end: each step takes the parent of the entry after it, so index
        // 0 ends as the shortest ancestor.
        for (int i = 0; i < dirs.length - 1; i++) {
            File file = new File(dirPaths[dirs.length - 1 - i]);
            dirPaths[dirs.length - 2 - i] = file.getParentFile().getAbsolutePath();
        }

        for (int i = 0; i < dirs.length; i++) {
            TextView textView = new TextView(this);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            textView.setText("/".concat(dirs[i]).concat(" "));
            textView.setTag(dirPaths[i]);
            textView.setMaxWidth(DensityUtil.dp2px(this, 120.0F));
            textView.setSingleLine();
            int padding = DensityUtil.dp2px(this, 8.0F);
            textView.setPadding(0, padding, 0, padding);
            textView.setBackgroundResource(ResDrawable.dir_item_background);
            // Saves scroll and pushes the path shown when these crumbs were built, so back returns
            // to it from the crumb's target.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = (String) v.getTag();

                    ScrollState scrollState = new ScrollState();
                    scrollState.position = mListView.getFirstVisiblePosition();
                    View c = mListView.getChildAt(0);
                    scrollState.offset = (c == null) ? 0 : c.getTop();
                    mListStates.put(oldPaths.size(), scrollState);
                    oldPaths.add(absolutePath);
                    if ("/storage".equals(tag)) {
                        mList.clear();
                        mList.add(Environment.getExternalStorageDirectory());
                        setDirLayoutText(tag);
                        adapter.notifyDataSetChanged();
                    } else {
                        onDirChanged(tag);
                    }

                }
            });
            mDirLayout.addView(textView);
        }
    }


    /**
     * Serves mList to the list view; row ids are just positions.
     */
    public class FileAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            return mList.size();
        }

        @Override
        public File getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (null == convertView) {
                convertView = getLayoutInflater().inflate(ResString.item_folder, null);
                viewHolder = new ViewHolder();
                viewHolder.name = convertView.findViewById(ResId.folder_name);
                viewHolder.checkBox = convertView.findViewById(ResId.folder_check_box);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            File file = getItem(position);
            viewHolder.name.setText(file.getName());
            // Reattached on every bind because rows are recycled. The position is read at click
            // time, so the dialog shows the path for that row.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SelectFolderActivity.this);
                    final String path = getItem(position).getAbsolutePath();
                    builder.setMessage(path);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int arg1) {
                            AppSettings.getInstance().setStoragePath(path);
                            // Result code 1 tells the caller a path was saved; the setting is
                            // stored before finishing.
                            setResult(1);
                            finish();
                        }
                    });
                    // Cancelling unticks the box so the row doesn't show an unconfirmed choice.
                    builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AppCompatCheckBox) v).setChecked(false);
                        }
                    });
                    // Not cancelable, so one of the two buttons must be pressed and the check box
                    // is always reset or acted on.
                    builder.setCancelable(false);
                    builder.show();
                }


            });

            return convertView;
        }

        public class ViewHolder {
            public TextView name;
            public AppCompatCheckBox checkBox;
        }
    }

    /**
     * First visible row index and that row's top offset in pixels; only this class can create one.
     */
    public static final class ScrollState {
        public int position;
        public int offset;

        private ScrollState() {
        }
    }
}
