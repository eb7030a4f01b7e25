/*
 * Shows one of several mask guide overlays, chosen by a type number passed through create; a tap
 * anywhere on the root view calls onBackPressed. onBindView reads the type and makes the matching
 * layouts visible. onBack lets type 1 step from its first page to its second before the back press
 * is handled elsewhere.
 */
package com.prisario.backgrounderaser.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.photoeditor.base.BaseFragment;

import app.res2.ResId;
import app.res2.ResString;

public class CutoutMaskGuideFragment extends BaseFragment {
    private static final String KEY_TYPE = "key_type";

    private int type;
    private View layoutMaskGuide1, layoutMaskGuide2, layoutMaskGuide3, layoutMaskGuide4, layoutMaskGuide5, layoutMaskGuide6;

    public static CutoutMaskGuideFragment create(int type) {
        CutoutMaskGuideFragment maskGuideFragment = new CutoutMaskGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        maskGuideFragment.setArguments(bundle);
        return maskGuideFragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResString.y;
    }

    @Override
    public boolean onBack() {
        // type is checked first, so before onBindView sets it, while it is still 0, the layout
        // fields are never read; they are null until then. For type 1, a back press while page one
        // is on screen swaps to page two and returns true to consume it. Once page two is showing,
        // false lets back proceed.
        if (type == 1 && layoutMaskGuide1.isShown()) {
            layoutMaskGuide1.setVisibility(View.GONE);
            layoutMaskGuide2.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The default of 1 applies only when the arguments lack the key. With no arguments,
            // type stays 0 and none of the layouts below are changed.
            type = bundle.getInt(KEY_TYPE, 1);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        layoutMaskGuide1 = view.findViewById(ResId.a2);
        layoutMaskGuide2 = view.findViewById(ResId.b2);
        layoutMaskGuide3 = view.findViewById(ResId.c2);
        layoutMaskGuide4 = view.findViewById(ResId.d2);
        layoutMaskGuide5 = view.findViewById(ResId.e2);
        layoutMaskGuide6 = view.findViewById(ResId.f2);
        // Types 2 to 4 all show guide 3, adding guide 4, guide 5 or nothing. Type 5 shows only
        // guide 6. Any view not named here keeps the visibility given by the layout.
        if (type == 1) {
            layoutMaskGuide1.setVisibility(View.VISIBLE);
            layoutMaskGuide2.setVisibility(View.GONE);
        } else if (type == 2) {
            layoutMaskGuide3.setVisibility(View.VISIBLE);
            layoutMaskGuide4.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            layoutMaskGuide3.setVisibility(View.VISIBLE);
            layoutMaskGuide5.setVisibility(View.VISIBLE);
        } else if (type == 4) {
            layoutMaskGuide3.setVisibility(View.VISIBLE);
        } else if (type == 5) {
            layoutMaskGuide6.setVisibility(View.VISIBLE);
        }
    }
}
