/*
 * Downloadable effect filter named "Adore". EffectFilterBase fetches its item using the first
 * entry of DownloadConfig.assetNames.
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class AdoreFilter extends EffectFilterBase {

    public AdoreFilter(Context context, int filterType) {
        super(context, filterType);
    }

    @Override
    public String getFilterName() {
        return "Adore";
    }

    @Override
    public String getAssetName() {
        return DownloadConfig.assetNames[0];
    }

}
