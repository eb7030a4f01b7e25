/*
 * FileProvider subclass that turns failures into quiet defaults. Attaching, delete, getType,
 * openFile and query each catch any exception, print its stack trace only when LogUtil.debug is
 * on, and then return 0, a generic binary type or null. insert and update never call the parent
 * and return null and 0, so no row is ever added or changed through them.
 */
package com.widget.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
    @Override
    public void attachInfo(@NonNull Context context, @NonNull ProviderInfo info) {
        // A failed attach is swallowed, so the provider stays in place and its later calls fall
        // back to their defaults whenever the parent throws.
        try {
            super.attachInfo(context, info);
        } catch (Exception ex) {
            if (LogUtil.debug) ex.printStackTrace();
        }
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        try {
            return super.delete(uri, selection, selectionArgs);
        } catch (Exception ex) {
            if (LogUtil.debug) ex.printStackTrace();
        }
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        try {
            return super.getType(uri);
        } catch (Exception ex) {
            if (LogUtil.debug) ex.printStackTrace();
        }
        // Callers cannot tell a failed lookup from a real binary file, as both give
        // application/octet-stream.
        return "application/octet-stream";
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Nullable
    @Override
    public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) {
        try {
            return super.openFile(uri, mode);
        } catch (Exception ex) {
            if (LogUtil.debug) ex.printStackTrace();
        }
        // Null tells the caller the file could not be opened, in place of the parent's exception.
        return null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable Bundle queryArgs, @Nullable CancellationSignal cancellationSignal) {
        try {
            return super.query(uri, projection, queryArgs, cancellationSignal);
        } catch (Exception ex) {
            if (LogUtil.debug) ex.printStackTrace();
        }
        // A failed query returns null, not an empty cursor, so callers must check for null.
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

}
