package app.filter2;

import android.content.Context;

import app.download.DownloadConfig;

public class ProcessFilter extends EffectFilterBase {
    public ProcessFilter(Context context, int type) {
        super(context, type);
    }

    @Override
    public String getResourcePath() {
        // Index 8 of EFFECT_PATHS; reordering that array changes which resource this filter loads.
        return DownloadConfig.EFFECT_PATHS[8];
    }

    @Override
    public String getName() {
        return "Process";
    }

}
