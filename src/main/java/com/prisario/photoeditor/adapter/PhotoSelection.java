/*
 * Holds an ordered list of selected photos in which one photo may appear several times, and
 * reports size changes to an optional SelectSizeListener. Adding, replacing, clearing, removing
 * and intersecting all notify the listener; movePhoto only reorders and does not.
 */
package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelection {
    public final ArrayList photos = new ArrayList();
    public SelectSizeListener listener;

    public void addPhoto(Photo photo) {
        photos.add(photo);
        notifySizeChanged();
    }

    public void setPhotos(ArrayList photos) {
        this.photos.clear();
        this.photos.addAll(photos);
        notifySizeChanged();
    }

    public void clear() {
        photos.clear();
        notifySizeChanged();
    }

    public boolean isSelected(Photo photo) {
        return this.photos.contains(photo);
    }

    public ArrayList getPhotos() {
        return photos;
    }

    /**
     * Counts entries whose getData equals the given photo's, so a photo picked twice yields 2,
     * unlike isSelected, which relies on Photo.equals.
     */
    public int getCount(Photo photo) {
        int count = 0;
        for (Photo p : (ArrayList<Photo>) photos) {
            if (p.getData().equals(photo.getData())) {
                count++;
            }
        }
        return count;
    }

    public final void notifySizeChanged() {
        if (listener != null) {
            listener.onSelectSizeChanged(photos.size());
        }
    }

    /**
     * Keeps, in selection order, the entries of the given list whose data matches a selected
     * photo, replacing the selected objects with the given ones. For example, a selection [a, a]
     * and a list [a2] with the same data give [a2, a2].
     */
    public void intersectPhotos(List photos) {
        ArrayList results = new ArrayList();
        for (Photo p1 : (ArrayList<Photo>) this.photos) {
            for (Object data : photos) {
                Photo p2 = (Photo) data;
                if (p1.getData().equals(p2.getData())) {
                    results.add(p2);
                }
            }
        }
        this.setPhotos(results);
    }

    public void removePhotoAt(int position) {
        photos.remove(position);
        notifySizeChanged();
    }

    public void setSelectSizeListener(SelectSizeListener listener) {
        this.listener = listener;
    }

    public void movePhoto(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        if (fromPosition < toPosition) {
            // Adjacent swaps shift the items in between by one: moving 0 to 2 in [A, B, C] gives
            // [B, A, C], then [B, C, A].
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(photos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(photos, i, i - 1);
            }
        }
    }

    public interface SelectSizeListener {
        void onSelectSizeChanged(int size);
    }
}
