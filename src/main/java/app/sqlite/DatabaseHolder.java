package app.sqlite;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database among its users: each getDatabase is paired with a release, and the
 * database closes when the last user releases it.
 */
public class DatabaseHolder {
    public final SQLiteOpenHelper helper;
    public int users;

    public DatabaseHolder(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * This method and release share one lock, so the count and the open or close never interleave
     * across threads.
     */
    public synchronized SQLiteDatabase getDatabase() {
        users++;
        return helper.getWritableDatabase();
    }

    public synchronized void release() {
        // The users > 0 check turns an unmatched release into a no-op instead of driving the count
        // negative.
        if (users > 0 && --users == 0) {
            helper.close();
        }
    }
}
