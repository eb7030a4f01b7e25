/*
 * Shows a horizontal, scrollable strip of tabs as a RecyclerView that fills this FrameLayout and
 * uses a CenterLayoutManager. The tab layout, tab count, per-tab binding and click handling all
 * come from the TabListener given to setCustomTabLayoutListener, and with no listener the strip
 * has no items. The chosen tab is kept in selectPosition and shown through View.setSelected.
 * selectTab repaints just the old and new tabs through a payload, then scrolls the strip to the
 * new one.
 */
package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerix.common.view.recycler.CenterLayoutManager;

import java.util.List;

public class CustomTabLayout extends FrameLayout {

    private RecyclerView recyclerView;

    private TabAdapter tabAdapter;

    private CenterLayoutManager centerLayoutManager;

    private int selectPosition;

    private TabListener onCustomTabLayoutListener;

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);

        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(centerLayoutManager);

        tabAdapter = new TabAdapter();
        recyclerView.setAdapter(tabAdapter);

        addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Rebinds every tab, then posts the jump to the selected tab so that it runs after this call
     * returns and the strip can lay out the new data first.
     */
    public void refresh() {
        tabAdapter.notifyDataSetChanged();

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(selectPosition);
            }
        });
    }

    public void selectTab(int position) {
        // The old tab is notified before selectPosition changes and the new one after. The
        // non-empty payload routes both to the payload overload, which only updates the selected
        // state instead of rebinding the whole tab.
        tabAdapter.notifyItemChanged(selectPosition, "selected");
        selectPosition = position;
        tabAdapter.notifyItemChanged(selectPosition, "selected");

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the view's message queue so the smooth scroll starts after this call
                // returns; a fresh RecyclerView.State is passed along.
                centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectPosition);
            }
        });
    }

    public void setCustomTabLayoutListener(TabListener onCustomTabLayoutListener) {
        this.onCustomTabLayoutListener = onCustomTabLayoutListener;
    }

    public interface TabListener {

        int getTabLayoutRes();

        void onTabClick(int position);

        int getTabCount();

        void bindTab(View view, int position);

    }

    public class TabHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TabHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            if (onCustomTabLayoutListener != null) {
                onCustomTabLayoutListener.bindTab(itemView, position);
            }

            refreshSelected(position);
        }

        /**
         * Reports the holder's current adapter position, which can be RecyclerView.NO_POSITION
         * while adapter changes are pending. The listener decides what a click does, and the
         * selection is not changed here.
         */
        @Override
        public void onClick(View v) {
            if (onCustomTabLayoutListener != null) {
                onCustomTabLayoutListener.onTabClick(getAdapterPosition());
            }
        }

        public void refreshSelected(int position) {
            itemView.setSelected(position == selectPosition);
        }

    }

    public class TabAdapter extends RecyclerView.Adapter<TabHolder> {

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The tab view is inflated from the listener's layout resource, so a listener must be
            // set before holders are created; getItemCount keeps the count at zero until then.
            return new TabHolder(
                LayoutInflater.from(getContext()).inflate(
                    onCustomTabLayoutListener.getTabLayoutRes(),
                    parent,
                    false
                ));
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(TabHolder holder, int position, List payloads) {
            // An empty payload list falls through to the full bind in the two-argument overload.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                // A payload only signals a change of the selected tab
                holder.refreshSelected(position);
            }
        }

        @Override
        public int getItemCount() {
            return onCustomTabLayoutListener == null ? 0 : onCustomTabLayoutListener.getTabCount();
        }

    }

}
