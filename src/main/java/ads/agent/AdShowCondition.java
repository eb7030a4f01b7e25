/*
 * Contract for a check that answers whether an ad may be shown over the given activity.
 */
package ads.agent;

import android.app.Activity;

public interface AdShowCondition {
    boolean canShow(Activity activity);
}
