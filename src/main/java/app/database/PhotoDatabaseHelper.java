/*
 * Opens photo_list.db at version 1 and creates the photo table through createTable on first use;
 * onUpgrade does nothing.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhotoDatabaseHelper extends SQLiteOpenHelper {
    public PhotoDatabaseHelper(Context ctx) {
        super(ctx, "photo_list.db", null, 1);
    }

    /**
     * IF NOT EXISTS lets the statement run on a database that already has the table. Uniqueness
     * lives on _data, not _id, which has only a default of 0, so PhotoDao's replace inserts key on
     * the file path.
     */
    public final void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS photo ( ");
        sb.append("_id INTEGER DEFAULT 0, ");
        sb.append("_data TEXT NOT NULL UNIQUE, ");
        sb.append("date_taken INTEGER NOT NULL, ");
        sb.append("last_modify INTEGER NOT NULL, ");
        sb.append("bucket_id INTEGER NOT NULL, ");
        sb.append("bucket_name TEXT, ");
        sb.append("is_error INTEGER DEFAULT 0)");
        db.execSQL(sb.toString());
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
