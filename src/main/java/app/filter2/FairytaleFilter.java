/*
 * Gives the shared effect filter base the second entry of the download asset name list and the
 * display name "Fairytale".
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class FairytaleFilter extends EffectFilterBase {
    public FairytaleFilter(Context context, int type) {
        super(context, type);
    }

    @Override
    public String getAssetName() {
        return DownloadConfig.assetNames[1];
    }

    @Override
    public String getFilterName() {
        return "Fairytale";
    }
}
