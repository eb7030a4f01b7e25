/*
 * Lets the user type an exact crop size in pixels for a CropView. The image size and the current
 * crop size are read once, when the dialog is built, and the two fields start with the crop size.
 * While the crop view has a nonzero ratio, editing one field rewrites the other to keep that
 * ratio, and two flags stop the rewrite from bouncing back. Confirm checks each value against the
 * view's minimum crop size and the image size before passing it to SizeListener and closing.
 */
package com.prisario.photoeditor.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.prisario.base.activity.BDialog;
import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.InputMethodUtil;
import com.welmerix.crop.CropView;

import util.FloatUtils;

import res.Strings;
import res.Ids;
import res.Layouts;
import com.widget.library.ToastUtil;
import com.widget.library.DrawableUtil;

public class DialogCropSize extends BDialog<BaseActivity> implements View.OnClickListener {
    private AppCompatEditText etWidth;
    private AppCompatEditText etHeight;
    private CropView cropView;
    /**
     * Set while the width watcher runs; the height watcher reads it to skip writing back into the
     * width field that triggered it.
     */
    private boolean isEtWidthChange;
    private boolean isEtHeightChange;
    private SizeListener listener;
    private int imageWidth;
    private int imageHeight;
    private int oldSetWidth;
    private int oldSetHeight;

    public DialogCropSize(CropView cropView) {
        super();
        this.cropView = cropView;
        // Read once at construction, so the range check does not see later changes in the crop
        // view.
        this.imageWidth = cropView.getImageWidth();
        this.imageHeight = cropView.getImageHeight();
        this.oldSetWidth = cropView.getCropWidth();
        this.oldSetHeight = cropView.getCropHeight();
    }

    @Override
    public Drawable createBackgroundDrawable() {
        return DrawableUtil.createRoundRectDrawable(8, Color.WHITE);
    }

    @Override
    public int getSoftInputMode() {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(Layouts.dialogCropSize, null);
        etWidth = view.findViewById(Ids.etWidth);
        etHeight = view.findViewById(Ids.etHeight);
        // The initial texts are set before the watchers are added, so filling the fields does not
        // trigger the linked rewrite.
        etWidth.setText(String.valueOf(oldSetWidth));
        etHeight.setText(String.valueOf(oldSetHeight));
        etWidth.setOnClickListener(this);
        etHeight.setOnClickListener(this);
        etWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtWidthChange = true;
                String width = s.toString().trim();
                // An empty field counts as 0, so clearing it sets the other field to 0.
                // Text that parseInt cannot read (too many digits) leaves the other field as it is.
                if (width.length() == 0) {
                    width = "0";
                }
                // When the ratio equals 0, the fields stay independent. Otherwise height is width
                // divided by ratio, rounded half up: a ratio of 1.5 and a width of 300 give
                // (int)(200 + 0.5) = 200.
                if (!FloatUtils.isEqual(cropView.getCropRatio(), 0))
                    if (!isEtHeightChange) {
                        try {
                            etHeight.setText(String.valueOf((int) ((Integer.parseInt(width) /
                                    cropView.getCropRatio()) + 0.5f)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                isEtWidthChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isEtHeightChange = true;
                String height = s.toString().trim();
                if (height.length() == 0) {
                    height = "0";
                }
                if (!FloatUtils.isEqual(cropView.getCropRatio(), 0))
                    if (!isEtWidthChange) {
                        try {
                            // This is the inverse of the width rule: width is height times ratio,
                            // rounded half up. A ratio of 1.5 and a height of 201 give (int)(301.5
                            // + 0.5) = 302.
                            etWidth.setText(String.valueOf((int) (Integer.parseInt(height) *
                                    cropView.getCropRatio() + 0.5f)));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                isEtHeightChange = false;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.findViewById(Ids.tvCancel).setOnClickListener(this);
        view.findViewById(Ids.tvConfirm).setOnClickListener(this);
        // After a 300 ms delay, the caret moves to the end of the width field and the keyboard
        // opens on it.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                etWidth.setSelection(etWidth.getText().length());
                InputMethodUtil.showSoftInput(etWidth, mActivity);
            }
        }, 300);
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == Ids.etWidth) {
            etWidth.setSelection(etWidth.getText().length());
            InputMethodUtil.showSoftInput(etWidth, mActivity);
        } else if (id == Ids.etHeight) {
            etHeight.setSelection(etHeight.getText().length());
            InputMethodUtil.showSoftInput(etHeight, mActivity);
        } else if (id == Ids.tvCancel) {
            dismiss();
        } else if (id == Ids.tvConfirm) {
            // If a field cannot be parsed, its value stays 0, and an error in width also skips
            // reading height. That 0 then meets the same range checks.
            int width = 0, height = 0;
            try {
                width = Integer.parseInt(etWidth.getText().toString());
                height = Integer.parseInt(etHeight.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int[] minCropSize = cropView.getMinCropSize();
            // Width is checked first, so only its toast is shown when both values are out of
            // range. Example: an image width of 1000 and a minimum width of 50 reject 1200 with
            // the range text 50~1000.
            if (width > imageWidth || width < minCropSize[0]) {
                ToastUtil.showToast(mActivity, mActivity.getString(Strings.cropWidthRange,
                        minCropSize[0] + "~" + imageWidth));
                return;
            }
            if (height > imageHeight || height < minCropSize[1]) {
                ToastUtil.showToast(mActivity, mActivity.getString(Strings.cropHeightRange,
                        minCropSize[1] + "~" + imageHeight));
                return;
            }
            if (listener != null) {
                listener.onSizeSet(width, height);
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog goes away, for both cancel and confirm.
        InputMethodUtil.hideSoftInput(etWidth, mActivity);
        super.dismiss();
    }

    public void setListener(SizeListener listener) {
        this.listener = listener;
    }

    public interface SizeListener {

        void onSizeSet(int width, int height);
    }
}
