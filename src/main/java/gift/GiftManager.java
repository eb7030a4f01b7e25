package gift;

import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * A list of gifts in their config order.
 */
public class GiftManager {
    public final List<GiftEntity> gifts = new ArrayList<>();

    public GiftManager() {
    }

    public GiftManager(List<GiftEntity> gifts) {
        // The elements are copied into this list, so later changes to the passed list do not reach
        // it.
        this.gifts.addAll(gifts);
    }

    public int getGiftCount() {
        return gifts.size();
    }

    public List<GiftEntity> getGifts() {
        // The live list is returned, so a caller's changes alter this manager.
        return gifts;
    }

    public boolean isEmpty() {
        return gifts.isEmpty();
    }

    public void clear() {
        gifts.clear();
    }

    /** Drops gifts that lack a package or a title and orders the rest by position. */
    public void normalize() {
        for (Iterator<GiftEntity> it = gifts.iterator(); it.hasNext(); ) {
            GiftEntity g = it.next();
            // TextUtils.isEmpty is true for null as well as "".
            if (TextUtils.isEmpty(g.getPackageName()) || TextUtils.isEmpty(g.getTitle())) {
                it.remove();
            }
        }
        // Collections.sort is stable, so gifts with equal positions keep their config order.
        Collections.sort(gifts, (a, b) -> Integer.compare(a.getPosition(), b.getPosition()));
    }

    /** A newer list replaces this one; it comes with the stored counts. */
    public void merge(GiftManager other) {
        // The other manager's gift objects are shared, not copied.
        gifts.clear();
        gifts.addAll(other.gifts);
    }

    /** Returns true when the package's gift changed its installed state. */
    public boolean updateInstallState(String packageName, boolean installed) {
        boolean changed = false;
        for (GiftEntity g : gifts) {
            // Every gift with that package is updated, not just the first. TextUtils.equals
            // accepts nulls.
            if (TextUtils.equals(g.getPackageName(), packageName) && g.installed != installed) {
                g.installed = installed;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public String toString() {
        return "GiftManager" + gifts;
    }
}
