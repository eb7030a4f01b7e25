/*
 * Hosts the cutout background editor inside the fragment's container. It inflates the menu and
 * links a CutoutEditView to an opacity slider, an on-screen color picker, a row of type tabs and
 * two lists that take turns on screen: background images and solid colors. Every background change
 * goes to cutoutEditView first. changeBackground then refreshes the check marks in both lists and
 * the transparency preview. GroupIndexMapper keeps the tabs and the image list in step both ways:
 * scrolling the images selects a tab, and tapping a tab scrolls the images. A custom image is
 * decoded on the IO executor and applied back on the UI thread.
 */
package com.prisario.photoeditor.ui.editor.cutout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.ServerImageAdapter;
import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.UnderLineTextView;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.edit.CutoutEditView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;

import tabs.TabLayoutHelper;

import app.decoration.SpaceItemDecoration2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.concurrent.ExecutorPools;
import editor.GroupIndexMapper;
import res.ResourceStrings;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import cutout.CutoutChangeListener;
import cutout.CutoutState;

/**
 * Handles clicks, slider changes and picker callbacks itself, so all of them pass through this one
 * object.
 */
public class CutoutEditMenu implements View.OnClickListener, OnSeekBarChangeListener, ColorPickerView.ColorPickerListener {

    private PhotoEditorActivity activity;
    private CutoutFragment cutoutFragment;
    private FrameLayout rootView;

    private CutoutEditView cutoutEditView;

    private ColorPickerView colorPickerView;

    /**
     * Holds the checkered transparency preview. It is hidden whenever a real background is set.
     */
    private AlphaFrameLayout alphaFrameLayout;
    private ImageView btnAlphaSwitch;

    private CustomSeekBar seekBarOpacity;
    private TextView tvOpacitySize;

    private RecyclerView rvType;
    private UnderLineTextView tvColor;
    private CutoutTypeAdapter typeAdapter;
    /**
     * Used for smooth scrolling of the tab row in every place that changes the selected tab.
     */
    private CenterLayoutManager centerLayoutManager;

    private RecyclerView rvImage;
    private ServerImageAdapter serverImageAdapter;
    /**
     * Kept as a field because the scroll listener reads the first visible item and tab clicks jump
     * to a position with it.
     */
    private LinearLayoutManager horizontalLayoutManager;

    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;

    /**
     * The last custom image the user picked. The image adapter reads it to draw the custom
     * thumbnail, and a tap on item 1 reuses it.
     */
    private String customImagePath;

    /**
     * 初始化自定义背景图片
     */
    private void setCustomImagePath() {
        // Glide's submit().get() blocks the thread, so decoding runs on the IO pool. The image is
        // scaled down to fit 720 by 720.
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(activity).asBitmap()
                            .load(customImagePath)
                            .override(720, 720)
                            .submit().get();
                } catch (ExecutionException | InterruptedException e) {
                    // If loading fails, bitmap stays null and null is still passed to
                    // setCustomImageBg below.
                    e.printStackTrace();
                }
                Bitmap finalBitmap = bitmap;
                // The view and adapter updates must run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cutoutEditView.setCustomImageBg(finalBitmap, customImagePath);
                        changeBackground();
                        // A custom image selects tab 0, the same tab used for the "no background"
                        // item.
                        CutoutTypeAdapter.setSelectedPosition(typeAdapter, 0);
                        CutoutTypeAdapter.refreshTypes(typeAdapter);
                        centerLayoutManager.smoothScrollToPosition(rvType,new RecyclerView.State(), CutoutTypeAdapter.getSelectedPosition(typeAdapter));
                    }
                });
            }
        });
    }

    /**
     * 设置自定义背景图片
     */
    public void setCustomImagePath(String customImagePath) {
        // The path is stored before loading starts, so the image adapter already returns the new
        // path when it redraws.
        this.customImagePath = customImagePath;
        setCustomImagePath();
    }

    public CutoutEditMenu(PhotoEditorActivity activity, CutoutFragment fragment) {
        this.activity = activity;
        this.cutoutFragment = fragment;
        // The menu is added into this container, and show and hide change the container's
        // visibility.
        this.rootView = fragment.getRootView().findViewById(ResourceIdsGroupOne.cutout_edit_container);

        View contentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_cutout_edit_menu, null);
        rootView.addView(contentView);
        // Returning true consumes every touch on the menu, so taps do not reach the views
        // underneath.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        contentView.findViewById(ResourceIdsGroupOne.btn_close).setOnClickListener(this);
        contentView.findViewById(ResourceIdsGroupOne.btn_confirm).setOnClickListener(this);

        cutoutEditView = contentView.findViewById(ResourceIdsGroupOne.cutout_edit_view);
        cutoutEditView.setListener(new CutoutChangeListener() {
            @Override
            public void onCutoutChanged(CutoutState state) {
                // Moves the slider to the opacity the edit view reports after each cutout change.
                seekBarOpacity.setProgress(state.opacity);
            }
        });

        colorPickerView = contentView.findViewById(ResourceIdsGroupOne.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);

        alphaFrameLayout = contentView.findViewById(ResourceIdsGroupOne.alpha_frame_layout);
        btnAlphaSwitch = contentView.findViewById(ResourceIdsGroupOne.btn_alpha_switch);
        btnAlphaSwitch.setOnClickListener(this);

        seekBarOpacity = contentView.findViewById(ResourceIdsGroupOne.seek_bar_opacity);
        seekBarOpacity.setOnSeekBarChangeListener(this);
        tvOpacitySize = contentView.findViewById(ResourceIdsGroupOne.tv_opacity_size);

        tvColor = contentView.findViewById(ResourceIdsGroupOne.tv_color);
        tvColor.setOnClickListener(this);

        rvType = contentView.findViewById(ResourceIdsGroupOne.rv_type);
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvType.setLayoutManager(centerLayoutManager);
        typeAdapter = new CutoutTypeAdapter();
        rvType.setAdapter(typeAdapter);

        // 12 dp spacing for the image list. The color list below reuses the same variable with 4
        // dp.
        int space = DensityUtil.dp2px(activity, 12f);
        rvImage = contentView.findViewById(ResourceIdsGroupOne.rv_image);
        rvImage.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        horizontalLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvImage.setLayoutManager(horizontalLayoutManager);

        serverImageAdapter = new ServerImageAdapter(activity, new ServerImageAdapter.OnServerImageListener() {

            @Override
            public String getCustomImagePath() {
                return customImagePath;
            }

            @Override
            public ServerImage getSelectedImage() {
                return cutoutEditView.getServerImage();
            }

            @Override
            public boolean isCustomSelected() {
                return cutoutEditView.isCustomImage();
            }

            @Override
            public void onImageClick(int position, ServerImage serverImage) {
                // Ignores clicks while the image list is hidden, which is the case while the color
                // list is showing.
                if (!rvImage.isShown()) {
                    return;
                }
                // Item 0 clears the background. A color of 0 is treated as "none" by
                // isNullSelected and changeBackground.
                if (position == 0) {
                    cutoutEditView.setColorBg(0, false);
                    changeBackground();
                    CutoutTypeAdapter.setSelectedPosition(typeAdapter, 0);
                    CutoutTypeAdapter.refreshTypes(typeAdapter);
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), CutoutTypeAdapter.getSelectedPosition(typeAdapter));
                } else if (position == 1) {
                    // Item 1 reapplies the stored custom image only when a path exists and it is
                    // not already the current image. Otherwise it opens the photo picker to choose
                    // a new one.
                    if (customImagePath != null && !customImagePath.equals(cutoutEditView.getImagePath())) {
                        setCustomImagePath();
                    } else {
                        PhotoSelectActivity.openActivity(fragment, 49, new PhotoSelectCallback(), new PhotoSelectParams().t(1).w(6));
                    }
                } else {
                    // Server images are read from a file named "picture" inside the image's unzip
                    // folder.
                    Bitmap bitmap = BitmapFactory.decodeFile(serverImage.getUnzipPath().concat("/picture"));
                    cutoutEditView.setServerImageBg(bitmap, serverImage);
                    changeBackground();
                    // Group -1 maps to tab 0, and every other group moves up by one. For example,
                    // group 2 selects tab 3.
                    if (serverImage.getGroupIndex() == -1) {
                        CutoutTypeAdapter.setSelectedPosition(typeAdapter, 0);
                    } else {
                        CutoutTypeAdapter.setSelectedPosition(typeAdapter, serverImage.getGroupIndex() + 1);
                    }
                    CutoutTypeAdapter.refreshTypes(typeAdapter);
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), CutoutTypeAdapter.getSelectedPosition(typeAdapter));
                }
            }

            @Override
            public boolean isNullSelected() {
                // No background means either a null background object or a color value of 0.
                Object object = cutoutEditView.getBgObject();
                if (object instanceof Integer) {
                    return (Integer) object == 0;
                }
                return object == null;
            }
        });
        rvImage.setAdapter(serverImageAdapter);

        rvImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first two image items are the fixed "none" and "custom" entries, so 2 is
                // subtracted to get the server image index. For example, first visible item 5
                // becomes index 3, whose group g selects tab g + 1.
                int firstVisibleItemPosition = horizontalLayoutManager.findFirstVisibleItemPosition();
                int groupPosition = GroupIndexMapper.getInstance().getGroupIndex(firstVisibleItemPosition - 2);
                groupPosition = groupPosition + 1;
                // The tab row is refreshed and scrolled only when the tab actually changes, not on
                // every scroll event.
                if (CutoutTypeAdapter.getSelectedPosition(typeAdapter) != groupPosition) {
                    CutoutTypeAdapter.setSelectedPosition(typeAdapter, groupPosition);
                    CutoutTypeAdapter.refreshTypes(typeAdapter);
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), CutoutTypeAdapter.getSelectedPosition(typeAdapter));
                }
            }
        });

        rvColor = contentView.findViewById(ResourceIdsGroupOne.rv_color);
        space = DensityUtil.dp2px(activity, 4f);
        rvColor.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        rvColor.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(activity, 1, new ColorPickerAdapter.ColorSelectListener() {

            @Override
            public int getColor() {
                // Returns 0 when the current background is not a color, so no color entry matches
                // it.
                Object object = cutoutEditView.getBgObject();
                if (object instanceof Integer) {
                    return (int) object;
                }
                return 0;
            }

            @Override
            public void onColorChanged(int index, int color) {
                // Index 0 opens the on-screen color picker. Any other index closes it and sets
                // that color with the second argument false, while onColorPicker passes true.
                if (index == 0) {
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
                    cutoutEditView.setColorBg(color, false);
                    changeBackground();
                }
            }

            @Override
            public boolean isColorSelected() {
                return cutoutEditView.isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
    }

    /**
     * Refreshes the check marks in both lists after any background change. It then hides the
     * transparency preview and its switch button when there is a real background, and shows them
     * when the background is null or color 0.
     */
    private void changeBackground() {
        serverImageAdapter.updateCheckState();
        colorPickerAdapter.notifyCheckChanged();
        Object object = cutoutEditView.getBgObject();
        boolean hasBackground;
        if (object instanceof Integer) {
            hasBackground = (int) object != 0;
        } else {
            hasBackground = object != null;
        }
        alphaFrameLayout.setHideBackground(hasBackground);
        btnAlphaSwitch.setVisibility(hasBackground ? View.GONE : View.VISIBLE);
    }

    /**
     * Removes the inflated menu from the container as well as hiding it.
     */
    public void hide() {
        rootView.setVisibility(View.GONE);
        rootView.removeAllViews();
    }

    public boolean isShow() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Every click closes the on-screen color picker first.
        onColorPickerEnd();
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_close) {
            hide();
        } else if (id == ResourceIdsGroupOne.btn_confirm) {
            // The progress indicator is turned on, the bitmap is built on this thread, and the
            // call that turns the indicator off, hands over the bitmap and clears the fragment is
            // posted to the UI queue.
            activity.processing(true);
            Bitmap bitmap = cutoutEditView.createBitmap();
            activity.runOnUiThread(() -> {
                activity.processing(false);
                activity.onBitmapChanged(bitmap);
                activity.clearFragment();
            });
        } else if (id == ResourceIdsGroupOne.btn_alpha_switch) {
            // The switch button's selected state follows whether the preview now uses the black
            // style.
            alphaFrameLayout.switchBackground();
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
        } else if (id == ResourceIdsGroupOne.tv_color) {
            // Switches from the image list to the color list. Setting the tab to -1 means no tab
            // is highlighted.
            if (!tvColor.isSelected()) {
                tvColor.setSelected(true);
                rvImage.setVisibility(View.GONE);
                rvColor.setVisibility(View.VISIBLE);
                CutoutTypeAdapter.setSelectedPosition(typeAdapter, -1);
                CutoutTypeAdapter.refreshTypes(typeAdapter);
            }
        }
    }

    /**
     * Holds five tab labels in a fixed order. Tab 0 matches group -1 and tab n matches group n -
     * 1. Both the image click handler and the scroll listener depend on this mapping.
     */
    public class CutoutTypeAdapter extends RecyclerView.Adapter<TypeHolder> {

        private List typeNames;
        private int selectedPosition;

        public CutoutTypeAdapter() {
            this.typeNames = new ArrayList<>();
            this.typeNames.add(activity.getString(ResourceStrings.cutout_type_first));
            this.typeNames.add(activity.getString(ResourceStrings.cutout_type_second));
            this.typeNames.add(activity.getString(ResourceStrings.cutout_type_third));
            this.typeNames.add(activity.getString(ResourceStrings.cutout_type_fourth));
            this.typeNames.add(activity.getString(ResourceStrings.cutout_type_fifth));
        }

        /**
         * These static helpers are the only access the outer class uses to read or change the
         * selection and labels.
         */
        private static void refreshTypes(CutoutTypeAdapter adapter) {
            adapter.notifyCheckChanged();
        }

        private static int getSelectedPosition(CutoutTypeAdapter adapter) {
            return adapter.selectedPosition;
        }

        private static void setSelectedPosition(CutoutTypeAdapter adapter, int selectedPosition) {
            adapter.selectedPosition = selectedPosition;
        }

        private static List getTypeNames(CutoutTypeAdapter adapter) {
            return adapter.typeNames;
        }

        private void notifyCheckChanged() {
            // The "check" payload makes RecyclerView take the partial bind path, which refreshes
            // only the selected state.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            if (typeNames == null) {
                return 0;
            } else {
                return typeNames.size();
            }
        }

        @NonNull
        @Override
        public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.item_cutout_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position, @NonNull List payloads) {
            // An empty payload means a full bind, which also sets the label text.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshSelectState(position);
            }
        }
    }

    public class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvType;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            this.tvType = itemView.findViewById(ResourceIdsGroupOne.tv_type);
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            // Labels come from the shared typeAdapter field, not from the adapter that bound this
            // holder.
            tvType.setText((CharSequence) CutoutTypeAdapter.getTypeNames(typeAdapter).get(position));
            refreshSelectState(position);
        }

        public void refreshSelectState(int position) {
            tvType.setSelected(CutoutTypeAdapter.getSelectedPosition(typeAdapter) == position);
        }

        @Override
        public void onClick(View v) {
            onColorPickerEnd();
            // Tapping the tab that is already selected does nothing.
            int adapterPosition = getAdapterPosition();
            if (CutoutTypeAdapter.getSelectedPosition(typeAdapter) != adapterPosition) {
                CutoutTypeAdapter.setSelectedPosition(typeAdapter, adapterPosition);
                CutoutTypeAdapter.refreshTypes(typeAdapter);
                centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), adapterPosition);
                tvColor.setSelected(false);
                // Choosing any tab switches back from the color list to the image list.
                rvImage.setVisibility(View.VISIBLE);
                rvColor.setVisibility(View.GONE);

                // Finds where the tab's group starts and adds 2 to skip the two fixed items. For
                // example, tab 2 looks up group 1; if it starts at 7, the list jumps to item 9
                // aligned to the left edge.
                int targetPosition;
                if (adapterPosition == 0) {
                    targetPosition = GroupIndexMapper.getInstance().getGroupStartPosition(-1);
                } else {
                    targetPosition = GroupIndexMapper.getInstance().getGroupStartPosition(adapterPosition - 1);
                }
                targetPosition = targetPosition + 2;
                horizontalLayoutManager.scrollToPositionWithOffset(targetPosition, 0);
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onColorPickerEnd();
        // The label always shows the progress, but only a change made by the user is written to
        // the edit view.
        tvOpacitySize.setText(String.valueOf(progress));
        if (fromUser) {
            cutoutEditView.setOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // Gives the picker a snapshot of the current edit view so it can sample colors from what
        // is on screen.
        colorPickerView.setCurrentBitmap(TabLayoutHelper.captureView(cutoutEditView));
        colorPickerView.reset();
    }

    @Override
    public void onColorPicker(int color) {
        // A color of 0 is ignored, because 0 means "no background" elsewhere in this class.
        if (color != 0) {
            cutoutEditView.setColorBg(color, true);
            changeBackground();
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the picker's reference to the snapshot bitmap once it is hidden.
        colorPickerView.setCurrentBitmap(null);
    }

    public void show(Bitmap bitmap) {
        rootView.setVisibility(View.VISIBLE);
        // Queued on the view's message queue, so addImage runs after this call returns and the
        // visibility change has been handled.
        cutoutEditView.post(() -> cutoutEditView.addImage(bitmap));
    }
}
