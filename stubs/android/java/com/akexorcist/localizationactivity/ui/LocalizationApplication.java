// A local stand-in for LocalizationApplication (com.akexorcist.localizationactivity), with only the
// members the app uses: the stored language, else the default language, is applied to the context.
package com.akexorcist.localizationactivity.ui;

import android.app.Application;
import android.content.Context;

import java.util.Locale;

public abstract class LocalizationApplication extends Application {

    public abstract Locale getDefaultLanguage();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageSetting.apply(base, LanguageSetting.get(base, getDefaultLanguage())));
    }
}
