/*
 * Supplies the SharedPreferences file given by name, opened with the stored mode, so one helper
 * can target a specific file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class NamedPrefsProvider implements PrefsProvider
{
    public final String name;
    public final int mode;
    
    public NamedPrefsProvider(final String name, final int mode) {
        super();
        this.name = name;
        this.mode = mode;
    }
    
    @Override
    public SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(this.name, this.mode);
    }
}
