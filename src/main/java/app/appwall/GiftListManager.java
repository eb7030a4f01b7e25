/*
 * Keeps the gift wall's gifts in one SQLite table and maps each row to a GiftEntity and back.
 * Reads go through query, which orders rows by position; saveGifts rewrites rows inside one
 * transaction and can carry over counts already stored. The eight count columns travel as an int
 * array whose order COUNT_COLUMNS, getCounts and setCounts fix together. Table writes are
 * synchronized on the helper, which getInstance builds lazily. The clicked and updated package
 * lists go to a separate preferences store, not to the table.
 */
package app.appwall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;
import com.widget.library.ActivityTracker;
import com.widget.library.ColorTemperatureGpuFilter;

import app.prefs.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The gift wall's local store: the last gift list with each gift's counts, in the table "gift"
 * keyed by package; clicked and updated packages without a gift are kept apart.
 */
public class GiftListManager extends SQLiteOpenHelper {
    /**
     * Same order as getCounts returns and setCounts reads, so index i of a count array belongs to
     * COUNT_COLUMNS[i]; adding a count means changing all three together.
     */
    public static final String[] COUNT_COLUMNS = {"click_count", "display_count", "r_count", "l_count",
            "d_count", "s_count", "i_count", "b_count"};
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built helper.
     */
    public static volatile GiftListManager instance;
    public final PrefsHelper packageStates = new PrefsHelper("appwall_package_state");

    public GiftListManager(Context context) {
        // Opens or creates appwall.db at schema version 1; onCreate runs only when the database
        // does not exist yet.
        super(context, "appwall.db", null, 1);
    }

    public static GiftListManager getInstance() {
        // Checked twice: the outer check skips the lock once the helper exists, and the inner one
        // stops two threads that both saw null from building two helpers.
        if (instance == null) {
            synchronized (GiftListManager.class) {
                if (instance == null) {
                    instance = new GiftListManager(ActivityTracker.getInstance().getApplication());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // package is the primary key, so each package has at most one row; the updated flag is
        // stored as INTEGER 0 or 1.
        db.execSQL("CREATE TABLE gift (package TEXT PRIMARY KEY, title TEXT, description TEXT, icon TEXT,"
                + " poster TEXT, market_url TEXT, app_type TEXT, show_target TEXT, version TEXT,"
                + " position INTEGER, updated INTEGER, click_count INTEGER, display_count INTEGER,"
                + " r_count INTEGER, l_count INTEGER, d_count INTEGER, s_count INTEGER, i_count INTEGER,"
                + " b_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * All gifts sorted by position; an empty table gives an empty list.
     */
    public List<GiftEntity> loadGifts() {
        return query(null, null);
    }

    public List<GiftEntity> loadGames(Context context) {
        return query("app_type = ?", new String[]{"game"});
    }

    /**
     * where and args go straight to SQLiteDatabase.query, so a null where reads every row; rows
     * come back sorted by the position column.
     */
    public List<GiftEntity> query(String where, String[] args) {
        List<GiftEntity> gifts = new ArrayList<>();
        // try-with-resources closes the cursor even when a column lookup throws;
        // getColumnIndexOrThrow throws if a column is missing from the table.
        try (Cursor c = getReadableDatabase().query("gift", null, where, args, null, null,
                "position")) {
            while (c.moveToNext()) {
                GiftEntity g = new GiftEntity();
                g.packageName = c.getString(c.getColumnIndexOrThrow("package"));
                g.title = c.getString(c.getColumnIndexOrThrow("title"));
                g.description = c.getString(c.getColumnIndexOrThrow("description"));
                g.iconPath = c.getString(c.getColumnIndexOrThrow("icon"));
                g.posterPath = c.getString(c.getColumnIndexOrThrow("poster"));
                g.marketUrl = c.getString(c.getColumnIndexOrThrow("market_url"));
                g.appType = c.getString(c.getColumnIndexOrThrow("app_type"));
                g.showTarget = c.getString(c.getColumnIndexOrThrow("show_target"));
                g.version = c.getString(c.getColumnIndexOrThrow("version"));
                g.position = c.getInt(c.getColumnIndexOrThrow("position"));
                // Any non-zero stored value reads as true.
                g.updated = c.getInt(c.getColumnIndexOrThrow("updated")) != 0;
                int[] counts = new int[COUNT_COLUMNS.length];
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = c.getInt(c.getColumnIndexOrThrow(COUNT_COLUMNS[i]));
                }
                setCounts(g, counts);
                gifts.add(g);
            }
        }
        return gifts;
    }

    /**
     * Order must match COUNT_COLUMNS: click, display, then the r, l, d, s, i and b counts.
     */
    public static int[] getCounts(GiftEntity g) {
        return new int[]{g.clickCount, g.displayCount, g.rateCount, g.listCount, g.dialogCount,
                g.sidebarCount, g.interstitialCount, g.bannerCount};
    }

    /**
     * Entries are read by position, so c needs at least eight of them; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void setCounts(GiftEntity g, int[] c) {
        g.clickCount = c[0];
        g.displayCount = c[1];
        g.rateCount = c[2];
        g.listCount = c[3];
        g.dialogCount = c[4];
        g.sidebarCount = c[5];
        g.interstitialCount = c[6];
        g.bannerCount = c[7];
    }

    /**
     * Stores the list; clearOthers drops the gifts that are not in it, keepCounts gives a gift
     * that is already stored the counts it has.
     */
    public synchronized void saveGifts(List gifts, boolean clearOthers, boolean keepCounts) {
        // Counts are read before the transaction opens, so with clearOthers they still survive the
        // delete below.
        Map<String, int[]> stored = new HashMap<>();
        if (keepCounts) {
            for (GiftEntity g : loadGifts()) {
                stored.put(g.packageName, getCounts(g));
            }
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            if (clearOthers) {
                // Empties the table, so after commit only the packages in gifts remain.
                db.delete("gift", null, null);
            }
            for (GiftEntity g : (List<GiftEntity>) gifts) {
                // Example: the stored row for package p has click count 3 and the incoming gift
                // has 0; with keepCounts it is written with 3. Packages not stored keep the counts
                // they arrive with.
                if (stored.containsKey(g.packageName)) {
                    setCounts(g, stored.get(g.packageName));
                }
                ContentValues v = new ContentValues();
                v.put("package", g.packageName);
                v.put("title", g.title);
                v.put("description", g.description);
                v.put("icon", g.iconPath);
                v.put("poster", g.posterPath);
                v.put("market_url", g.marketUrl);
                v.put("app_type", g.appType);
                v.put("show_target", g.showTarget);
                v.put("version", g.version);
                v.put("position", g.position);
                v.put("updated", g.updated ? 1 : 0);
                int[] counts = getCounts(g);
                for (int i = 0; i < counts.length; i++) {
                    v.put(COUNT_COLUMNS[i], counts[i]);
                }
                // REPLACE removes any row with the same package and inserts this one, so every
                // column is rewritten; if gifts holds one package twice, the later entry wins.
                db.insertWithOnConflict("gift", null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            // Without this mark endTransaction rolls back, so an exception from any insert also
            // undoes the delete.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Packages the user clicked or that were updated, whose gifts are not in the list. */
    public void savePackageStates(List clicked, List updated) {
        Map<String, Object> values = new HashMap<>();
        // Each list is joined with & into one string through each element's toString, e.g. [a, b]
        // gives "a&b".
        values.put("clicked", TextUtils.join("&", clicked));
        values.put("updated", TextUtils.join("&", updated));
        packageStates.putAll(values);
    }

    /**
     * The column object chooses the values, the table and the rows; when it adds no values the
     * update is skipped, since SQLiteDatabase.update rejects empty values.
     */
    public synchronized void updateGiftCount(GiftEntity gift, ColorTemperatureGpuFilter column) {
        ContentValues values = new ContentValues();
        column.putValues(values, gift);
        if (values.size() > 0) {
            getWritableDatabase().update(column.getTableName(), values, column.getWhereClause(gift),
                    column.getWhereArgs(gift));
        }
    }

    /**
     * Each gift goes through updateGiftCount and takes the lock on its own; no transaction wraps
     * the loop, so a failing update leaves the earlier ones written.
     */
    public void updateGiftCounts(List gifts, ColorTemperatureGpuFilter column) {
        for (Object gift : gifts) {
            updateGiftCount((GiftEntity) gift, column);
        }
    }

    /**
     * Writes the gift's current click count as it stands and adds nothing, so any increase must
     * already be on the entity.
     */
    public void reportClick(GiftEntity gift, ReportCallback callback) {
        ContentValues values = new ContentValues();
        values.put("click_count", gift.getClickCount());
        boolean saved;
        synchronized (this) {
            // saved is true only when a row with this package exists; a gift missing from the
            // table yields false and no row is inserted.
            saved = getWritableDatabase().update("gift", values, "package = ?",
                    new String[]{gift.getPackageName()}) > 0;
        }
        // The callback runs on the calling thread after the lock is released.
        callback.onReported(gift, saved);
    }
}
