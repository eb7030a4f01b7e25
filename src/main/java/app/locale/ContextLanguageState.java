/*
 * Holds the per-context English flags that LanguageHelper records, plus one right-to-left flag.
 * Flags are keyed by hashCode, so two contexts with the same hash share one entry. A null context
 * or one never recorded reads as false, and clearing an entry makes that context read false again.
 */
package app.locale;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.widget.library.LogUtil;

public class ContextLanguageState {
    // Per-context "use English" flags, keyed by the context's hash code
    public final SparseBooleanArray contextFlags = new SparseBooleanArray();

    public boolean rightToLeft;

    public boolean getUseEnglish(Context context) {
        return context != null ? contextFlags.get(context.hashCode(), false) : false;
    }

    public boolean getRightToLeft() {
        return this.rightToLeft;
    }

    public void clearUseEnglish(Context context) {
        if (context != null) {
            contextFlags.delete(context.hashCode());
        }

    }

    public void setRightToLeft(boolean rightToLeft) {
        this.rightToLeft = rightToLeft;
    }

    public void setUseEnglish(Context context, boolean useEnglish) {
        if (context != null) {
            if (LogUtil.debug) Log.i("ContextState", "setUseEnglishState:" + context.getClass().getName() + " useEnglish:" + useEnglish);
            contextFlags.put(context.hashCode(), useEnglish);
        }

    }
}
