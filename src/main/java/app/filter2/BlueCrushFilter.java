/*
 * Downloadable effect filter named "BlueCrush". EffectFilterBase looks up its item under entry 6
 * of DownloadConfig.assetNames.
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class BlueCrushFilter extends EffectFilterBase {

    public BlueCrushFilter(Context context, int filterType) {
        super(context, filterType);
    }

    @Override
    public String getFilterName() {
        return "BlueCrush";
    }

    @Override
    public String getAssetName() {
        return DownloadConfig.assetNames[6];
    }
}
