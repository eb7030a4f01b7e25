package com.prisario.base.activity;

import android.app.Application;

/**
 * The app's application base. The language hooks run from BActivity, so nothing registers them
 * here a second time.
 */
public abstract class BApplication extends Application {
}
