/*
 * Opens editor_font.db at version 1 and creates the font table on first use; onUpgrade does
 * nothing.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FontDatabaseHelper extends SQLiteOpenHelper {
    public FontDatabaseHelper(Context context) {
        super(context, "editor_font.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // font_path is UNIQUE, which the replace inserts in FontDao rely on; sort defaults to -1.
        database.execSQL("CREATE TABLE font(  [_id] INTEGER PRIMARY KEY AUTOINCREMENT,   [font_path] TEXT NOT NULL UNIQUE,   [language] TEXT NOT NULL,   [thumb_path] TEXT,   [sort] INTEGER DEFAULT (- 1));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
