/*
 * Downloadable effect filter named "Instant". Its item is looked up under entry 7 of
 * DownloadConfig.assetNames through EffectFilterBase.
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class InstantFilter extends EffectFilterBase {

    public InstantFilter(Context context, int filterType) {
        super(context, filterType);
    }

    @Override
    public String getFilterName() {
        return "Instant";
    }

    @Override
    public String getAssetName() {
        return DownloadConfig.assetNames[7];
    }
}
