package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;

/**
 * The rate dialog's stars: the children of the group, from the first (index 0) to the last. A
 * click selects the star and those before it and reports its index; -1 means none chosen.
 */
public class RateStarGroup implements View.OnClickListener {
    public final ViewGroup group;
    /**
     * -1 until the first click, then 0 to the child count minus one.
     */
    public int rateIndex = -1;
    public OnRateListener listener;

    public RateStarGroup(ViewGroup group) {
        this.group = group;
        // Only children present now get the click listener; stars added later do not respond.
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnRateListener(OnRateListener listener) {
        this.listener = listener;
    }

    public int getRateIndex() {
        return rateIndex;
    }

    @Override
    public void onClick(View v) {
        // The index is the place among all children, so the group must hold only stars; a click on
        // the third star gives 2 and selects stars 0, 1 and 2.
        rateIndex = group.indexOfChild(v);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setSelected(i <= rateIndex);
        }
        if (listener != null) {
            listener.onRate(rateIndex);
        }
    }

    public interface OnRateListener {
        void onRate(int index);
    }
}
