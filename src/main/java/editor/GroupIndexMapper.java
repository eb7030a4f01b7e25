package editor;

import com.prisario.photoeditor.entity.ServerImage;

import java.util.List;

import core.ServerImageManager;

/**
 * Maps between a position in the cutout editor's background list and the group it belongs to.
 */
public class GroupIndexMapper {
    private static final GroupIndexMapper instance = new GroupIndexMapper();

    public static GroupIndexMapper getInstance() {
        return instance;
    }

    /** The group of the list's entry at position; -1 before the list. */
    public int getGroupIndex(int position) {
        List<ServerImage> images = ServerImageManager.getInstance().getImages();
        if (position < 0 || images.isEmpty()) {
            return -1;
        }
        // A position past the end takes the last entry's group: position 12 of 10 entries gives
        // entry 9's group.
        return images.get(Math.min(position, images.size() - 1)).getGroupIndex();
    }

    /** The position of the group's first entry (its line included); 0 for group -1 or less. */
    public int getGroupStartPosition(int group) {
        List<ServerImage> images = ServerImageManager.getInstance().getImages();
        for (int i = 0; i < images.size(); i++) {
            // Relies on group indexes rising along the list; a group with no entries maps to the
            // next group's start.
            if (images.get(i).getGroupIndex() >= group) {
                return group < 0 ? 0 : i;
            }
        }
        // A group beyond every entry starts at the list's end.
        return images.size();
    }
}
