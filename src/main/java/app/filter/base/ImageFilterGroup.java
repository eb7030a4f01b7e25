package app.filter.base;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * GPUImage filter group whose entries can be swapped in place (the editors keep placeholders for
 * the chosen filter and glitch filter at fixed positions).
 */
public class ImageFilterGroup extends GPUImageFilterGroup {

    public ImageFilterGroup(List<? extends GPUImageFilter> filters) {
        // Copied into a new list, so replacing entries never touches the caller's list.
        super(new ArrayList<GPUImageFilter>(filters));
    }

    public void replaceFilter(int index, GPUImageFilter filter) {
        getFilters().set(index, filter);
        // Rebuilds the merged list the group draws from; without it the old filter would still be
        // drawn.
        updateMergedFilters();
    }
}
