/*
 * Gives the shared effect filter base the ninth entry of the download asset name list and the
 * display name "Process".
 */
package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class ProcessFilter extends EffectFilterBase {
    public ProcessFilter(Context context, int type) {
        super(context, type);
    }

    @Override
    public String getAssetName() {
        return DownloadConfig.assetNames[8];
    }

    @Override
    public String getFilterName() {
        return "Process";
    }

}
