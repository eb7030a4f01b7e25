/*
 * Checks each gift's package against the installed apps, overwrites its installed flag when the
 * two differ, and returns only the gifts it changed, in list order.
 */
package strategy;

import android.app.Application;

import com.prisario.appwall.GiftEntity;
import com.widget.library.ActivityTracker;

import java.util.ArrayList;
import java.util.List;

import util.AppUtils;

/**
 * Looks up which of the gifts' apps are installed; returns the gifts whose state changed.
 */
public class GiftChecker {
    public List<GiftEntity> check(List<GiftEntity> gifts) {
        List<GiftEntity> changed = new ArrayList<>();
        Application application = ActivityTracker.getInstance().getApplication();
        // With no tracked application nothing is checked: an empty list comes back and no flag
        // changes.
        if (application == null) {
            return changed;
        }
        for (GiftEntity g : gifts) {
            boolean installed = AppUtils.isAppInstalled(application, g.getPackageName());
            if (installed != g.installed) {
                g.installed = installed;
                changed.add(g);
            }
        }
        return changed;
    }
}
