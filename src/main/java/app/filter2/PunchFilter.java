/*
 * Downloadable effect filter named "Punch". Its item is looked up under entry 9 of
 * DownloadConfig.assetNames.
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class PunchFilter extends EffectFilterBase {

    public PunchFilter(Context context, int filterType) {
        super(context, filterType);
    }

    @Override
    public String getFilterName() {
        return "Punch";
    }

    @Override
    public String getAssetName() {
        return DownloadConfig.assetNames[9];
    }
}
