/*
 * Base fragment that can subscribe itself to the app event bus for the lifetime of its view and
 * can show the exit bottom sheet. Subclasses opt in to the bus by returning true from
 * isRegisterAppBus.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;
import com.widget.library.LogUtil;

import bus.EventBus;
import callback.ExitListener;

public abstract class BaseFragment extends BFragment<BaseActivity> {
    protected boolean agreeExit;

    public View getRootView() {
        return mRootView;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {

    }

    public boolean onBack() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        // isRegisterAppBus must return the same value here as in onViewCreated so that
        // registration and unregistration pair up. A failure to unregister is swallowed and
        // printed only when debug logging is on.
        if (isRegisterAppBus()) {
            try {
                EventBus.getDefault().unregister(this);
            } catch (Exception e) {
                if (LogUtil.debug) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroyView();
    }

    public boolean isRegisterAppBus() {
        return false;
    }

    public void showExitDialog(ExitListener listener) {
        DialogExit dialog = new DialogExit(mActivity);
        dialog.setListener(listener);
        dialog.show();
    }
}
