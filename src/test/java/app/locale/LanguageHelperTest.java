/*
 * Checks LanguageHelper.needsLocaleReset, which compares only the language of a configuration's
 * locale with the wanted one: the system locale, or English when the state provider answers true.
 * Each test changes the static systemLocale and provider, and tearDown puts both back.
 */
package app.locale;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageHelperTest {
    /**
     * Captured when the test object is built, before the test changes it, so tearDown can restore
     * it.
     */
    private final Locale savedSystemLocale = LanguageHelper.systemLocale;

    @After
    public void tearDown() {
        LanguageHelper.systemLocale = savedSystemLocale;
        // Clears the provider so no later test starts with one.
        LanguageHelper.setStateProvider(null);
    }

    private static Configuration config(Locale locale) {
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        return configuration;
    }

    @Test
    public void resetIsNeededOnlyWhenTheLanguageDiffers() {
        LanguageHelper.systemLocale = Locale.GERMANY;
        // Without a provider the system language is wanted.
        assertFalse(LanguageHelper.needsLocaleReset(config(Locale.GERMAN)));
        assertTrue(LanguageHelper.needsLocaleReset(config(Locale.UK)));

        LanguageHelper.setStateProvider(() -> true);
        // Only languages count: en_GB is English.
        assertFalse(LanguageHelper.needsLocaleReset(config(Locale.UK)));
        assertTrue(LanguageHelper.needsLocaleReset(config(Locale.GERMANY)));
        // With English wanted, a configuration without a locale needs a reset, while a null
        // configuration does not.
        assertTrue(LanguageHelper.needsLocaleReset(config(null)));
        assertFalse(LanguageHelper.needsLocaleReset(null));

        LanguageHelper.setStateProvider(() -> false);
        // With the provider answering false, a missing locale asks for no reset.
        assertFalse(LanguageHelper.needsLocaleReset(config(null)));
    }
}
