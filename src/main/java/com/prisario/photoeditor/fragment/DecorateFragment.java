/*
 * Lets the user lay decoration images as stickers over the host activity's current bitmap, adjust
 * them, and write the result back. onBindView reads the activity's bitmap, fits the sticker view
 * to its aspect ratio and wires the tool tabs and seek bars. Bus events from the decoration menu
 * load an image through Glide and add it as a sticker. Sticker callbacks then switch tabs through
 * selectImageBtn and enabledImageBtn, which share btnEnabled, currentSelectView and
 * lastSelectView. Done renders the stickers at the bitmap's full size off the UI thread and passes
 * the result to the activity; onAttach must have set mActivity before any of this runs.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.ui.editor.overlay.DecorateStickerMenu;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import bus.EventSubscribe;

import app.concurrent.ExecutorPools;

import event.DecorateSelectEvent;
import photoeditor.event.DecorateUpdateEvent;

import res.R;

import photo.text.BitmapSticker;
import photo.text.StickerOperationListener;

import app.sticker.StickerItem;

import com.bumptech.glide.request.transition.Transition;

import app.editor.EditorUtils;

public class DecorateFragment extends BaseFragment implements View.OnTouchListener, View.OnClickListener {
    /**
     * Group key read from the arguments in onBindView; when non-empty it picks the menu page shown
     * first.
     */
    private String useGroup;
    private StickerView stickerView;
    private LinearLayout btnSize;
    private LinearLayout btnReshape;
    private LinearLayout btnOpacity;
    private LinearLayout btnEraser;
    private PhotoEditorActivity mActivity;
    /**
     * Starts true so that the enabledImageBtn(false) call at the end of onBindView passes the
     * early return and really disables the four tool buttons.
     */
    private boolean btnEnabled = true;
    /**
     * Tab that was active before the most recent switch; onItemFocused uses it to bring the tab
     * back after a touch cleared the selection.
     */
    private LinearLayout lastSelectView;
    private LinearLayout currentSelectView;
    private View layoutSize, layoutOpacity, layoutEraser, layoutEraserTitle;
    private CursorSeekBar seekBarRotate;
    private CustomSeekBar seekBarOpacity, seekBarEraser;
    private TextView tvRotateSize, tvOpacitySize, tvEraserSize;
    private DecorateStickerMenu decorateStickerMenu;
    /**
     * Base image taken from the activity; its aspect ratio sizes the sticker view and its width
     * and height set the size of the rendered output.
     */
    private Bitmap currentBitmap;
    private ImageView ivOriginal;

    @EventSubscribe
    public void onDecorateUpdate(DecorateUpdateEvent event) {
        // The menu is null until onBindView builds it, and stays null if onBindView left early
        // because the activity had no bitmap.
        if (decorateStickerMenu != null) {
            decorateStickerMenu.refreshData();
        }
    }

    @EventSubscribe
    public void onSelectedDecorate(DecorateSelectEvent event) {
        // At most 25 bitmap stickers: at 25 or more only the limit dialog is shown and nothing is
        // loaded.
        if (stickerView.getBitmapStickerCount() >= 25) {
            EditorUtils.showMaxCountDialog(mActivity);
        } else {
            CustomTarget<Bitmap> customTarget = new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    stickerView.addSticker(new BitmapSticker(mActivity, resource, event.getUrl(), 1));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            };
            // The bitmap is loaded untransformed and bypasses both the memory and disk caches; the
            // sticker is added only once onResourceReady fires, so a failed load adds nothing.
            Glide.with(mActivity).asBitmap().load(event.getUrl()).dontTransform().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(customTarget);
        }
    }

    /**
     * The group goes into the fragment arguments under the same key onBindView reads, so it
     * survives the framework recreating the fragment.
     */
    public static DecorateFragment create(String group) {
        DecorateFragment text = new DecorateFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_use_group", group);
        text.setArguments(bundle);
        return text;
    }

    private void enabledImageBtn(boolean enabled) {
        // Returns early when the state is unchanged, so the four layouts are only updated on a
        // real change.
        if (btnEnabled == enabled) return;
        btnEnabled = enabled;
        EditorUtils.setLayoutEnabled(btnSize, enabled);
        EditorUtils.setLayoutEnabled(btnReshape, enabled);
        EditorUtils.setLayoutEnabled(btnOpacity, enabled);
        EditorUtils.setLayoutEnabled(btnEraser, enabled);
    }

    private void selectImageBtn(LinearLayout selectView) {
        // A repeated call with the same view returns here, so two null calls in a row keep
        // lastSelectView pointing at the real tab rather than at null. Passing null hides all
        // option panels and turns stretch mode off.
        if (currentSelectView == selectView) return;
        lastSelectView = currentSelectView;
        currentSelectView = selectView;
        if (lastSelectView != null)
            EditorUtils.setTabSelected(mActivity, lastSelectView, false);
        if (currentSelectView != null)
            EditorUtils.setTabSelected(mActivity, currentSelectView, true);
        layoutSize.setVisibility(currentSelectView == btnSize ? View.VISIBLE : View.GONE);
        layoutOpacity.setVisibility(currentSelectView == btnOpacity ? View.VISIBLE : View.GONE);
        layoutEraser.setVisibility(currentSelectView == btnEraser ? View.VISIBLE : View.GONE);
        // The eraser title is shown together with the eraser panel.
        layoutEraserTitle.setVisibility(currentSelectView == btnEraser ? View.VISIBLE : View.GONE);
        // Stretch mode is on only while the Reshape tab is selected.
        stickerView.setStretchPro(currentSelectView == btnReshape);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_decorate_edit;
    }

    @Override
    public boolean isRegisterAppBus() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 33 is handled only on a result code of -1 (success): it refreshes the menu and
        // jumps to the group returned in the result. Request 38 refreshes the menu whatever the
        // result code.
        if (requestCode == 33 && -1 == resultCode) {
            if (decorateStickerMenu != null) {
                decorateStickerMenu.refreshData();
                String useGroup = data.getStringExtra("key_use_group");
                if (useGroup != null) {
                    decorateStickerMenu.setSelectPager(useGroup);
                }
            }
        } else if (requestCode == 38) {
            if (decorateStickerMenu != null) {
                decorateStickerMenu.refreshData();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity, or this cast throws.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public boolean onBack() {
        // Always false, so onBackPressed always falls through to the base behaviour.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (onBack()) return;
        super.onBackPressed();
    }

    @Override
    public void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // The root view consumes every touch through onTouch below.
        rootView.setOnTouchListener(this);
        currentBitmap = mActivity.getCurrentBitmap();
        // Without a bitmap the fragment leaves at once, before any views or the menu are set up.
        if (currentBitmap == null) {
            onBackPressed();
            return;
        }
        useGroup = getArguments().getString("key_use_group");
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
        rootView.findViewById(R.id.iv_done).setOnClickListener(this);
        layoutEraserTitle = rootView.findViewById(R.id.layout_eraser_title);
        rootView.findViewById(R.id.btn_hor).setOnClickListener(this);
        rootView.findViewById(R.id.btn_ver).setOnClickListener(this);
        stickerView = rootView.findViewById(R.id.sticker_view);
        ivOriginal = rootView.findViewById(R.id.iv_original);
        FrameLayout layout = rootView.findViewById(R.id.root);
        // Posted so that the container has been measured before its size is read. Example: a
        // 1080×1920 container (rate 0.5625) and a 4000×3000 bitmap (rate 1.333) take the else
        // branch, giving width 1080 and height 1080 / 1.333 = 810.
        stickerView.post(new Runnable() {
            @Override
            public void run() {
                // Fit the sticker view to the bitmap's aspect ratio inside the container
                float viewRate = (float) layout.getWidth() / (float) layout.getHeight();
                float bitmapRate = (float) currentBitmap.getWidth() / (float) currentBitmap.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) stickerView.getLayoutParams();
                if (viewRate > bitmapRate) {
                    params.height = layout.getHeight();
                    params.width = (int) (layout.getHeight() * bitmapRate);
                } else {
                    params.width = layout.getWidth();
                    params.height = (int) (layout.getWidth() / bitmapRate);
                }
                stickerView.setLayoutParams(params);
                ivOriginal.setImageBitmap(currentBitmap);
            }
        });
        stickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onItemAdded(StickerItem sticker) {
                // A new sticker leaves eraser mode, opens the Size tab, resets the rotation bar
                // and syncs the opacity bar from the alpha; for example, alpha 128 gives 128 / 255
                // × 100 = 50.2, shown as 50.
                stickerView.setCutout(false);
                selectImageBtn(btnSize);
                enabledImageBtn(true);
                seekBarRotate.setProgress(0f, true);
                seekBarOpacity.setProgress((int) ((float) sticker.getAlpha() / 255f * 100f));
            }

            @Override
            public void onItemClicked(StickerItem sticker) {
                // A click with exactly one bitmap sticker present leaves the fragment; otherwise
                // the tabs are cleared and disabled.
                if (stickerView.getBitmapStickerCount() == 1) {
                    onBackPressed();
                } else {
                    selectImageBtn(null);
                    enabledImageBtn(false);
                }
            }

            @Override
            public void onItemFocused(StickerItem sticker) {
                // The earlier tab comes back only if a touch had cleared the selection. The
                // rotation is reset so the sticker agrees with the bar being set to 0, and the
                // cast assumes every focused sticker is a BitmapSticker.
                if (currentSelectView == null) {
                    selectImageBtn(lastSelectView);
                }
                enabledImageBtn(true);
                ((BitmapSticker) sticker).resetRotation();
                seekBarRotate.setProgress(0f, true);
                seekBarOpacity.setProgress((int) ((float) sticker.getAlpha() / 255f * 100f));
            }

            @Override
            public void onTouchEvent(MotionEvent event) {
                // Any touch on the sticker view clears the tab and disables the tools until a
                // sticker is focused or added again.
                selectImageBtn(null);
                enabledImageBtn(false);
            }
        });
        layoutSize = rootView.findViewById(R.id.layout_size);
        seekBarRotate = rootView.findViewById(R.id.seekbar_rotate);
        seekBarRotate.setListener(new CursorSeekBar.SeekBarListener() {
            @Override
            public void onProgressChanged(CursorSeekBar SeekBar, float progress, boolean b) {
                // The label always follows the bar, but the current sticker is rotated only when
                // the callback's flag is true.
                tvRotateSize.setText(String.valueOf((int) progress));
                if (b) {
                    if (stickerView.getCurrentBitmapSticker() != null) {
                        stickerView.getCurrentBitmapSticker().rotate(progress);
                        stickerView.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(CursorSeekBar SeekBar) {
            }

            @Override
            public void onStopTrackingTouch(CursorSeekBar SeekBar) {
            }
        });
        tvRotateSize = rootView.findViewById(R.id.tv_rotate_size);
        layoutOpacity = rootView.findViewById(R.id.layout_opacity);
        seekBarOpacity = rootView.findViewById(R.id.seekbar_opacity);
        seekBarOpacity.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tvOpacitySize.setText(String.valueOf(progress));
                if (b) {
                    if (stickerView.getCurrentBitmapSticker() != null) {
                        // Percent is converted to alpha 0–255; for example, 50 gives 255 × 50 /
                        // 100 = 127.5, truncated to 127.
                        stickerView.getCurrentBitmapSticker().setAlpha((int) (255f * progress / 100f));
                        stickerView.invalidate();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tvOpacitySize = rootView.findViewById(R.id.tv_opacity_size);
        layoutEraser = rootView.findViewById(R.id.layout_eraser);
        seekBarEraser = rootView.findViewById(R.id.seekbar_eraser);
        seekBarEraser.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                tvEraserSize.setText(String.valueOf(progress));
                // Unlike rotation and opacity, the brush width is applied whatever the flag is.
                stickerView.setPaintWidthProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tvEraserSize = rootView.findViewById(R.id.tv_eraser_size);
        btnSize = rootView.findViewById(R.id.btn_size);
        btnSize.setOnClickListener(this);
        EditorUtils.setItem(btnSize, R.drawable.ic_crop_size, R.string.size);
        btnReshape = rootView.findViewById(R.id.btn_reshape);
        btnReshape.setOnClickListener(this);
        EditorUtils.setItem(btnReshape, R.drawable.ic_width_height, R.string.reshape);
        btnOpacity = rootView.findViewById(R.id.btn_opacity);
        btnOpacity.setOnClickListener(this);
        EditorUtils.setItem(btnOpacity, R.drawable.ic_opacity, R.string.opacity);
        btnEraser = rootView.findViewById(R.id.btn_eraser);
        btnEraser.setOnClickListener(this);
        EditorUtils.setItem(btnEraser, R.drawable.ic_eraser, R.string.eraser);
        rootView.findViewById(R.id.btn_store).setOnClickListener(this);
        // The tools stay disabled until a sticker is added or focused.
        enabledImageBtn(false);

        decorateStickerMenu = new DecorateStickerMenu(mActivity, this, stickerView);
        // The decoration menu opens as soon as the screen is bound.
        decorateStickerMenu.show(true);
        if (!TextUtils.isEmpty(useGroup)) {
            decorateStickerMenu.setSelectPager(useGroup);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_done) {
            // The handling sticker is cleared and the progress state turned on before rendering
            // starts.
            stickerView.setHandlingSticker(null);
            mActivity.processing(true);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The scale maps view pixels to bitmap pixels; for example, 4000 / 1080 gives
                    // about 3.7, so the output matches the base bitmap's size. Rendering runs on
                    // the IO executor, and the UI-thread part clears progress, hands the bitmap to
                    // the activity and leaves.
                    float scale = (float) currentBitmap.getWidth() / (float) stickerView.getWidth();
                    Bitmap bitmap = stickerView.createBitmap(scale, currentBitmap.getWidth(), currentBitmap.getHeight());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });

        } else if (v.getId() == R.id.btn_hor) {
            BitmapSticker currentBitmapSticker = stickerView.getCurrentBitmapSticker();
            // Flips affect only the current sticker and do nothing when none is selected.
            if (currentBitmapSticker != null) {
                currentBitmapSticker.flipHorizontally();
                stickerView.invalidate();
            }
        } else if (v.getId() == R.id.btn_ver) {
            BitmapSticker currentBitmapSticker = stickerView.getCurrentBitmapSticker();
            if (currentBitmapSticker != null) {
                currentBitmapSticker.flipVertically();
                stickerView.invalidate();
            }
        } else if (v.getId() == R.id.btn_size) {
            selectImageBtn(btnSize);
            // Only the Eraser tab turns cutout on; the other tabs turn it off.
            stickerView.setCutout(false);
        } else if (v.getId() == R.id.btn_reshape) {
            selectImageBtn(btnReshape);
            stickerView.setCutout(false);
        } else if (v.getId() == R.id.btn_opacity) {
            selectImageBtn(btnOpacity);
            stickerView.setCutout(false);
        } else if (v.getId() == R.id.btn_eraser) {
            selectImageBtn(btnEraser);
            stickerView.setCutout(true);
        } else if (v.getId() == R.id.btn_store) {
            // Reopens the decoration menu.
            decorateStickerMenu.show(true);
        }
    }

    // Consume all touches so they don't reach the views underneath
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

}
