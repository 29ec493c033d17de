// Stand-in for the MultiLanguages library (com.hjq.language.MultiLanguages): keeps the language the
// user picked in SharedPreferences and applies it to the app's resources configuration.
package com.hjq.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

public final class MultiLanguages {

    private static final String PREFERENCES_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";

    private static Application sApplication;

    private MultiLanguages() {}

    /**
     * Applies the saved language to the application and to every activity created from now on.
     */
    public static void init(Application application) {
        sApplication = application;
        applyTo(application.getResources(), getAppLanguage());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                applyTo(activity.getResources(), getAppLanguage());
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /** Wraps a base context so that it resolves resources in the app language. */
    public static Context attach(Context context) {
        if (sApplication == null || !isLanguageChosen()) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        setLocale(config, getAppLanguage());
        return context.createConfigurationContext(config);
    }

    /** The language the user picked, or the system language if none was picked. */
    public static Locale getAppLanguage() {
        if (sApplication != null) {
            String tag = getPreferences().getString(KEY_LANGUAGE, null);
            if (!TextUtils.isEmpty(tag)) {
                return Locale.forLanguageTag(tag);
            }
        }
        return getSystemLanguage();
    }

    /**
     * Saves and applies the language.
     *
     * @return true if it differs from the language in use, so pages already shown must be
     *         rebuilt to show it
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        boolean changed = !locale.equals(getAppLanguage());
        if (sApplication != null) {
            getPreferences().edit().putString(KEY_LANGUAGE, locale.toLanguageTag()).apply();
            applyTo(sApplication.getResources(), locale);
        }
        applyTo(context.getResources(), locale);
        return changed;
    }

    /** The first language of the system settings. */
    public static Locale getSystemLanguage() {
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    private static boolean isLanguageChosen() {
        return !TextUtils.isEmpty(getPreferences().getString(KEY_LANGUAGE, null));
    }

    private static SharedPreferences getPreferences() {
        return sApplication.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static Locale currentLocale(Resources resources) {
        LocaleList locales = resources.getConfiguration().getLocales();
        return locales.isEmpty() ? null : locales.get(0);
    }

    @SuppressWarnings("deprecation")
    private static void applyTo(Resources resources, Locale locale) {
        Locale.setDefault(locale);
        if (locale.equals(currentLocale(resources))) {
            return;
        }
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static void setLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
        config.setLocales(new LocaleList(locale));
    }
}
