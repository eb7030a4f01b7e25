/*
 * Lets the user pick a shape to frame the activity's original bitmap, then passes the bitmap from
 * cutoutShapeView.cutoutBitmap() back to the hosting CutoutActivity along with the shape and its
 * transform. Two horizontal lists work together: a category strip (ShapeTypeAdapter) and a shape
 * strip (ShapeAdapter) that has two fixed slots ahead of the library's shapes. Tapping a category
 * scrolls the shape strip to that category's first shape. When the shape strip stops scrolling,
 * the category of its first fully visible item is highlighted, and firstVisibleItemPosition
 * carries that position between the two lists. The applied shape is held by cutoutShapeView, and
 * every holder compares against it to decide its highlight. A shape and a 9-value matrix passed
 * through create() are restored once the posted runnable runs.
 */
package com.prisario.backgrounderaser.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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

import app.res2.ResColor;
import app.res2.ResId;
import app.res2.ResString;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.view.cutout.CutoutShapeView;
import com.prisario.backgrounderaser.view.cutout.shape.ShapeEntity;
import com.prisario.photoeditor.view.cutout.shape.ShapeView;
import com.prisario.photoeditor.base.BaseFragment;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.widget.library.DensityUtil;

import app.decoration.SpaceItemDecoration2;

import shapes.ShapeCategory;
import shapes.ShapeLibrary;

import theme.ThemeColor;

import com.widget.library.ColorUtil;

import java.util.List;

public class CutoutShapeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys written by create() and read back in onBindView.
     */
    private static final String KEY_SHAPE_ENTITY = "key_shape_entity";
    private static final String KEY_SHAPE_MATRIX_VALUES = "key_shape_matrix_values";

    private CutoutActivity mActivity;
    private CutoutShapeView cutoutShapeView;
    private RecyclerView rvShapeType;
    private RecyclerView rvShape;
    private ShapeTypeAdapter shapeTypeAdapter;
    /**
     * Shape-strip adapter position shared by the scroll listener and category taps;
     * updateShapeTypeRecyclerView reads it.
     */
    private int firstVisibleItemPosition;
    private ShapeAdapter shapeAdapter;


    /**
     * Either argument may be null; onBindView skips restoring whichever one is absent.
     */
    public static CutoutShapeFragment create(ShapeEntity shapeEntity, float[] matrixValues) {
        CutoutShapeFragment fragment = new CutoutShapeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SHAPE_ENTITY, shapeEntity);
        bundle.putFloatArray(KEY_SHAPE_MATRIX_VALUES, matrixValues);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayoutId() {
        return ResString.fragment_cutout_shape;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The fragment can only be attached to a CutoutActivity; any other host throws
        // ClassCastException here.
        mActivity = (CutoutActivity) context;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        // getArguments() is dereferenced directly, so the fragment must be built through create().
        ShapeEntity shapeEntity = getArguments().getParcelable(KEY_SHAPE_ENTITY);
        float[] matrixValues = getArguments().getFloatArray(KEY_SHAPE_MATRIX_VALUES);
        // Consumes every touch that reaches the root, so taps do not fall through to views behind
        // the fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        cutoutShapeView = view.findViewById(ResId.cutout_shape_view);
        // Posting defers this work until onBindView has returned, so rvShape and both adapters
        // already exist when the null checks below run.
        cutoutShapeView.post(new Runnable() {
            @Override
            public void run() {
                cutoutShapeView.setOriginalBitmap(mActivity.getOriginalBitmap());
                if (shapeEntity != null) {
                    cutoutShapeView.setShapeEntity(shapeEntity);
                    if (shapeAdapter != null) {
                        shapeAdapter.refreshAllItems();
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvShape.getLayoutManager();
                        if (linearLayoutManager != null) {
                            List<ShapeEntity> currentShapeList = shapeAdapter.shapes;
                            // Adding 2 turns the list index into an adapter position past the two
                            // fixed slots; for example, index 3 scrolls to position 5 with that
                            // item at the left edge.
                            linearLayoutManager.scrollToPositionWithOffset(currentShapeList.indexOf(shapeEntity) + 2, 0);
                        }
                    }
                    if (shapeTypeAdapter != null) {
                        // A shape's getSort() is compared with a category's getType(), so a sort
                        // value acts as a category id.
                        int shapeType = shapeEntity.getSort();
                        shapeTypeAdapter.selectShapeTypeById(shapeType);
                    }
                }
                if (matrixValues != null) {
                    // After the saved transform is applied, the frame rect is recomputed from it
                    // before the redraw.
                    cutoutShapeView.getShapeMatrix().setValues(matrixValues);
                    cutoutShapeView.setShapeFrameRect();
                    cutoutShapeView.invalidate();
                }
            }
        });

        view.findViewById(ResId.btn_back).setOnClickListener(this);
        view.findViewById(ResId.btn_save).setOnClickListener(this);

        rvShapeType = view.findViewById(ResId.rv_shape_type);
        // selectShapeTypeById casts this layout manager back, so it has to stay a
        // CenterLayoutManager.
        CenterLayoutManager centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvShapeType.setLayoutManager(centerLayoutManager);
        shapeTypeAdapter = new ShapeTypeAdapter(mActivity);
        rvShapeType.setAdapter(shapeTypeAdapter);


        rvShape = view.findViewById(ResId.rv_shape);
        // The 4dp gap is converted to pixels for the item decoration.
        int space = DensityUtil.dp2px(mActivity, 4.0f);
        rvShape.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvShape.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        rvShape.setLayoutManager(linearLayoutManager);
        shapeAdapter = new ShapeAdapter(mActivity);
        rvShape.setAdapter(shapeAdapter);
        rvShape.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The category is synced only once a drag or fling has settled, not on every
                // scroll frame. If no item is fully visible, the -1 position maps to type 0
                // through getShapeTypeForPosition.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    updateShapeTypeRecyclerView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.btn_back) {
            onBackPressed();
        } else if (id == ResId.btn_save) {
            // Matrix.getValues fills nine floats; create() accepts the same array later to restore
            // the transform.
            float[] matrixValues = new float[9];
            cutoutShapeView.getShapeMatrix().getValues(matrixValues);
            mActivity.saveBitmap(cutoutShapeView.cutoutBitmap(), cutoutShapeView.getShapeEntity(), matrixValues);
        }
    }


    /**
     * Positions 0 and 1 yield type 0, so they select whichever category matches 0, or the first
     * category if none does.
     */
    private void updateShapeTypeRecyclerView() {
        if (shapeAdapter != null && shapeTypeAdapter != null) {
            int shapeType = shapeAdapter.getShapeTypeForPosition(firstVisibleItemPosition);
            shapeTypeAdapter.selectShapeTypeById(shapeType);
        }
    }


    /**
     * Category strip with a single checked row, selectedIndex. Selection changes are sent with a
     * "check" payload, so only the check state is redrawn.
     */
    public class ShapeTypeAdapter extends RecyclerView.Adapter {

        public final LayoutInflater inflater;
        /**
         * Taken from the library singleton when the adapter is constructed.
         */
        public final List<ShapeCategory> shapeTypes = ShapeLibrary.getInstance().getCategories();
        public int selectedIndex;


        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * A linear search finds the first category whose type matches, and an unknown id falls
         * back to index 0. For example, with types [1,2,3], id 3 and selectedIndex 0, the index
         * becomes 2, rows 0 and 2 are notified, and the strip scrolls to 2. The scroll runs even
         * when the selection is unchanged.
         */
        public void selectShapeTypeById(int shapeType) {
            int index = 0;
            for (int i = 0; i < shapeTypes.size(); i++) {
                ShapeCategory shapeTypeEntity = shapeTypes.get(i);
                if (shapeTypeEntity.getType() == shapeType) {
                    index = i;
                    break;
                }
            }
            if (selectedIndex != index) {
                int oldIndex = selectedIndex;
                selectedIndex = index;
                notifyItemChanged(oldIndex, "check");
                notifyItemChanged(selectedIndex, "check");
            }
            CenterLayoutManager linearLayoutManager = (CenterLayoutManager) rvShapeType.getLayoutManager();
            if (linearLayoutManager != null) {
                linearLayoutManager.smoothScrollToPosition(rvShapeType, new RecyclerView.State(), selectedIndex);
            }
        }

        public ShapeTypeAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getItemCount() {
            return shapeTypes.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ShapeCategory shapeTypeEntity = shapeTypes.get(position);
            ((ShapeTypeHolder) holder).bind(shapeTypeEntity, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // Empty payloads go to super, which performs the full two-argument bind; any payload
            // only refreshes the check state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                ((ShapeTypeHolder) holder).refreshCheckState(position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(ResString.item_shape_type, parent, false);
            return new ShapeTypeHolder(view);
        }
    }


    // Position 0 is the "no shape" item, position 1 a placeholder; shapes start at position 2.
    public class ShapeAdapter extends RecyclerView.Adapter {

        /**
         * One shared foreground with a 2dp stroke in the theme's selected color and 8dp corners.
         * The same instance is set on whichever ShapeHolder or NullHolder is highlighted.
         */
        public GradientDrawable highlightDrawable;
        public LayoutInflater inflater;
        /**
         * The fragment's posted runnable calls indexOf on this same list to work out where to
         * scroll.
         */
        public List<ShapeEntity> shapes = ShapeLibrary.getInstance().getShapes();

        public ShapeAdapter(Activity activity) {
            inflater = activity.getLayoutInflater();
            highlightDrawable = new GradientDrawable();
            int radius = DensityUtil.dp2px(activity, 8f);
            highlightDrawable.setStroke(DensityUtil.dp2px(activity, 2f), ThemeColor.getColor(activity, ResColor.selected_stroke));
            highlightDrawable.setCornerRadius(radius);
        }

        /**
         * Every row is re-checked through the "check" payload because selecting a shape must also
         * clear the highlight on the previously selected row, wherever it is.
         */
        private void refreshAllItems() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        /**
         * Returns the position of the first shape with the given sort. For example, with sorts
         * [1,1,2,2], type 2 is found at i=2 and gives position 4. Type 0 maps to the none item at
         * position 0.
         */
        public int getPositionForShapeType(int shapeType) {
            if (shapeType == 0) {
                return 0;
            }
            for (int i = 0; i < shapes.size(); i++) {
                ShapeEntity entry = shapes.get(i);
                if (entry.getSort() == shapeType) {
                    return i + 2;
                }
            }
            // Unknown type falls back to the first shape item
            return 2;
        }

        /**
         * Inverse of getPositionForShapeType. Positions below 2 (including negative ones) and
         * anything past the end give type 0.
         */
        public int getShapeTypeForPosition(int position) {
            // For example, with 4 shapes getItemCount is 6: position 5 reads shapes.get(3), and
            // position 6 returns 0.
            if (position < 2 || position >= getItemCount()) {
                return 0;
            }
            return shapes.get(position - 2).getSort();
        }


        @Override
        public int getItemCount() {
            // For example, 10 shapes give 12 rows, and the shapes occupy positions 2 to 11.
            return shapes.size() + 2;
        }

        @Override
        public int getItemViewType(int position) { 
            // The view type equals the position for the two fixed slots; every other row is type
            // 2.
            if (position == 0) {
                return 0;
            } else if (position == 1) {
                return 1;
            }
            return 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = inflater.inflate(ResString.item_shape_none, parent, false);
                return new NullHolder(view);
            }
            if (viewType == 1) {
                View view = inflater.inflate(ResString.item_shape_placeholder, parent, false);
                return new PlaceholderHolder(view);
            }
            View view = inflater.inflate(ResString.item_shape, parent, false);
            return new ShapeHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) { 
            // The type picks the cast, and onCreateViewHolder built the holder for that same type,
            // so the casts match.
            if (getItemViewType(position) == 0) {
                ((NullHolder) holder).bind(position);
            } else if (getItemViewType(position) == 1) {
                // The placeholder has nothing to bind
            } else {
                ((ShapeHolder) holder).bind(shapes.get(position - 2), position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
            // Follows the same payload rule as the category adapter, branching on view type.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                if (getItemViewType(position) == 0) {
                    ((NullHolder) holder).refreshCheckState(position);
                } else if (getItemViewType(position) == 1) {
                    // The placeholder has no check state
                } else {
                    ((ShapeHolder) holder).refreshCheckState(position);
                }
            }
        }
    }

    /**
     * bind sets shapeEntity, and onClick and refreshCheckState dereference it, so both depend on
     * bind having run first.
     */
    public class ShapeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ShapeEntity shapeEntity;
        private ShapeView shapeView;

        public ShapeHolder(View itemView) {
            super(itemView);
            shapeView = itemView.findViewById(ResId.shape_view);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The tile background is black at alpha 50 with 5dp corners.
            gradientDrawable.setColor(ColorUtil.setAlphaComponent(Color.BLACK, 50));
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(mActivity, 5f));
            shapeView.setBackground(gradientDrawable);
            itemView.setOnClickListener(this);
        }

        public void bind(ShapeEntity shapeEntity, int position) {
            this.shapeEntity = shapeEntity;
            shapeView.setShapeEntity(shapeEntity);
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // The equals check avoids re-applying and refreshing when the same shape is tapped
            // again; the category strip is synced either way.
            if (!shapeEntity.equals(cutoutShapeView.getShapeEntity())) {
                cutoutShapeView.setShapeEntity(shapeEntity);
                shapeAdapter.refreshAllItems();
            }
            if (shapeTypeAdapter != null) {
                int shapeType = shapeEntity.getSort();
                shapeTypeAdapter.selectShapeTypeById(shapeType);
            }
        }

        public void refreshCheckState(int position) {
            FrameLayout frameLayout = (FrameLayout) itemView;
            // The position argument is unused; the highlight depends only on whether this holder's
            // shape equals the applied one.
            if (shapeEntity.equals(cutoutShapeView.getShapeEntity())) {
                frameLayout.setForeground(shapeAdapter.highlightDrawable);
            } else {
                frameLayout.setForeground(null);
            }
        }
    }



    public class NullHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NullHolder(View itemView) {
            super(itemView);
            ImageView imageView = itemView.findViewById(ResId.iv_none);
            itemView.setOnClickListener(this);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ColorUtil.setAlphaComponent(Color.BLACK, 50));
            gradientDrawable.setCornerRadius(DensityUtil.dp2px(mActivity, 5f));
            imageView.setBackground(gradientDrawable);
        }

        public void bind(int position) {
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // A null entity means no shape is applied. Refreshing all rows moves the highlight to
            // this tile, and the category strip is left as it is.
            cutoutShapeView.setShapeEntity(null);
            shapeAdapter.refreshAllItems();
        }

        public void refreshCheckState(int position) {
            FrameLayout frameLayout = (FrameLayout) itemView;
            if (cutoutShapeView.getShapeEntity() == null) {
                frameLayout.setForeground(shapeAdapter.highlightDrawable);
            } else {
                frameLayout.setForeground(null);
            }
        }
    }

    /**
     * A static tile with 1dp corners and no click handling.
     */
    public class PlaceholderHolder extends RecyclerView.ViewHolder {

        public PlaceholderHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(ResId.placeholder_view);
            GradientDrawable gradientDrawable = new GradientDrawable();
            int corner = DensityUtil.dp2px(mActivity, 1f);
            gradientDrawable.setColor(ColorUtil.setAlphaComponent(Color.BLACK, 50));
            gradientDrawable.setCornerRadius(corner);
            view.setBackground(gradientDrawable);
        }
    }



    public class ShapeTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView check;
        private final TextView title;
        private ShapeCategory shapeTypeEntity;

        public ShapeTypeHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResId.tv_title);
            check = itemView.findViewById(ResId.iv_check);
            itemView.setOnClickListener(this);
        }

        public void bind(ShapeCategory shapeTypeEntity, int position) {
            this.shapeTypeEntity = shapeTypeEntity;
            this.title.setText(shapeTypeEntity.getTitle());
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            // Jumps the shape strip so that the category's first shape sits at the left edge, then
            // re-derives the category from that position. For example, an unknown type lands on
            // position 2, which selects the first shape's category.
            int shapeType = shapeTypeEntity.getType();
            firstVisibleItemPosition = shapeAdapter.getPositionForShapeType(shapeType);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvShape.getLayoutManager();
            if (linearLayoutManager != null) {
                linearLayoutManager.scrollToPositionWithOffset(firstVisibleItemPosition, 0);
            }
            updateShapeTypeRecyclerView();
        }

        public void refreshCheckState(int position) {
            // The check compares getAdapterPosition() with the selected index; the position
            // argument is not used.
            boolean check = getAdapterPosition() == shapeTypeAdapter.getSelectedIndex();
            this.title.setAlpha(check ? 1.0f : 0.4f);
            this.check.setVisibility(check ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
