/*
 * Stores the editor's font catalogue in the font table of the FontDatabaseHelper database and
 * turns rows into FontEntity objects through readFromCursor, which also derives download, save and
 * unzip paths for non-local fonts. Readers such as getAllFonts and findFontByPath keep only fonts
 * that are local or whose download state is 3 with the unzip path on disk, and fall back to a
 * built-in NORMAL font. replaceFonts syncs the table with a new catalogue while keeping storage
 * fonts, and touchFont and updateFonts change sort order and rows in place. Every method that
 * opens the database calls release on the shared DatabaseHolder in a finally block.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.widget.library.ActivityTracker;
import com.widget.library.IoUtils;
import com.widget.library.ListUtils;
import com.widget.library.FileUtil;
import com.widget.library.LogUtil;

import app.download.DownloadConfig;
import app.download.DownloadManager;

import app.event.FontUpdateEvent;


import app.sqlite.DatabaseHolder;

import bus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontDao {
    public static final String TAG = "b";
    public static FontDao instance;
    /**
     * One holder per DAO wraps the font database helper, built from the application that
     * ActivityTracker returns when the DAO is first created.
     */
    public final DatabaseHolder dbHelper = new DatabaseHolder(new FontDatabaseHelper(ActivityTracker.getInstance().getApplication()));

    /**
     * Lazily creates the single instance; the second null check under the class lock stops two
     * threads that both saw null from each building one.
     */
    public static FontDao getInstance() {
        if (instance == null) {
            synchronized (FontDao.class) {
                if (instance == null) {
                    instance = new FontDao();
                }
            }
        }
        return instance;
    }

    /**
     * Fills the given entity from the current cursor row; the cursor must include font_path,
     * language, thumb_path and sort, or getColumnIndexOrThrow throws. Local fonts get no download,
     * save or unzip path, so those stay as the entity had them.
     */
    public static void readFromCursor(Cursor cursor, FontEntity fontEntity) {
        fontEntity.setFontPath(cursor.getString(cursor.getColumnIndexOrThrow("font_path")));
        fontEntity.setLanguage(cursor.getString(cursor.getColumnIndexOrThrow("language")));
        fontEntity.setThumbPath(cursor.getString(cursor.getColumnIndexOrThrow("thumb_path")));
        fontEntity.setSort(cursor.getLong(cursor.getColumnIndexOrThrow("sort")));
        if (!fontEntity.isLocalFont()) {
            // The download URL is the resource base URL followed by the stored font_path; save and
            // unzip paths sit in the download directory and are named from that URL's file name,
            // differing only in the flag passed to getFileName.
            fontEntity.setDownloadPath(DownloadConfig.resourceBaseUrl + fontEntity.getFontPath());
            fontEntity.setSavePath(DownloadConfig.downloadDir + FileUtil.getFileName(fontEntity.getDownloadPath(), true));
            fontEntity.setUnzipPath(DownloadConfig.downloadDir + FileUtil.getFileName(fontEntity.getDownloadPath(), false));
        }
    }

    /**
     * Leaves out _id so AUTOINCREMENT assigns it, and leaves out the derived download paths, which
     * readFromCursor rebuilds on each read.
     */
    public final ContentValues toContentValues(FontEntity fontEntity) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("font_path", fontEntity.getFontPath());
        contentValues.put("language", fontEntity.getLanguage());
        contentValues.put("thumb_path", fontEntity.getThumbPath());
        contentValues.put("sort", Long.valueOf(fontEntity.getSort()));
        return contentValues;
    }

    public void insertFont(FontEntity fontEntity) {
        try {
            // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE: a row with the same unique
            // font_path is deleted and the new one inserted, so the font gets a new _id. Failures
            // are only logged.
            this.dbHelper.getDatabase().insertWithOnConflict("font", null, toContentValues(fontEntity), 5);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            dbHelper.release();
        }
    }



    /**
     * Returns the first usable font, in ascending sort order, whose font_path contains path as a
     * substring; for example "abc" matches both "x/abc.zip" and "x/abcd.zip", and whichever sorts
     * first wins. With no match it returns a fresh local NORMAL font, never null.
     */
    public FontEntity findFontByPath(String path) {
        FontEntity fontEntity;
        Cursor cursor;
        List<FontEntity> fonts = new ArrayList<>();
        cursor = null;
        try {
            cursor = dbHelper.getDatabase().rawQuery("SELECT * FROM font ORDER BY [sort] ASC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    fontEntity = new FontEntity();
                    readFromCursor(cursor, fontEntity);
                    // A row counts as usable when its language is exactly "Local", or when its
                    // download state is 3 and its unzip path exists on disk; other rows are
                    // skipped.
                    if (fontEntity.getLanguage().equals("Local") || (DownloadManager.getDownloadState(fontEntity.getDownloadPath(), fontEntity.getSavePath()) == 3 && FileUtil.fileExists(fontEntity.getUnzipPath()))) {
                        fonts.add(fontEntity);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        // Matching runs after the cursor is closed and the database released, over the filtered
        // list only.
        for (int i = 0; i < fonts.size(); i++) {
            if (fonts.get(i).getFontPath().contains(path)) {
                return fonts.get(i);
            }
        }
        fontEntity = new FontEntity();
        fontEntity.setLanguage("Local");
        fontEntity.setFontPath("NORMAL");
        return fontEntity;
    }

    /**
     * Returns usable fonts in ascending sort order, testing locality with isLocalFont rather than
     * the language string; the list is never empty because a default NORMAL font with a bundled
     * asset thumbnail is added when nothing qualifies, including after an exception.
     */
    public List<FontEntity> getAllFonts() {
        List<FontEntity> fonts = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getDatabase().rawQuery("SELECT * FROM font ORDER BY [sort] ASC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FontEntity fontEntity = new FontEntity();
                    readFromCursor(cursor, fontEntity);
                    if (fontEntity.isLocalFont() || (DownloadManager.getDownloadState(fontEntity.getDownloadPath(), fontEntity.getSavePath()) == 3 && FileUtil.fileExists(fontEntity.getUnzipPath()))) {
                        fonts.add(fontEntity);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        if (fonts.isEmpty()) {
            FontEntity defaultFont = new FontEntity();
            defaultFont.setFontPath("NORMAL");
            defaultFont.setLanguage("Local");
            defaultFont.setSort(0L);
            defaultFont.setThumbPath("file:///android_asset/font/thumb/local_0.png");
            fonts.add(defaultFont);
        }
        return fonts;
    }

    /**
     * Starts from the default NORMAL font and overwrites it from each row whose thumb_path equals
     * the argument; with no match the default is returned, and with several matches the last row
     * read wins.
     */
    public FontEntity getFontByThumbPath(String thumbPath) {
        FontEntity fontEntity = new FontEntity();
        fontEntity.setFontPath("NORMAL");
        fontEntity.setLanguage("Local");
        fontEntity.setSort(0L);
        fontEntity.setThumbPath("file:///android_asset/font/thumb/local_0.png");
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getDatabase().rawQuery(" SELECT * FROM font WHERE thumb_path = ? ", new String[]{thumbPath});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    readFromCursor(cursor, fontEntity);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
            this.dbHelper.release();
        }
        return fontEntity;
    }

    /**
     * Groups every non-"Local" row by language: the map finds an existing group, the list keeps
     * groups in the order their language first appears. The query has no ORDER BY, so both group
     * and font order follow the order SQLite returns rows.
     */
    public List<FontEntityGroup> getFontGroups() {
        List<FontEntityGroup> groups = new ArrayList<>();
        HashMap groupsByLanguage = new HashMap();
        Cursor cursor = null;
        try {
            cursor = this.dbHelper.getDatabase().rawQuery(" SELECT * FROM font where language != ?", new String[]{"Local"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    FontEntity fontEntity = new FontEntity();
                    readFromCursor(cursor, fontEntity);
                    FontEntityGroup fontEntityGroup = (FontEntityGroup) groupsByLanguage.get(fontEntity.getLanguage());
                    if (fontEntityGroup == null) {
                        fontEntityGroup = new FontEntityGroup();
                        fontEntityGroup.setName(fontEntity.getLanguage());
                        // A group's local flag is taken from its first font only.
                        fontEntityGroup.setLocal(fontEntity.isLocalFont());
                        groups.add(fontEntityGroup);
                        groupsByLanguage.put(fontEntity.getLanguage(), fontEntityGroup);
                    }
                    fontEntityGroup.getFonts().add(fontEntity);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
            this.dbHelper.release();
        }
        return groups;
    }

    public void replaceFonts(List<FontEntity> list) {
        // An empty or null list returns at once and leaves the table untouched.
        if (ListUtils.getSize(list) == 0) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getDatabase();
        try {
            database.beginTransaction();
            List<FontEntity> storageFonts = new ArrayList<>();
            List<String> storedKeys = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Rows are read in _id order so the index in each key reflects insertion order;
                // storage fonts are set aside and kept out of the comparison.
                cursor = database.query("font", null, null, null, null, null, "_id ASC");
                if (cursor != null) {
                    int index = 0;
                    while (cursor.moveToNext()) {
                        FontEntity fontEntity = new FontEntity();
                        readFromCursor(cursor, fontEntity);
                        if (fontEntity.isStorageFont()) {
                            storageFonts.add(fontEntity);
                        } else {
                            // A key holds position, font_path and thumb_path only, so a change of
                            // language or sort alone does not trigger a rewrite. Example: stored a
                            // then b give "0/a/ta", "1/b/tb"; a new list b then a starts with
                            // "0/b/tb", so the lists differ.
                            storedKeys.add(index + "/" + fontEntity.getFontPath() + "/" + fontEntity.getThumbPath());
                            index++;
                        }
                    }
                }
            } finally {
                IoUtils.closeQuietly(cursor);
            }
            // The table is only rewritten when the given fonts differ from the stored ones
            List<String> newKeys = new ArrayList<>();
            int i = 0;
            for (FontEntity fontEntity : list) {
                newKeys.add(i + "/" + fontEntity.getFontPath() + "/" + fontEntity.getThumbPath());
                i++;
            }
            if (!ListUtils.isEqual(storedKeys, newKeys)) {
                // The rewrite deletes everything, inserts the new list in order and then
                // re-inserts the set-aside storage fonts, so they follow the new list in _id
                // order.
                database.delete("font", null, null);
                for (FontEntity fontEntity : list) {
                    database.insert("font", null, toContentValues(fontEntity));
                }
                for (FontEntity storageFont : storageFonts) {
                    database.insert("font", null, toContentValues(storageFont));
                }
                // The event is posted inside the transaction, before setTransactionSuccessful and
                // endTransaction commit the changes.
                EventBus.getDefault().post(new FontUpdateEvent());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            // Without setTransactionSuccessful, as after an exception, endTransaction rolls back
            // the delete and all inserts.
            if (database != null) {
                database.endTransaction();
            }
            this.dbHelper.release();
        }
    }

    /**
     * Moves every font whose font_path ends with the file name of fontPath to the front by giving
     * it a negative sort value; the LIKE pattern has a leading % only.
     */
    public void touchFont(String fontPath) {
        String fileName = FileUtil.getFileName(fontPath, true);
        SQLiteDatabase database = dbHelper.getDatabase();

        try {
            // Later touches give smaller values: touched at 1000 ms the sort is -1000, at 2000 ms
            // it is -2000, so the later font comes first under ORDER BY sort ASC.
            long sort = -System.currentTimeMillis();
            // The smallest sort value puts the font at the front of the list
            database.execSQL("update font set sort=? where font_path like ?",
                    new Object[]{sort, "%" + fileName});
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            dbHelper.release();
        }
    }

    /**
     * Rows are matched by font_path, which is unique, and all four stored columns are overwritten;
     * a font with no row updates nothing and is not inserted. One failure skips
     * setTransactionSuccessful, so the whole batch rolls back.
     */
    public void updateFonts(List<FontEntity> fontEntities) {
        if (ListUtils.isEmpty(fontEntities)) {
            return;
        }
        // 将 SQLiteDatabase 声明在 try-catch 块的外部
        SQLiteDatabase database = this.dbHelper.getDatabase();
        try {
            database.beginTransaction();
            for (FontEntity fontEntity : fontEntities) {
                database.update("font", toContentValues(fontEntity), "[font_path] = ?", new String[]{fontEntity.getFontPath()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            // SQLiteDatabase 不为空时调用 endTransaction
            if (database != null) {
                database.endTransaction();
            }
            // 释放 SQLiteOpenHelper
            this.dbHelper.release();
        }
    }
}
