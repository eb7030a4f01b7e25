/*
 * A list-style variant of CommenBaseDialog that shares the base class's static tag cache.
 * showCommenListDialog shows a dialog already cached under the same tag, or constructs a new one,
 * unless the activity is finishing. Params is an abstract extension of the base settings. Each
 * nested click listener holds the dialog it was created for.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class CommenListDialog extends CommenBaseDialog {

    public CommenListDialog(Context context, Params params) {
        super(context, params);
    }

    private void setupButton(final Context context, final Params params, LinearLayout root) {
        View view = new View(context);

        throw null;
    }

    private void setupListView(Context context, Params params, LinearLayout root) {
        ListView listView = new ListView(context);

        throw null;
    }

    /**
     * The cache is keyed only by tag, so a CommenDialog registered under the same tag would be
     * returned and shown here instead of a list dialog.
     */
    public static void showCommenListDialog(final Activity activity, final CommenListDialog.Params params) {
        if (activity.isFinishing()) {
            return;
        }
        CommenBaseDialog dialog = DIALOG_CACHE.get(params.buildTag(activity));
        if (dialog == null) {
            dialog = new CommenListDialog(activity, params);
        }
        dialog.show();
    }

    @Override
    public View onCreateView(Context context, CommenBaseDialog.Params params1) {
        // The cast requires a CommenListDialog.Params; any other Params subclass throws
        // ClassCastException.
        Params params = (Params) params1;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        throw null;
    }

    public void setupTitle(Context context, final Params params, LinearLayout root) {
        TextView titleView = new TextView(context);

        throw null;
    }

    /**
     * Abstract, so callers must supply a concrete subclass. The inherited buildTag still decides
     * cache reuse.
     */
    public static abstract class Params extends CommenBaseDialog.Params {
    }

    static class FirstClickListener implements View.OnClickListener {

        /**
         * The dialog this listener belongs to, fixed at construction.
         */
        final CommenListDialog dialog;
        CommenListDialog.Params params;

        public FirstClickListener(final CommenListDialog dialog, final CommenListDialog.Params params) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            throw null;
        }
    }

    static class SecondClickListener implements View.OnClickListener {

        /**
         * The dialog this listener belongs to, fixed at construction.
         */
        final CommenListDialog dialog;
        CommenListDialog.Params params;

        public SecondClickListener(final CommenListDialog dialog, final CommenListDialog.Params params) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            throw null;
        }
    }
}
