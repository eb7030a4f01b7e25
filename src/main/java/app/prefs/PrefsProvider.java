package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chooses the preferences file that a PrefsHelper reads and writes.
 */
public interface PrefsProvider
{
    /**
     * The preferences returned here are the file PrefsHelper reads and writes.
     */
    SharedPreferences getPreferences(final Context context);
}
