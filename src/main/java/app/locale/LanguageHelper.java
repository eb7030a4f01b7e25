/*
 * Keeps activity and application resources on one locale: English when the registered
 * UseEnglishProvider says so, otherwise the last system locale seen. Lifecycle hooks call
 * resetConfiguration, which rewrites a context's resources when their language differs and records
 * the English flag for that context in the shared ContextLanguageState. On later resumes,
 * resetActivityIfLanguageChanged compares that record with the provider's current answer and
 * recreates the activity when they differ. With no provider set, every check treats English as
 * off.
 */
package app.locale;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.widget.library.LogUtil;
import com.widget.library.ObjectUtil;

import java.util.Locale;

public abstract class LanguageHelper {
    /**
     * Source of the English choice; it is consulted on every check, so a change in its answer
     * takes effect at the next reset or resume.
     */
    public static UseEnglishProvider stateProvider;
    public static final ContextLanguageState stateStore = new ContextLanguageState();
    /**
     * Process-wide, so only the very first resume after the process starts skips the
     * language-change check.
     */
    public static boolean firstResume = true;
    public static Locale systemLocale = Locale.getDefault();
    public static final Locale englishLocale = Locale.ENGLISH;

    /**
     * Returns the same context when its language already matches, or a new configuration context
     * otherwise; the configuration is copied first so the original context's object is left
     * unchanged.
     */
    public static Context wrapContext(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        if (needsLocaleReset(configuration)) {
            Locale locale = isUseEnglish() ? englishLocale : systemLocale;
            if (configuration == null) {
                configuration = new Configuration();
            } else {
                configuration = new Configuration(configuration);
            }

            configuration.setLocale(locale);
            configuration.setLayoutDirection(locale);
            context = context.createConfigurationContext(configuration);
        }

        return context;
    }

    public static Locale getCurrentLocale() {
        return isUseEnglish() ? englishLocale : systemLocale;
    }

    /**
     * Only language codes are compared: with system locale fr_FR and English off, a configuration
     * in fr_CA needs no reset while one in en_US does. A null configuration never needs one; a
     * null locale needs one only when English is on.
     */
    public static boolean needsLocaleReset(Configuration configuration) {
        boolean useEnglish = isUseEnglish();
        if (configuration == null) {
            return false;
        } else {
            Locale locale = configuration.locale;
            if (locale == null) {
                return useEnglish;
            } else {
                String expectedLanguage = (useEnglish ? englishLocale : systemLocale).getLanguage();
                return !ObjectUtil.isEqual(expectedLanguage, locale.getLanguage());
            }
        }
    }

    public static boolean isUseEnglish() {
        return stateProvider != null ? stateProvider.isUseEnglish() : false;
    }

    public static Configuration applyConfiguration(Activity activity, Configuration configuration) {
        if (needsLocaleReset(configuration)) {
            updateResourcesLocale(activity.getResources(), configuration);
        }

        return configuration;
    }

    /**
     * Fixes the new activity's resources, applies a layout direction to the window when
     * right-to-left has been recorded, then realigns the application's resources.
     */
    public static void onActivityCreated(Activity activity, Bundle bundle) {
        if (LogUtil.debug) Log.i("LanguageHelper", "onActivityCreated:" + activity.getClass().getSimpleName() + " " + activity.getResources().getConfiguration().locale.getLanguage());
        resetConfiguration(activity);
        // This flag is set only in resetActivityIfLanguageChanged, so it stays false until an
        // activity has gone through a recreate.
        if (stateStore.getRightToLeft()) {
            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(getCurrentLocale());
            if (LogUtil.debug) Log.i("LanguageHelper", "onActivityCreated setLayoutDirection:" + layoutDirection);
            activity.getWindow().getDecorView().setLayoutDirection(layoutDirection);
        }
        if (LogUtil.debug) Log.i("LanguageHelper", "onActivityCreated2:" + activity.getClass().getSimpleName() + " " + activity.getResources().getConfiguration().locale.getLanguage());
        resetApplicationIfLanguageChanged(activity.getApplication());
    }

    public static void onActivityDestroyed(Activity activity) {
        if (LogUtil.debug) Log.i("LanguageHelper", "onActivityDestroyed:" + activity.getClass().getName());
        stateStore.clearUseEnglish(activity);
    }

    public static void onActivityResumed(Activity activity) {
        if (LogUtil.debug) Log.i("LanguageHelper", "onActivityResumed:" + activity.getClass().getSimpleName() + " " + activity.getResources().getConfiguration().locale.getLanguage());
        // After the first resume, a recreate ends the method early and resetConfiguration is
        // skipped for the outgoing instance.
        if (firstResume) {
            firstResume = false;
        }else if (resetActivityIfLanguageChanged(activity)) {
            return;
        }

        resetConfiguration(activity);
    }

    public static void onApplicationConfigurationChanged(Application application, Configuration configuration) {
        if (LogUtil.debug) Log.i("LanguageHelper", "onApplicationConfigurationChanged:" + application.getClass().getSimpleName());
        if (configuration == null) {
            if (LogUtil.debug) Log.i("LanguageHelper", "onConfigurationChanged: null");
        } else {
            if (LogUtil.debug) {
                Log.i("LanguageHelper", "onConfigurationChanged sDefaultLocale:" + systemLocale.getLanguage() + "/" + systemLocale.getCountry());
                Log.i("LanguageHelper", "onConfigurationChanged newConfig:" + configuration.locale.getLanguage() + "/" + configuration.locale.getCountry());
            }

            // Stores the new system locale so that, with English off, later checks compare against
            // it; a null or unchanged locale leaves it as is.
            if (configuration.locale != null && !ObjectUtil.isEqual(systemLocale, configuration.locale)) {
                if (LogUtil.debug) Log.i("LanguageHelper", "onConfigurationChanged reset:");
                systemLocale = configuration.locale;
            }

            resetConfiguration(application);
        }
    }

    /**
     * Returns true after calling recreate when the resources' language is wrong or this activity's
     * recorded flag differs from the provider. Example: recorded false, provider now true gives a
     * recreate; recorded true, provider true, resources already English gives false.
     */
    public static boolean resetActivityIfLanguageChanged(Activity activity) {
        if (LogUtil.debug) Log.i("LanguageHelper", "resetActivityIfLanguageChanged:" + activity.getClass().getSimpleName());
        boolean flag;
        if (!needsLocaleReset(activity.getResources().getConfiguration())) {
            flag = isUseEnglish();
            if (stateStore.getUseEnglish(activity) == flag) {
                return false;
            }
        }

        // Set once from the system locale, where 1 is the right-to-left layout direction; nothing
        // here clears it again.
        if (!stateStore.getRightToLeft()) {
            flag = TextUtils.getLayoutDirectionFromLocale(systemLocale) == 1;
            stateStore.setRightToLeft(flag);
        }

        activity.recreate();
        return true;
    }

    public static void resetApplicationIfLanguageChanged(Application application) {
        if (LogUtil.debug) Log.i("LanguageHelper", "resetApplicationIfLanguageChanged:" + application.getClass().getSimpleName());

        resetConfiguration(application);
    }

    /**
     * With a null configuration, the resources' own configuration object is changed in place
     * before updateConfiguration applies it.
     */
    public static void updateResourcesLocale(Resources resources, Configuration configuration) {
        Locale locale = isUseEnglish() ? englishLocale : systemLocale;
        if (configuration == null) {
            configuration = resources.getConfiguration();
        }

        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Records the flag for every context passed in, even when no change was needed, so
     * resetActivityIfLanguageChanged has a baseline to compare against.
     */
    public static void resetConfiguration(Context context) {
        if (needsLocaleReset(context.getResources().getConfiguration())) {
            if (LogUtil.debug) Log.i("LanguageHelper", "resetConfiguration:" + context.getClass().getSimpleName());
            updateResourcesLocale(context.getResources(), (Configuration)null);
        }

        stateStore.setUseEnglish(context, isUseEnglish());
    }

    public static void setStateProvider(UseEnglishProvider provider) {
        stateProvider = provider;
    }

    public interface UseEnglishProvider {
        boolean isUseEnglish();
    }
}
