// A local stand-in for LocalizationActivity (com.akexorcist.localizationactivity), with only the
// members the app calls: the stored language is applied to the activity's context, and
// setLanguage stores a new one and recreates the activity.
package com.akexorcist.localizationactivity.ui;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class LocalizationActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageSetting.apply(newBase, LanguageSetting.get(newBase, null)));
    }

    public void setLanguage(String language) {
        Locale locale = new Locale(language);
        Locale current = getResources().getConfiguration().locale;
        LanguageSetting.set(this, locale);
        if (!locale.getLanguage().equals(current.getLanguage())) {
            recreate();
        }
    }
}
