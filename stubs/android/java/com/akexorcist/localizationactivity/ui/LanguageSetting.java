// Part of the local stand-in for LocalizationActivity (com.akexorcist.localizationactivity): the
// language chosen with setLanguage, kept in SharedPreferences and applied to a context.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

final class LanguageSetting {

    private static final String PREFS = "localization_language";
    private static final String KEY = "language";

    private LanguageSetting() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored language, or fallback when none has been set. */
    static Locale get(Context context, Locale fallback) {
        String tag = prefs(context).getString(KEY, null);
        return tag != null ? Locale.forLanguageTag(tag) : fallback;
    }

    static void set(Context context, Locale locale) {
        prefs(context).edit().putString(KEY, locale.toLanguageTag()).apply();
    }

    /** The context with the given language in its configuration (and as the default locale). */
    static Context apply(Context base, Locale locale) {
        if (locale == null) {
            return base;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        return base.createConfigurationContext(config);
    }
}
