package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class FairytaleFilter extends EffectFilterBase {
    public FairytaleFilter(Context context, int type) {
        super(context, type);
    }

    @Override
    public String getResourcePath() {
        // Index 1 of EFFECT_PATHS; reordering that array changes which resource this filter loads.
        return DownloadConfig.EFFECT_PATHS[1];
    }

    @Override
    public String getName() {
        return "Fairytale";
    }
}
