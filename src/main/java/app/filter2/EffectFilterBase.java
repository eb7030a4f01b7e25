/*
 * Base class for downloadable effect filters. It passes an empty string and the context to
 * OnlineFilterItem, stores filterType, and fetches the item from DownloadManager using each
 * subclass's asset name.
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadManager;
import app.filter.base.OnlineFilterItem;

public abstract class EffectFilterBase extends OnlineFilterItem {

    public EffectFilterBase(Context context, int filterType) {
        super("", context);
        this.filterType = filterType;
    }

    @Override
    public Object getDownloadedItem() {
        return DownloadManager.getItem(getAssetName());
    }
}
