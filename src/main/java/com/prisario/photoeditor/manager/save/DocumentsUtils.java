/*
 * Decides whether paths on removable storage can be written directly, or only through a document
 * tree the user granted via the Storage Access Framework. The removable roots are every storage
 * volume after the first, cached in a static list. The granted tree id is kept in shared
 * preferences under "key_document_uri", written by parseAndSaveTreeUri and read by getDocumentUri.
 * findDocumentFile maps a File under a root to a DocumentFile by walking the granted tree,
 * creating missing entries as it goes. The permission check, delete and output stream helpers all
 * rely on that lookup. showGrantDialog starts the tree picker with request code 8000, and the
 * calling activity must pass the returned uri to parseAndSaveTreeUri.
 */
package com.prisario.photoeditor.manager.save;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import app.res.IdRes;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.widget.library.ActivityTracker;
import com.widget.library.FileUtil;
import com.widget.library.IoUtils;
import com.widget.library.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DocumentsUtils {
  /**
   * Created lazily by getDocumentUri or saveDocumentUri from the tracked application, and shared
   * by both.
   */
  public static SharedPreferences preferences;
  /**
   * Filled once and reused. Once non-empty it is never rebuilt, so volumes mounted later are not
   * seen.
   */
  public static final List<String> storageRoots = new ArrayList<String>();

  /**
   * Inside a removable root, permission is needed when the tree lookup fails. Elsewhere, plain
   * File.canWrite decides. Because the lookup creates missing entries, calling this on a new path
   * under a granted tree can create that file or folder.
   */
  public static boolean needsPermission(final Context context, final String path) {
    if (TextUtils.isEmpty((CharSequence)path)) {
      return false;
    }
    final File file = new File(path);
    if (isInStorageRoot(context, file)) {
      final DocumentFile documentFile =
          findDocumentFile(context, file, file.isDirectory());
      return documentFile == null || !documentFile.exists();
    }
    return !file.canWrite();
  }

  /**
   * True only for files under a removable root whose DocumentFile resolves and exists. Files on
   * primary storage always give false.
   */
  public static boolean hasDocumentAccess(final Context context, final File file) {
    if (file == null) {
      return false;
    }
    if (isInStorageRoot(context, file)) {
      final DocumentFile documentFile =
          findDocumentFile(context, file, file.isDirectory());
      if (documentFile != null && documentFile.exists()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Deletes only through the document tree. Files outside the removable roots, or not found in the
   * tree, are left alone.
   */
  public static void deleteDocumentFile(final Context context, final File file) {
    if (file != null) {
      if (isInStorageRoot(context, file)) {
        final DocumentFile documentFile =
            findDocumentFile(context, file, file.isDirectory());
        if (documentFile != null && documentFile.exists()) {
          documentFile.delete();
        }
      }
    }
  }

  /**
   * Returns null when the file is under a root but not reachable through the grant, or when
   * opening fails. The caller owns closing any stream it gets.
   */
  public static OutputStream openOutputStream2(final Context context, final File file) {
    OutputStream outputStream = null;
    try {
      if (isInStorageRoot(context, file)) {
        // Passing false means a missing last path segment is created as a file rather than a
        // folder.
        final DocumentFile documentFile = findDocumentFile(context, file, false);
        if (documentFile != null && documentFile.exists()) {
          outputStream =
              context.getContentResolver().openOutputStream(documentFile.getUri());
        }
      }
      else {
        outputStream = new FileOutputStream(file);
      }
    }
    catch (FileNotFoundException ex) {
      ((Throwable)ex).printStackTrace();
    }
    return outputStream;
  }

  // Walks the granted tree down to the file, creating missing directories and the file itself.
  public static DocumentFile findDocumentFile(
      final Context context, final File file, final boolean newFileAsDir) {
    // Without a matching root there is no tree to walk, so null is returned.
    final String storageRoot = getStorageRoot(context, file);
    if (storageRoot == null) {
      return null;
    }
    boolean isRoot;
    String relativePath;
    try {
      final String canonicalPath = file.getCanonicalPath();
      if (!storageRoot.equals(canonicalPath)) {
        // Example: root "/storage/sdcard1" and path "/storage/sdcard1/DCIM/a.jpg" give the
        // relative path "DCIM/a.jpg". The +1 skips the separating slash.
        relativePath = canonicalPath.substring(storageRoot.length() + 1);
        isRoot = false;
      }
      else {
        relativePath = null;
        isRoot = true;
      }
    }
    catch (IOException ex) {
      return null;
    }
    catch (Exception ex) {
      relativePath = null;
      isRoot = true;
    }
    final String documentUri = getDocumentUri();
    Uri parse = null;
    // With no saved grant there is no tree to open, so the lookup ends with null.
    if (documentUri != null) {
      parse = Uri.parse("content://com.android.externalstorage.documents/tree/"
          + documentUri);
    }
    if (parse == null) {
      return null;
    }
    final DocumentFile fromTreeUri = DocumentFile.fromTreeUri(context, parse);
    if (fromTreeUri == null) {
      return null;
    }
    // The root is returned without the exists check done for deeper paths.
    if (isRoot) {
      return fromTreeUri;
    }
    if (!fromTreeUri.exists()) {
      return null;
    }
    DocumentFile documentFile = fromTreeUri;
    final String[] split = relativePath.split("/");
    // Each segment is looked up in the current folder. A missing segment is created, so the walk
    // can continue one level deeper.
    for (int i = 0; i < split.length; ++i) {
      final DocumentFile documentFile2 = documentFile;
      if (documentFile2 == null) {
        return null;
      }
      final DocumentFile file2 = documentFile2.findFile(split[i]);
      if (file2 == null) {
        // Only the last segment becomes a file, with MIME type "image", unless newFileAsDir is
        // set. If a create call returns null, the next iteration returns null; on the last segment
        // the null is returned directly.
        documentFile = ((i >= split.length - 1 && !newFileAsDir)
                ? documentFile2.createFile("image", split[i])
                : documentFile2.createDirectory(split[i]));
      }
      else {
        documentFile = file2;
      }
    }
    return documentFile;
  }

  /**
   * Reads the provider's display name column. An empty or failed query falls back to the current
   * time in milliseconds plus ".tmp", for example "1700000000000.tmp".
   */
  public static String queryDisplayName(final Context context, final Uri uri) {
    Cursor cursor = null;
    String displayName = null;
    final String[] projection = { "_display_name" };
    try {
      cursor = context.getContentResolver().query(uri, projection, (String)null,
          (String[])null, (String)null);
      if (cursor != null && cursor.moveToFirst()) {
        displayName = cursor.getString(cursor.getColumnIndexOrThrow("_display_name"));
      }
    }
    catch (Exception ex) {
      if (LogUtil.debug) {
        ((Throwable)ex).printStackTrace();
      }
    }
    finally {
      // The cursor is closed whether or not the query threw.
      IoUtils.closeQuietly(cursor);
    }
    return TextUtils.isEmpty((CharSequence)displayName)
        ? (System.currentTimeMillis() + ".tmp")
        : displayName;
  }

  /**
   * Returns only the stored tree id, not a full uri. findDocumentFile prefixes it with the
   * external storage tree base before use. Null means no grant has been saved.
   */
  public static String getDocumentUri() {
    if (DocumentsUtils.preferences == null) {
      DocumentsUtils.preferences = ActivityTracker.getInstance()
          .getApplication()
          .getSharedPreferences("my_preference", 0);
    }
    return DocumentsUtils.preferences.getString("key_document_uri",
        (String)null);
  }

  /**
   * The first root whose string is a prefix of the canonical path wins. The match is by
   * characters, not by path segment.
   */
  public static String getStorageRoot(final Context context, final File file) {
    final List<String> storageRoots = getStorageRoots(context);
    try {
      final String canonicalPath = file.getCanonicalPath();
      for (final String s : storageRoots) {
        if (canonicalPath.startsWith(s)) {
          return s;
        }
      }
    }
    catch (IOException ex) {
      ((Throwable)ex).printStackTrace();
    }
    return null;
  }

  // Removable storage roots: every volume except the first (primary) one.
  public static List<String> getStorageRoots(final Context context) {
    // Returns the cached list after the first successful build.
    if (DocumentsUtils.storageRoots.size() > 0) {
      return DocumentsUtils.storageRoots;
    }
    final List storageRoots = FileUtil.getStoragePaths(context);
    for (int i = 0; i < storageRoots.size(); ++i) {
      // Skips index 0, the primary volume.
      if (i > 0) {
        DocumentsUtils.storageRoots.add((String) storageRoots.get(i));
      }
    }
    if (DocumentsUtils.storageRoots.isEmpty()) {
      // With only one volume detected, a fixed path is used so the list is never empty.
      DocumentsUtils.storageRoots.add("/storage/sdcard1");
    }
    return DocumentsUtils.storageRoots;
  }

  /**
   * The confirm and cancel buttons come from the inflated layout; both are tinted with the same
   * colour and dismiss the dialog.
   */
  public static void showGrantDialog(final Activity activity) {
    final View view =
        activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.documentTreeDialog, null);
    final AlertDialog dialog =
        new AlertDialog.Builder((Context)activity).setView(view).show();
    final TextView textView =
        view.findViewById(ResourceIdsGroupOne.confirmButton);
    textView.setTextColor(ContextCompat.getColor(activity, IdRes.recyclerId));
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View clicked) {
        dialog.dismiss();
        // Request code 8000 identifies the tree picker result in the activity's onActivityResult.
        activity.startActivityForResult(
            new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 8000);
      }
    });
    final TextView textView2 =
        view.findViewById(ResourceIdsGroupOne.cancelButton);
    textView2.setTextColor(ContextCompat.getColor(activity, IdRes.recyclerId));
    textView2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View clicked) {
        dialog.dismiss();
      }
    });
  }

  /**
   * Uses the same prefix test as getStorageRoot. An IOException from canonicalising the path
   * counts as not in a root.
   */
  public static boolean isInStorageRoot(final Context context, final File file) {
    final List<String> storageRoots = getStorageRoots(context);
    try {
      final String canonicalPath = file.getCanonicalPath();
      final Iterator<String> iterator = storageRoots.iterator();
      while (iterator.hasNext()) {
        if (canonicalPath.startsWith(iterator.next())) {
          return true;
        }
      }
    }
    catch (IOException ex) {
      ((Throwable)ex).printStackTrace();
    }
    return false;
  }

  // Keeps the tree id part of the uri, up to and including the encoded ':'.
  public static void parseAndSaveTreeUri(final Uri uri) {
    // Null, empty, or non-external-storage uris leave the stored value unchanged.
    if (uri == null) {
      return;
    }
    final String string = uri.toString();
    if (TextUtils.isEmpty((CharSequence)string)) {
      return;
    }
    if (!string.contains(
            "content://com.android.externalstorage.documents/tree/")) {
      return;
    }
    final int index =
        string.indexOf("content://com.android.externalstorage.documents/tree/");
    saveDocumentUri(string.substring(
        index + "content://com.android.externalstorage.documents/tree/".length(),
        string.indexOf("%3A") + "%3A".length()));
  }

  public static void saveDocumentUri(final String documentUri) {
    if (DocumentsUtils.preferences == null) {
      DocumentsUtils.preferences = ActivityTracker.getInstance()
          .getApplication()
          .getSharedPreferences("my_preference", 0);
    }
    // apply() writes to disk asynchronously, but a following getDocumentUri already sees the new
    // value through the same preferences object.
    DocumentsUtils.preferences.edit()
        .putString("key_document_uri", documentUri)
        .apply();
  }
}
