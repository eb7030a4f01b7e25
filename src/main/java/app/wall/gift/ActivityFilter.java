/*
 * Predicate that decides whether a given Activity is accepted.
 */
package app.wall.gift;

import android.app.Activity;

public interface ActivityFilter {
    boolean accept(Activity activity);
}
