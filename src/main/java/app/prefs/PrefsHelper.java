/*
 * Reads and writes one SharedPreferences file picked by a PrefsProvider, resolving it afresh on
 * each call from the Application that ActivityTracker reports. While no Application is known,
 * reads return the caller's default and writes are dropped. Each single put opens and applies its
 * own edit. putAll and remove go through editAllRemoving into applyEdits, which batches removals
 * and typed puts into one editor.
 */
package app.prefs;

import android.app.Application;
import android.content.SharedPreferences;

import com.widget.library.ActivityTracker;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PrefsHelper
{
    public final PrefsProvider provider;
    
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public PrefsHelper(final String name) {
        this(new NamedPrefsProvider(name, 0));
    }
    
    public PrefsHelper(final PrefsProvider provider) {
        super();
        this.provider = provider;
    }
    
    public boolean contains(final String key) {
        final SharedPreferences preferences = this.getPreferences();
        // False both when the key is absent and when no Application is available.
        return preferences != null && preferences.contains(key);
    }
    
    public boolean getBoolean(final String key, final boolean defValue) {
        final SharedPreferences preferences = this.getPreferences();
        // A stored value of another type makes SharedPreferences throw ClassCastException.
        return (preferences == null) ? defValue : preferences.getBoolean(key, defValue);
    }
    
    public int getInt(final String key, final int defValue) {
        final SharedPreferences preferences = this.getPreferences();
        return (preferences == null) ? defValue : preferences.getInt(key, defValue);
    }
    
    public long getLong(final String key, final long defValue) {
        final SharedPreferences preferences = this.getPreferences();
        return (preferences == null) ? defValue : preferences.getLong(key, defValue);
    }
    
    /**
     * Returns null until ActivityTracker has an Application; every method here checks for that.
     */
    public SharedPreferences getPreferences() {
        final Application application = ActivityTracker.getInstance().getApplication();
        if (application != null) {
            return this.provider.getPreferences(application);
        }
        return null;
    }
    
    public String getString(final String key, final String defValue) {
        final SharedPreferences preferences = this.getPreferences();
        return (preferences == null) ? defValue : preferences.getString(key, defValue);
    }
    
    /**
     * Removes only keys that currently exist; with no keys, nothing is applied.
     */
    public void remove(final String... keys) {
        this.editAllRemoving(null, keys);
    }
    
    public void putBoolean(final String key, final boolean value) {
        final SharedPreferences preferences = this.getPreferences();
        if (preferences != null) {
            // apply updates the in-memory values at once and writes to disk asynchronously.
            preferences.edit().putBoolean(key, value).apply();
        }
    }
    
    public void putInt(final String key, final int value) {
        final SharedPreferences preferences = this.getPreferences();
        if (preferences != null) {
            preferences.edit().putInt(key, value).apply();
        }
    }
    
    public void putLong(final String key, final long value) {
        final SharedPreferences preferences = this.getPreferences();
        if (preferences != null) {
            preferences.edit().putLong(key, value).apply();
        }
    }
    
    /**
     * Empty varargs become a null removal list, so this only writes values.
     */
    public void putAll(final Map values) {
        this.editAllRemoving(values);
    }
    
    // Removes the existing keys and writes the values in one edit; applies only if something was given or removed
    public void applyEdits(final Map values, final List keysToRemove) {
        final SharedPreferences preferences = this.getPreferences();
        if (preferences != null) {
            final SharedPreferences.Editor editor = preferences.edit();
            // Starts true so that any non-empty values map is applied, even if no entry had a
            // supported type.
            boolean changed = true;
            boolean removed = false;
            if (keysToRemove != null && keysToRemove.size() > 0) {
                for (final String key : (List<String>) keysToRemove) {
                    // Absent keys are skipped, so they do not count as a change.
                    if (preferences.contains(key)) {
                        editor.remove(key);
                        removed = true;
                    }
                }
            }
            if (values != null && values.size() > 0) {
                // Values are matched by type; anything not Integer, Boolean, String, Float, Long
                // or Set is silently skipped. Sets are written as string sets.
                for (final Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                    if (entry.getValue() instanceof Integer) {
                        editor.putInt((String) entry.getKey(), (Integer) entry.getValue());
                        continue;
                    }
                    if (entry.getValue() instanceof Boolean) {
                        editor.putBoolean((String) entry.getKey(), (Boolean) entry.getValue());
                        continue;
                    }
                    if (entry.getValue() instanceof String) {
                        editor.putString((String) entry.getKey(), (String) entry.getValue());
                        continue;
                    }
                    if (entry.getValue() instanceof Float) {
                        editor.putFloat((String) entry.getKey(), (Float) entry.getValue());
                        continue;
                    }
                    if (entry.getValue() instanceof Long) {
                        editor.putLong((String) entry.getKey(), (Long) entry.getValue());
                        continue;
                    }
                    if (entry.getValue() instanceof Set) {
                        editor.putStringSet((String) entry.getKey(), (Set) entry.getValue());
                    }
                }
            }
            else {
                // Without values, apply only if a removal happened; for example, removing just an
                // absent key writes nothing.
                changed = removed;
            }
            if (changed) {
                editor.apply();
            }
        }
    }
    
    public void editAllRemoving(final Map values, final String... keys) {
        // Converts the varargs to a list, or to null when none are given.
        this.applyEdits(values, keys != null && keys.length > 0 ? Arrays.asList(keys) : null);
    }
    
    public void putString(final String key, final String value) {
        // Like the other single puts, each call makes its own editor and apply.
        final SharedPreferences preferences = this.getPreferences();
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
