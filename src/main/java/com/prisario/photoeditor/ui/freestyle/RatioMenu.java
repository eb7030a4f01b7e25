/*
 * Shows the aspect-ratio presets from AdjustItemFactory in a horizontal list and applies the
 * chosen one to the FreestyleActivity. The check mark is derived from activity.getCurrentRatio()
 * by equals, so after each setRatio the adapter is told to refresh its check state. The item at
 * position 0 takes its width and height from a dialog instead of being applied directly.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.RatioAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.dialog.DialogCustomRatio;
import com.prisario.photoeditor.entity.RatioEntity;
import com.widget.library.ThrottleGate;

import app.editor.AdjustItemFactory;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class RatioMenu extends BasePager {
	public final FreestyleActivity activity;
	public RatioAdapter ratioAdapter;

	public RatioMenu(FreestyleActivity activity) {
		super(activity);
		this.activity = activity;
		initView();
	}

	private void initView() {
		mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.freestyle_ratio_menu, null);
		RecyclerView recyclerView = mContentView.findViewById(ResourceIdsGroupOne.ratio_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
		recyclerView.setAdapter(ratioAdapter = new RatioAdapter(activity, AdjustItemFactory.getRatioList(activity), new RatioAdapter.OnRatioSelectListener() {
			@Override
			public boolean isChecked(RatioEntity item) {
				return activity.getCurrentRatio().equals(item);
			}

			@Override
			public void onSelect(RatioEntity item) {
				if (item.getPosition() == 0) { //设置ratio 自定义
					// Reopening the custom item while it is not the current ratio resets it to 1:1
					// first, so the dialog starts from a square; when it is current, its last
					// values are kept.
					if (!activity.getCurrentRatio().equals(item)) {
						item.setWidth(1);
						item.setHeight(1);
					}
					showCustomRatioDialog(item);
				} else {
					// Tapping the already active preset does nothing.
					if (!activity.getCurrentRatio().equals(item)) {
						activity.setRatio(item);
						ratioAdapter.updateCheckState();
					}
				}
			}
		}));
	}

	private void showCustomRatioDialog(final RatioEntity item) {
		// When ThrottleGate.allow() returns false the tap is dropped and no dialog opens.
		if (ThrottleGate.allow()) {
			DialogCustomRatio dialogCustomRatio = DialogCustomRatio.create(item);
			dialogCustomRatio.setListener(new DialogCustomRatio.RatioListener() {
				@Override
				public void onRatioSet(float w, float h) {
					item.setWidth(w);
					item.setHeight(h);
					activity.setRatio(item);
					ratioAdapter.updateCheckState();
				}
			});
			dialogCustomRatio.show(activity.getSupportFragmentManager(), DialogCustomRatio.class.getSimpleName());
		}
	}
}
