/*
 * Declares a list-style dialog built on CommenBaseDialog, whose parameter type,
 * MaterialListParams, is abstract and adds no fields. onCreateView, the setup helpers, the static
 * create and show helpers, and both click listeners each throw NullPointerException, at most after
 * creating a view or adding the button row. The button-row helper uses the same 36 dp height, 8 dp
 * margins and start-side padding as CommenMaterialDialog.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.widget.library.DensityUtil;
import util.AppUtils;

public class CommenMaterialListDialog extends CommenBaseDialog {
    public CommenMaterialListDialog(Context context, MaterialListParams params) {
        super(context, params);
    }

    /**
     * Abstract with no members of its own, so callers must pass a subclass.
     */
    public static abstract class MaterialListParams extends Params {
    }


    /**
     * Adds an empty horizontal row, 36 dp tall with 8 dp above and below, to the given layout
     * before throwing.
     */
    private void setupButton(Context context, MaterialListParams params,
                             LinearLayout linearLayout) {
        int height = DensityUtil.dp2px(getContext(), 36);
        DensityUtil.dp2px(getContext(), 8);
        int margin = DensityUtil.dp2px(getContext(), 8);
        DensityUtil.dp2px(getContext(), 64);
        LinearLayout buttonLinearLayout = new LinearLayout(context);
        buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The 8 dp padding goes on the start side: the right in right-to-left layouts and the left
        // otherwise.
        if (AppUtils.isLayoutRtl()){
            buttonLinearLayout.setPadding(0, 0, margin, 0);
        }else{
            buttonLinearLayout.setPadding(margin, 0, 0, 0);
        }
        buttonLinearLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams layoutParamsFrame = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, height);
        layoutParamsFrame.topMargin = layoutParamsFrame.bottomMargin = margin;
        linearLayout.addView(buttonLinearLayout, layoutParamsFrame);
        throw new NullPointerException();
    }

    public void setupTitle(Context context, MaterialListParams params,
                           LinearLayout linearLayout1) {
        TextView textViewTitle = new TextView(context);
        throw new NullPointerException();
    }

    private void setupListView(Context context, MaterialListParams params, LinearLayout linearLayout)
    {
        ListView listView = new ListView(context);
        throw new NullPointerException();
    }

    public static CommenBaseDialog createCommenListDialog(Activity context, MaterialListParams params) {
        throw new NullPointerException();
    }

    public static void showCommenListDialog(Activity context, MaterialListParams params) {
        // A finishing activity makes this return normally; any other call reaches the throw.
        if (context.isFinishing())
            return;
        throw new NullPointerException();
    }

    @Override
    public View onCreateView(Context context, Params params) {
        // Any Params that isn't a MaterialListParams makes this cast throw ClassCastException.
        MaterialListParams params1 = (MaterialListParams) params;
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        throw new NullPointerException();
    }

    /**
     * Keeps the dialog it was given in a final field; onClick throws NullPointerException.
     */
    static class FirstClickListener implements View.OnClickListener {
        CommenMaterialListDialog.MaterialListParams params;
        final CommenMaterialListDialog dialog;

        public FirstClickListener(CommenMaterialListDialog dialog, CommenMaterialListDialog.MaterialListParams params) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            throw new NullPointerException();
        }
    }

    /**
     * Same shape as FirstClickListener: it stores the dialog and throws NullPointerException on
     * click.
     */
    static class SecondClickListener implements View.OnClickListener {
        CommenMaterialListDialog.MaterialListParams params;
        final CommenMaterialListDialog dialog;

        public SecondClickListener(CommenMaterialListDialog dialog, CommenMaterialListDialog.MaterialListParams params) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            throw new NullPointerException();
        }
    }
}
