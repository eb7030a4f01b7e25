/*
 * Keeps a static cache of mounted storage volume paths and a list of listeners. getStoragePaths
 * returns a copy of the cache when it is non-empty and a receiver is assigned. Otherwise it asks
 * StorageManager by reflection, keeps the mounted volumes, puts the primary external path first
 * and refills the cache. StorageBroadcastReceiver empties the cache and notifies each listener.
 */
package com.lb.library.storage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.widget.library.LogUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class StorageHelper {

    public static StorageBroadcastReceiver storageReceiver;
    public static final List volumePaths = new ArrayList(2);

    /**
     * Each entry has to be an OnStorageChangeListener, since the receiver casts every element to
     * that type.
     */
    public static List listeners = new ArrayList();

    public static List getVolumePaths() {
        return volumePaths;
    }

    public static List getListeners() {
        return listeners;
    }

    public static List getStoragePaths(Context context) {
        // While no receiver is assigned the cache is never returned, so each call queries again.
        if (!volumePaths.isEmpty() && storageReceiver != null) {
            return new ArrayList(volumePaths);
        }
        List paths = new ArrayList();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths");
            String[] arrayofVolumes = (String[]) getVolumePathsMethod.invoke(sm);
            if (arrayofVolumes != null) {
                Method getVolumeStateMethod = sm.getClass().getMethod("getVolumeState", String.class);
                for (String volumeStr : arrayofVolumes) {
                    String volumeState = (String) getVolumeStateMethod.invoke(sm, volumeStr);
                    if (Environment.MEDIA_MOUNTED.equals(volumeState)) {
                        paths.add(volumeStr);
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure is logged and leaves paths empty or partly filled; the external
            // path is still added below.
            LogUtil.logException("FileUtil", e);
        }
        String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (paths.isEmpty()) {
            paths.add(externalPath);
        } else {
            // Removing and then inserting at index 0 moves the external path to the front without
            // a duplicate: mounted [A, E] with external path E becomes [E, A].
            paths.remove(externalPath);
            paths.add(0, externalPath);
        }
        volumePaths.clear();
        volumePaths.addAll(paths);
        return paths;
    }


    public static class StorageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getVolumePaths().clear();
            Iterator iterator = getListeners().iterator();
            while (iterator.hasNext()) {
                ((OnStorageChangeListener) iterator.next()).onStorageChanged();
            }
        }
    }

    /**
     * Registered in listeners; told after any storage broadcast, once the path cache is cleared.
     */
    public interface OnStorageChangeListener {
        void onStorageChanged();
    }
}
