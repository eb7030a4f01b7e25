/*
 * A LinearLayout that keeps at most one Checkable view checked, keyed by view id. Clicks on direct
 * Checkable children call check with the clicked view's id. check unchecks the previous view,
 * checks the new one and tells the listener when the id changes. An id from the checkedId
 * attribute is applied in onFinishInflate, once the children exist.
 */
package com.welmerix.common.view.radio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lantavel.common.CommonStyleables;

import radio.Checkable;
import radio.CheckableGroup;
import radio.OnCheckedChangeListener;

public class RadioCustomGroup extends LinearLayout implements CheckableGroup, View.OnClickListener {
    /**
     * -1 means nothing is checked.
     */
    private int mCheckedId = -1;
    private OnCheckedChangeListener onCheckedChangeListener;

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public RadioCustomGroup(Context context) {
        this(context, null);
    }

    public RadioCustomGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioCustomGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, CommonStyleables.RadioCustomGroup);
        int checked = typedArray.getResourceId(CommonStyleables.RadioCustomGroup_checkedId, -1);
        if (checked != -1) {
            mCheckedId = checked;
        }
        typedArray.recycle();
    }

    /*************************************************************************************************************************/

    private void setCheckedId(int mCheckedId) {
        // The listener fires only on a real change, so setting the same id again is silent.
        if (this.mCheckedId != mCheckedId) {
            this.mCheckedId = mCheckedId;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, mCheckedId);
            }
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches every descendant, not only direct children. A missing or
        // non-Checkable view is left alone.
        View checkedView = findViewById(viewId);

        if (checkedView instanceof Checkable) {
            ((Checkable) checkedView).setChecked(checked);
        }
    }

    /*************************************************************************************************************************/

    @Override
    public void check(final int id) {
        // don't even bother
        if (id != -1 && (id == mCheckedId)) {
            return;
        }

        // The old view is unchecked before the new one is checked. With 3 checked, check(5)
        // unchecks view 3, checks view 5 and reports 5.
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }

        if (id != -1) {
            setCheckedStateForView(id, true);
        }

        // For check(-1) this stores -1 and notifies, which is how clearCheck empties the group.
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    public int getCheckedId() {
        return mCheckedId;
    }

    /*************************************************************************************************************************/

    @Override
    public void onClick(View v) {
        // A child without an id has View.NO_ID, which is -1, so clicking it clears the check.
        this.check(v.getId());
    }

    /*************************************************************************************************************************/

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // 添加点击监听器
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            if (view instanceof Checkable) {
                // Only direct children get the listener, even though check can reach deeper
                // descendants by id.
                view.setOnClickListener(this);
            }
        }

        // Children are not attached yet in the constructor, so the attribute's id is applied here.
        // setCheckedId sees an unchanged value and does not notify.
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, true);
            setCheckedId(mCheckedId);
        }
    }
}
