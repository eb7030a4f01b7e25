/*
 * A deprecated FrameLayout whose state saving and configuration handling both call only the
 * FrameLayout implementations. It declares ConfigurationChangeListener, a nested interface with no
 * methods.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.widget.FrameLayout;

@Deprecated()
public class CommenDialogContentView extends FrameLayout {
    private ConfigurationChangeListener mOnConfigurationChangeListener;

    public void setOnConfigurationChangeListener(final ConfigurationChangeListener l) {

    }

    public interface ConfigurationChangeListener {
    }

    public CommenDialogContentView(Context context) {
        super(context);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
}
