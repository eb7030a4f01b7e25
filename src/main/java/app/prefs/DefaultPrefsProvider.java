/*
 * Supplies the context's default SharedPreferences, as PreferenceManager returns them, to code
 * that reads through PrefsProvider.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DefaultPrefsProvider implements PrefsProvider
{
    @Override
    public SharedPreferences getPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
