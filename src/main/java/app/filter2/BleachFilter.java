/*
 * Downloadable effect filter named "Bleach". Its item is looked up under entry 5 of
 * DownloadConfig.assetNames.
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class BleachFilter extends EffectFilterBase {

    public BleachFilter(Context context, int filterType) {
        super(context, filterType);
    }

    @Override
    public String getFilterName() {
        return "Bleach";
    }

    @Override
    public String getAssetName() {
        return DownloadConfig.assetNames[5];
    }
}
