/*
 * Lets the user pick a 2D or 3D mirror effect for the editor's current bitmap, previews it, and on
 * save renders a square export that replaces the activity's bitmap. onBindView builds one pager
 * per configured mirror group; each pager's horizontal list writes the tapped entry into that
 * group's shared current-entity field and calls setMirrorEntity. setMirrorEntity switches between
 * the plain original view and the mirror preview, loads any mirror image on the IO executor, and
 * refreshes the check frames on every pager. onAttach must run before onBindView, because the
 * activity reference it stores is used throughout.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.mirror.MirrorView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import tabs.TabLayoutHelper;

import mirror.MirrorEntity;
import mirror.MirrorType;

import mirrordata.MirrorManager;

import app.decoration.SpaceItemDecoration2;

import app.editor.AppSettings;

import app.concurrent.ExecutorPools;

import theme.ThemeColor;

import config.FilterSet;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import app.res.DrawableRes;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class MirrorFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Source bitmap taken from the activity in onBindView; both the original view and the mirror
     * preview start from it.
     */
    private Bitmap mCurrentBitmap;
    private ImageView originView;
    private List<BasePager> pagerItems;
    private List<String> titles;
    private NoScrollViewPager viewPager;
    private PhotoEditorActivity mActivity;
    /**
     * Selection frame, loaded once in onBindView and set as the foreground of whichever list item
     * matches the current entity.
     */
    private Drawable drawable;
    private MirrorView mirrorView;
    private ExtendTabLayout tabLayout;
    private Mirror2DPagerItem mirror2DPagerItem;
    private Mirror3DPagerItem mirror3DPagerItem;
    /**
     * Pager on screen; it decides whether page changes, the initial apply and save use the 2D or
     * the 3D selection.
     */
    private BasePager currentPagerItem;
    /**
     * Current 2D and 3D choices are kept apart, so switching tabs restores each tab's own last
     * pick; holders write them and setMirrorEntity reads them.
     */
    private MirrorEntity mCurrent2DMirrorEntity;
    private MirrorEntity mCurrent3DMirrorEntity;
    /**
     * Incremented by every setMirrorEntity call; a background load may update mirrorView only if
     * its captured id still matches. Example: pick A (id 1), then B (id 2) before A's image
     * arrives; A's callback sees 1 != 2 and returns.
     */
    private int mMirrorRequestId;

    public void setMirrorEntity(MirrorEntity entity) {
        // The counter moves even for the original and no-image branches, so choosing either one
        // also cancels the effect of any load still pending.
        final int requestId = ++mMirrorRequestId;
        // Type 0 is the entry that shows the unmirrored original, so the untouched bitmap is shown
        // and the mirror preview is hidden.
        if (entity.getType() == 0) {
            mirrorView.setVisibility(View.GONE);
            originView.setVisibility(View.VISIBLE);
        } else {
            // An entity without a path is applied at once with no extra bitmap, so no background
            // work is needed.
            if (entity.getPath() == null) {
                mirrorView.setVisibility(View.VISIBLE);
                originView.setVisibility(View.GONE);
                mirrorView.setMirrorEntity(null, entity);
            } else {
                mirrorView.setVisibility(View.VISIBLE);
                originView.setVisibility(View.GONE);
                ExecutorPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // submit().get() blocks until Glide finishes, which is why this runs
                            // on the IO executor and not the UI thread.
                            final Bitmap bitmap = Glide.with(mActivity).asBitmap()
                                    .load(entity.getPath())
                                    .submit().get();
                            // MirrorView has to be touched on the UI thread. If the user picks
                            // another mirror before this load returns, this late result is
                            // dropped so it cannot overwrite the newer choice.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (requestId != mMirrorRequestId) {
                                        return;
                                    }
                                    mirrorView.setMirrorEntity(bitmap, entity);
                                }
                            });
                        } catch (ExecutionException | InterruptedException e) {
                            // A failed or interrupted load is only printed; mirrorView stays
                            // visible with whatever it showed before this request.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // Runs right away, not after the load, so every pager's check frames follow the current 2D
        // and 3D fields at once.
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
    }

    @Override
    public int getViewLayoutId() {
        return ResourceIdsGroupTwo.fragment_mirror;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a PhotoEditorActivity.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle bundle) {
        // Consume touches so they don't reach the views underneath
        view.setOnTouchListener((v, event) -> true);
        view.findViewById(ResourceIdsGroupOne.back).setOnClickListener(this);
        view.findViewById(ResourceIdsGroupOne.save).setOnClickListener(this);

        mirrorView = view.findViewById(ResourceIdsGroupOne.mirror_view);
        originView = view.findViewById(ResourceIdsGroupOne.origin_view);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        mirrorView.initBitmap(mCurrentBitmap);
        originView.setImageBitmap(mCurrentBitmap);
        // Drawable built once here through the theme helper and shared by every list item.
        drawable = ThemeColor.getDrawable(mActivity, DrawableRes.selected_frame);
        pagerItems = new ArrayList<>();
        titles = new ArrayList<>();

        // Type 0 items create the 2D pager and type 1 items the 3D pager; building a pager also
        // sets that group's default current entity.
        for (FilterSet item : EditorManager.getInstance().getConfig().getMirrorItems()) {
            if (item.getType() == 0) {
                mirror2DPagerItem = new Mirror2DPagerItem(mActivity);
                pagerItems.add(mirror2DPagerItem);
            } else if (item.getType() == 1) {
                mirror3DPagerItem = new Mirror3DPagerItem(mActivity);
                pagerItems.add(mirror3DPagerItem);
            }
            // Titles are added in the same loop as the pagers, so tab position n reads the title
            // of config item n.
            titles.add(mActivity.getString(item.getTitleRes()));
        }

        tabLayout = view.findViewById(ResourceIdsGroupOne.tab_layout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each tab gets a custom view inflated from the item_tab layout, with its title
                // taken from titles by the tab's position.
                View layout = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.item_tab, tab.view, false);
                ((TextView) layout.findViewById(ResourceIdsGroupOne.tv_tab_title)).setText(titles.get(position));
                tab.setCustomView(layout);
            }
        });
        // Indicator is 60dp wide and 2dp tall, converted to pixels for the current screen density.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)));
        // The tab strip is shown only when there is more than one pager.
        tabLayout.setVisibility(pagerItems.size() > 1 ? View.VISIBLE : View.GONE);

        viewPager = view.findViewById(ResourceIdsGroupOne.view_pager);
        TabPagesAdapter adapter = new TabPagesAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // Swiping between pages is switched off, so pages change only through the tabs.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching tabs reapplies that tab's stored selection to the preview, so the
                // preview always matches the visible list.
                currentPagerItem = pagerItems.get(position);
                if (currentPagerItem instanceof Mirror2DPagerItem) {
                    setMirrorEntity(mCurrent2DMirrorEntity);
                } else if (currentPagerItem instanceof Mirror3DPagerItem) {
                    setMirrorEntity(mCurrent3DMirrorEntity);
                } else {
                    return;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Throws if the config lists no mirror items. Selecting page 0 at setup does not go
        // through onPageSelected, so its selection is applied by the posted runnable below.
        currentPagerItem = pagerItems.get(0);
        // post runs the runnable later on the UI thread, after onBindView has returned and the
        // views and pagers above are set up.
        mirrorView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPagerItem instanceof Mirror2DPagerItem) {
                    setMirrorEntity(mCurrent2DMirrorEntity);
                } else if (currentPagerItem instanceof Mirror3DPagerItem) {
                    setMirrorEntity(mCurrent3DMirrorEntity);
                } else {
                    return;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.back) {
            onBackPressed();
        } else if (id == ResourceIdsGroupOne.save) {
            // If the active tab's selection is the original entry there is nothing to render, so
            // save just closes.
            if (currentPagerItem instanceof Mirror2DPagerItem) {
                if (mCurrent2DMirrorEntity.getType() == 0) {
                    onBackPressed();
                    return;
                }
            } else if (currentPagerItem instanceof Mirror3DPagerItem) {
                if (mCurrent3DMirrorEntity.getType() == 0) {
                    onBackPressed();
                    return;
                }
            }

            // Processing state is shown before the background render and cleared on the UI thread
            // when it ends.
            mActivity.processing(true);
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The export is square, export size by export size, scaled from the on-screen
                    // preview. Example: size 1080 with a 540x720 view gives scaleX 2.0 and scaleY
                    // 1.5.
                    int size = AppSettings.getInstance().getExportSize();
                    float scaleX = size / (float) mirrorView.getWidth();
                    float scaleY = size / (float) mirrorView.getHeight();
                    final Bitmap bitmap = mirrorView.createBitmap(scaleX, scaleY, size, size);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            // The rendered bitmap goes to the activity before the fragment closes.
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });
        }
    }

    /**
     * A page listing 2D mirrors with the original entry added in front; building it sets the
     * fragment's current 2D entity.
     */
    public class Mirror2DPagerItem extends BasePager {
        public final Mirror2dAdapter adapter;

        public Mirror2DPagerItem(AppCompatActivity activity) {
            super(activity);
            mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.pager_mirror, null);
            // Copies the manager's list into a new ArrayList, so inserting the original entry at
            // index 0 leaves the manager's list unchanged.
            List<MirrorEntity> mMirrorEntities = new ArrayList<>(MirrorManager.getInstance().getMirrors(MirrorType.TWO_D));
            // Leading entry stands for the unmirrored original
            MirrorEntity mirrorEntity = new MirrorEntity();
            mirrorEntity.setName("");
            mMirrorEntities.add(0, mirrorEntity);
            // The default choice is the first real mirror after the original; this throws
            // IndexOutOfBoundsException if the manager returns no 2D mirrors.
            mCurrent2DMirrorEntity = mMirrorEntities.get(1);
            RecyclerView recyclerView = mContentView.findViewById(ResourceIdsGroupOne.recycler_view);
            int space = DensityUtil.dp2px(activity, 4);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // Items are spaced 4dp apart, converted to pixels for the screen density.
            recyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
            adapter = new Mirror2dAdapter(activity, mMirrorEntities);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void refreshData() {
            // Redraws only the check frames, not the thumbnails, because the update carries a
            // payload.
            Mirror2dAdapter.refreshAll(adapter);
        }
    }

    /**
     * Binds the 2D entity list; full binds load thumbnails, while payload binds only update the
     * selection frame.
     */
    public class Mirror2dAdapter extends RecyclerView.Adapter<Mirror2dHolder> {
        public List<MirrorEntity> items;
        public LayoutInflater inflater;

        public Mirror2dAdapter(Activity activity, List<MirrorEntity> entities) {
            this.items = entities;
            this.inflater = activity.getLayoutInflater();
        }

        @NonNull
        @Override
        public Mirror2dHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Mirror2dHolder(inflater.inflate(ResourceIdsGroupTwo.item_mirror, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Mirror2dHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull Mirror2dHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind; super forwards it to the two-argument
            // onBindViewHolder. A non-empty list comes from notifyCheckChanged and updates only
            // the frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }

        public static void refreshAll(Mirror2dAdapter adapter) {
            adapter.notifyCheckChanged();
        }


        private void notifyCheckChanged() {
            // The "check" payload marks every item as changed, so each one goes through the
            // partial-bind branch and keeps its loaded thumbnail.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * One 2D list item; it remembers its bound entity so taps and frame updates can compare it
     * with mCurrent2DMirrorEntity.
     */
    public class Mirror2dHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private FrameLayout frame;
        private TextView name;
        private MirrorEntity mirrorEntity;

        public Mirror2dHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIdsGroupOne.mirror_thumb);
            frame = itemView.findViewById(ResourceIdsGroupOne.mirror_frame);
            name = itemView.findViewById(ResourceIdsGroupOne.mirror_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the entry already selected does nothing; the match uses MirrorEntity.equals.
            if (mCurrent2DMirrorEntity.equals(mirrorEntity)) {
                return;
            }
            // The shared field must be set before setMirrorEntity, whose refresh redraws every
            // frame from it.
            mCurrent2DMirrorEntity = mirrorEntity;
            setMirrorEntity(mCurrent2DMirrorEntity);
        }

        public void bind(MirrorEntity mirrorEntity) {
            this.mirrorEntity = mirrorEntity;
            // Type 0 shows the built-in original thumbnail and a localized label; other types load
            // their thumbnail URL with 5dp rounded corners.
            if (mirrorEntity.getType() == 0) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumb.setImageResource(DrawableRes.original_thumb);
                name.setText(mActivity.getText(ResIdsH.original));
            } else {
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestOptions options =
                        new RequestOptions().transform(new RoundedCorners(DensityUtil.dp2px(mActivity, 5)));
                Glide.with(mActivity).load(mirrorEntity.getThumbUrl()).apply(options).into(thumb);
                name.setText(mirrorEntity.getName());
            }
            refreshCheckState();
        }

        public void refreshCheckState() {
            // Held items are recycled, so the frame is set or cleared on every bind to drop a
            // frame left from an earlier position.
            frame.setForeground(mCurrent2DMirrorEntity.equals(mirrorEntity) ? drawable : null);
        }
    }


    /**
     * Same as the 2D page, but lists 3D mirrors and sets mCurrent3DMirrorEntity.
     */
    public class Mirror3DPagerItem extends BasePager {
        public final Mirror3dAdapter adapter;

        public Mirror3DPagerItem(AppCompatActivity activity) {
            super(activity);
            mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.pager_mirror, null);
            // Copying keeps the manager's 3D list unchanged when the original entry is inserted at
            // index 0.
            List<MirrorEntity> mMirrorEntities = new ArrayList<>(MirrorManager.getInstance().getMirrors(MirrorType.THREE_D));
            // Leading entry stands for the unmirrored original
            MirrorEntity mirrorEntity = new MirrorEntity();
            mirrorEntity.setName("");
            mMirrorEntities.add(0, mirrorEntity);
            // The default is the first 3D mirror after the original; this throws
            // IndexOutOfBoundsException if the manager returns no 3D mirrors.
            mCurrent3DMirrorEntity = mMirrorEntities.get(1);
            RecyclerView recyclerView = mContentView.findViewById(ResourceIdsGroupOne.recycler_view);
            int space = DensityUtil.dp2px(activity, 4);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
            adapter = new Mirror3dAdapter(activity, mMirrorEntities);
            recyclerView.setAdapter(adapter);
        }

        @Override
        public void refreshData() {
            // Redraws only the 3D check frames through the "check" payload.
            Mirror3dAdapter.refreshAll(adapter);
        }
    }

    /**
     * Binds the 3D entity list, with the same full-bind and payload-bind split as the 2D adapter.
     */
    public class Mirror3dAdapter extends RecyclerView.Adapter<Mirror3dHolder> {
        public List<MirrorEntity> items;
        public LayoutInflater inflater;

        public Mirror3dAdapter(Activity activity, List<MirrorEntity> entities) {
            this.items = entities;
            this.inflater = activity.getLayoutInflater();
        }

        @NonNull
        @Override
        public Mirror3dHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Mirror3dHolder(inflater.inflate(ResourceIdsGroupTwo.item_mirror, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Mirror3dHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull Mirror3dHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind; a "check" payload only refreshes the frame.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return items == null ? 0 : items.size();
        }

        public static void refreshAll(Mirror3dAdapter adapter) {
            adapter.notifyCheckChanged();
        }


        private void notifyCheckChanged() {
            // Marks every item with the "check" payload so their thumbnails are not loaded again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    /**
     * One 3D list item; taps and frames compare its entity with mCurrent3DMirrorEntity.
     */
    public class Mirror3dHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private FrameLayout frame;
        private TextView name;
        private MirrorEntity mirrorEntity;

        public Mirror3dHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIdsGroupOne.mirror_thumb);
            frame = itemView.findViewById(ResourceIdsGroupOne.mirror_frame);
            name = itemView.findViewById(ResourceIdsGroupOne.mirror_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the selected entry again is ignored, so no new request id is taken.
            if (mCurrent3DMirrorEntity.equals(mirrorEntity)) {
                return;
            }
            // The 3D field is updated first, because setMirrorEntity's refresh redraws every frame
            // from it.
            mCurrent3DMirrorEntity = mirrorEntity;
            setMirrorEntity(mCurrent3DMirrorEntity);
        }

        public void bind(MirrorEntity mirrorEntity) {
            this.mirrorEntity = mirrorEntity;
            // Type 0 shows the built-in original thumbnail and label; other types load their
            // thumbnail URL with 5dp rounded corners.
            if (mirrorEntity.getType() == 0) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumb.setImageResource(DrawableRes.original_thumb);
                name.setText(mActivity.getText(ResIdsH.original));
            } else {
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestOptions options =
                        new RequestOptions().transform(new RoundedCorners(DensityUtil.dp2px(mActivity, 5)));
                Glide.with(mActivity).load(mirrorEntity.getThumbUrl()).apply(options).into(thumb);
                name.setText(mirrorEntity.getName());
            }
            refreshCheckState();
        }

        public void refreshCheckState() {
            // Set or cleared on every call, so recycled items never keep a stale frame.
            frame.setForeground(mCurrent3DMirrorEntity.equals(mirrorEntity) ? drawable : null);
        }
    }

}
