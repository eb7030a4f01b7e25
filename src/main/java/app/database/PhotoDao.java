/*
 * Keeps a cached list of gallery photos in the photo table and builds album lists from it.
 * readPhoto and toContentValues map rows to and from Photo objects, including the stored _id;
 * batch writes run in one transaction, and inserts replace rows with the same _data path. Reads
 * skip photos flagged with is_error 1 except when getAllPhotos is called with check false.
 * getAlbums groups photos by bucket and adds pseudo-albums with negative bucket ids. Every method
 * that opens the database releases the shared DatabaseHolder in a finally block.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.photoeditor.entity.Album;
import com.prisario.photoeditor.entity.Photo;
import com.widget.library.ActivityTracker;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;

import util.AppUtils;
import com.widget.library.ListUtils;

import app.sqlite.DatabaseHolder;

import app.res.ResIdsH;

import app.image.ImageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoDao {
    public static final String TAG = "d";
    public static PhotoDao instance;
    public final DatabaseHolder dbHelper = new DatabaseHolder(new PhotoDatabaseHelper(ActivityTracker.getInstance().getApplication()));

    public static PhotoDao getInstance() {
        if (instance == null) {
            synchronized (PhotoDao.class) {
                if (instance == null) {
                    instance = new PhotoDao();
                }
            }
        }
        return instance;
    }

    /**
     * Reads one row into a new Photo; every listed column must be in the cursor or
     * getColumnIndexOrThrow throws.
     */
    public static Photo readPhoto(Cursor cursor) {
        long position = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        String newPath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        long newPosition = cursor.getLong(cursor.getColumnIndexOrThrow("date_taken"));
        long lastModify = cursor.getLong(cursor.getColumnIndexOrThrow("last_modify"));
        long bucketId = cursor.getLong(cursor.getColumnIndexOrThrow("bucket_id"));
        String bucketName = cursor.getString(cursor.getColumnIndexOrThrow("bucket_name"));
        int isError = cursor.getInt(cursor.getColumnIndexOrThrow("is_error"));
        Photo photo = new Photo();
        photo.setId(position);
        photo.setData(newPath);
        photo.setDateTaken(newPosition);
        photo.setLastModify(lastModify);
        photo.setBucketId(bucketId);
        photo.setBucketName(bucketName);
        photo.setIsError(isError);
        return photo;
    }

    /**
     * Deletes all rows in one transaction; an exception is logged and the delete rolls back.
     */
    public void clearPhotos() {
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getDatabase();
            database.beginTransaction();
            database.delete("photo", null, null);
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            this.dbHelper.release();
        }
    }


    /**
     * Unlike the font DAO this writes _id explicitly, since the photo table's _id is a plain
     * column with default 0 rather than a generated key.
     */
    public final ContentValues toContentValues(Photo photo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", Long.valueOf(photo.getId()));
        contentValues.put("_data", photo.getData());
        contentValues.put("date_taken", Long.valueOf(photo.getDateTaken()));
        contentValues.put("last_modify", Long.valueOf(photo.getLastModify()));
        contentValues.put("bucket_id", Long.valueOf(photo.getBucketId()));
        contentValues.put("bucket_name", photo.getBucketName());
        contentValues.put("is_error", photo.getIsError());
        return contentValues;
    }

    /**
     * Deletes by _data path, one statement per photo, all in one transaction; a null list throws
     * inside the try, is logged, and nothing is committed.
     */
    public void deletePhotos(List<Photo> list) {
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getDatabase();
            database.beginTransaction();
            for (Photo photo : list) {
                database.delete("photo", "_data = ?", new String[]{photo.getData()});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            this.dbHelper.release();
        }
    }

    public void insertPhoto(Photo photo) {
        try {
            // Conflict algorithm 5 is CONFLICT_REPLACE: a photo whose _data already exists
            // replaces the old row.
            this.dbHelper.getDatabase().insertWithOnConflict("photo", null, toContentValues(photo), 5);
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            this.dbHelper.release();
        }
    }

    public void insertPhotos(List<Photo> list) {
        // Empty or null lists return before touching the database; one failed insert rolls back
        // the whole batch.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getDatabase();
            database.beginTransaction();
            for (Photo photo : list) {
                database.insertWithOnConflict("photo", null, toContentValues(photo), 5);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
            this.dbHelper.release();
        }
    }

    /**
     * Builds the album list in this order: All (-100), camera albums, screenshot albums, download
     * albums, then Google Photos (-101) and Other (-102) when added, then all remaining albums
     * sorted by name. Example: buckets Camera, Trips and Art give All, Camera, [Google Photos],
     * [Other], Art, Trips.
     */
    public List<Album> getAlbums() {
        List<Album> otherAlbums = new ArrayList<>();
        List<Album> cameraAlbums = new ArrayList<>();
        List<Album> screenshotAlbums = new ArrayList<>();
        List<Album> downloadAlbums = new ArrayList<>();
        Cursor cursor = null;
        Album album = null;
        try {
            // Sorting by bucket_id keeps each bucket's rows together, and date_taken DESC makes
            // the first row of a bucket its newest photo, whose path becomes the album's
            // bucketPath.
            cursor = dbHelper.getDatabase().rawQuery("SELECT * FROM photo ORDER BY [bucket_id] DESC , [date_taken] DESC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Photo photo = readPhoto(cursor);
                    // Photos with is_error 1 are not counted and cannot start an album.
                    if (photo.getIsError() != 1) {
                        if (album == null) {
                            Album firstAlbum = new Album();
                            firstAlbum.setBucketId(photo.getBucketId());
                            firstAlbum.setBucketDisplayName(photo.getBucketName());
                            firstAlbum.setBucketPath(photo.getData());
                            firstAlbum.setCount(firstAlbum.getCount() + 1);
                            album = firstAlbum;
                        } else {
                            // The same bucket as the open album adds one to its count; a new
                            // bucket files the open album by its name, compared
                            // case-insensitively, and opens a new one from this photo.
                            if (album.getBucketId() == photo.getBucketId()) {
                                album.setCount(album.getCount() + 1);
                            } else {
                                if (album.getBucketDisplayName().equalsIgnoreCase("camera")) {
                                    cameraAlbums.add(album);
                                } else if (album.getBucketDisplayName().equalsIgnoreCase("screenshots")) {
                                    screenshotAlbums.add(album);
                                } else if (album.getBucketDisplayName().equalsIgnoreCase("download")) {
                                    downloadAlbums.add(album);
                                } else {
                                    otherAlbums.add(album);
                                }
                                album = new Album();
                                album.setBucketId(photo.getBucketId());
                                album.setBucketDisplayName(photo.getBucketName());
                                album.setBucketPath(photo.getData());
                                album.setCount(album.getCount() + 1);
                            }
                        }
                    }
                }
                // The last open album is never filed inside the loop, so it is filed here.
                if (album != null) {
                    if (album.getBucketDisplayName().equalsIgnoreCase("camera")) {
                        cameraAlbums.add(album);
                    } else if (album.getBucketDisplayName().equalsIgnoreCase("screenshots")) {
                        screenshotAlbums.add(album);
                    } else if (album.getBucketDisplayName().equalsIgnoreCase("download")) {
                        downloadAlbums.add(album);
                    } else {
                        otherAlbums.add(album);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }

        // Only the general albums are name-sorted; camera, screenshot and download albums keep the
        // bucket_id DESC order from the query.
        Collections.sort(otherAlbums, new AlbumNameComparator());
        // The pseudo-albums are inserted at index 0, Other first and Google Photos after it, so
        // Google Photos ends up ahead of Other.
        if (!ImageUtil.hasFlag(ActivityTracker.getInstance().getApplication(), 1)) {
            Album extraAlbum = new Album();
            extraAlbum.setBucketId(-102L);
            extraAlbum.setBucketDisplayName(ActivityTracker.getInstance().getApplication().getString(ResIdsH.albumOther));
            otherAlbums.add(0, extraAlbum);
            if (AppUtils.isAppInstalled(ActivityTracker.getInstance().getApplication(), "com.google.android.apps.photos")) {
                Album googlePhotosAlbum = new Album();
                googlePhotosAlbum.setBucketId(-101L);
                googlePhotosAlbum.setBucketDisplayName(ActivityTracker.getInstance().getApplication().getString(ResIdsH.albumGooglePhotos));
                otherAlbums.add(0, googlePhotosAlbum);
            }
        }
        // Each addAll at index 0 goes in front of the previous one, giving camera, screenshots,
        // download in the final list.
        otherAlbums.addAll(0, downloadAlbums);
        otherAlbums.addAll(0, screenshotAlbums);
        otherAlbums.addAll(0, cameraAlbums);
        Album allAlbum = new Album();
        allAlbum.setBucketId(-100L);
        allAlbum.setBucketDisplayName(ActivityTracker.getInstance().getApplication().getString(ResIdsH.albumAll));
        otherAlbums.add(0, allAlbum);
        return otherAlbums;
    }

    /**
     * Orders albums by display name ignoring case, mapping the result to -1, 0 or 1.
     */
    class AlbumNameComparator implements Comparator {
        AlbumNameComparator() {
        }

        private int compareAlbums(Album rec1, Album rec2) {
            String name1 = rec1.getBucketDisplayName();
            String name2 = rec2.getBucketDisplayName();
            if (name1.compareToIgnoreCase(name2) < 0) {
                return -1;
            }
            return name1.compareToIgnoreCase(name2) == 0 ? 0 : 1;
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareAlbums((Album) obj, (Album) obj2);
        }
    }


    /**
     * Returns all photos newest first by date_taken; with check true photos whose is_error is 1
     * are dropped, with check false every row is returned.
     */
    public List<Photo> getAllPhotos(boolean check) {
        List<Photo> photos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = dbHelper.getDatabase().rawQuery("SELECT * FROM photo ORDER BY [date_taken] DESC", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Photo photo = readPhoto(cursor);
                    if (!check || photo.getIsError() != 1) {
                        photos.add(photo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        return photos;
    }

    public List<Photo> getPhotosInAlbum(Album album) {
        List<Photo> photos = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The bucket id is bound as a string; SQLite applies the INTEGER affinity of bucket_id
            // to it before comparing, so numeric ids match.
            cursor = dbHelper.getDatabase().rawQuery("SELECT * FROM photo WHERE bucket_id = ? ORDER BY [date_taken] DESC", new String[]{String.valueOf(album.getBucketId())});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Photo photo = readPhoto(cursor);
                    if (photo.getIsError() != 1) {
                        photos.add(photo);
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        } finally {
            IoUtils.closeQuietly(cursor);
            dbHelper.release();
        }
        return photos;
    }
}
