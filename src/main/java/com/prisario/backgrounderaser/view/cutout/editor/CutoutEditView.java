/*
 * Composes a layered picture in a custom view: a background (solid colour, fitted bitmap or
 * transparent checker) beneath a z-ordered list of cutout images, stickers and text items, each
 * placed by its own matrix. Touch input selects the topmost item under the finger. It then drags,
 * pinch-scales and rotates that item, or hands the gesture to control icons drawn around it,
 * snapping to the view's centre lines and to multiples of 90 degrees. Bitmaps are decoded with
 * Glide on an IO executor. Single items are added on the UI thread, while a template's layers are
 * built on the IO thread into the copy-on-write list. A listener hears about selection and edits,
 * reordering pushes undo states, and createBitmap replays the same list at a larger scale for
 * export.
 */
package com.prisario.backgrounderaser.view.cutout.editor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.entity.CutoutRecord;
import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.widget.library.DensityUtil;
import com.widget.library.VersionUtil;
import com.welmerix.crop.CropView;

import app.editor.base.ControlPoint;
import app.editor.base.CutoutItem;

import bus.EventBus;

import event.BgChangedEvent;

import app.concurrent.ExecutorPools;

import app.database.FontDao;

import app.editor.state.CropState;
import app.editor.state.UndoManager;
import app.editor.state.ValueState;

import app.editor.params.CutoutEdgeParams;
import app.editor.params.CutoutItemListener;
import app.editor.params.CutoutStrokeItem;
import app.editor.params.TextSticker;

import app.res2.ResColor;
import app.res2.ResDrawable;

import theme.ThemeColor;

import app.cutout.touch.CopyParamsTouchAction;
import app.cutout.touch.CutoutParamsTouchAction;
import app.cutout.touch.DeleteParamsTouchAction;
import app.cutout.touch.EditLayoutTouchAction;
import app.cutout.touch.FlipParamsTouchAction;
import app.cutout.touch.DragParamsTouchAction;
import app.cutout.touch.ZoomParamsTouchAction;

import util.FloatUtils;
import util.GeometryUtils;
import util.MatrixUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Holds the editing state. paramsList is the z-order: index 0 is drawn first, the last item is
 * drawn on top and is hit-tested first. currentParams is the selection, and action tracks the
 * touch phase between ACTION_DOWN and ACTION_UP. The view also listens to its own selection-pulse
 * animator.
 */
public class CutoutEditView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Adds bitmap filtering and anti-aliasing to every canvas it is set on; both onDraw and
     * createBitmap install it, so the screen and the exported bitmap are smoothed alike.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by casting the constructor's context, so the view can only be created with a
     * CutoutEditorActivity as its context; any other context throws ClassCastException.
     */
    CutoutEditorActivity mActivity;
    // 视图宽高
    private int viewWidth;
    /**
     * Updated only in onSizeChanged. Template placement, addParams and setTranslation read these
     * fields, while other code reads getWidth() and getHeight(), which hold the same values once
     * laid out.
     */
    private int viewHeight;
    // 触摸滑动阈值
    private int touchSlop;

    // 绘制背景材料
    private CropView.CropInfo cropInfo; // 裁剪信息
    /**
     * The runtime type decides how drawBg, createBitmap and getBgParams treat the background: an
     * Integer is a solid colour, a Bitmap is drawn through bgMatrix, and null means no background.
     */
    private Object bgObject; // 背景材料（可能为Integer，Bitmap）
    private String imagePath; // 自定义图片路径 | 素材图 原图路径
    private boolean isCustomImage; // 是否是用户自定义的图片
    private ServerImage serverImage; // 服务器图片对象
    private boolean isPickerColor; // 是否是吸管选色

    // 绘制背景工具
    private Paint bgPaint;
    /**
     * Its shader tiles the checker bitmap across the view; drawBg paints it only when there is no
     * background and the view is not in output mode.
     */
    private Paint transparentBgPaint;
    /**
     * Maps the background bitmap, or its crop rectangle, into view coordinates;
     * setBackgroundBitmapFitView rebuilds it when the size, crop or bitmap changes.
     */
    private Matrix bgMatrix;

    // 选中对象的边框
    private Paint selectBorderPaint;
    // 横、竖线
    private Paint linePaint;
    /**
     * Guide marks drawn at the view edges while the selected item's centre sits on a centre line;
     * the constructor tints both with the theme colour.
     */
    private Drawable lineV;
    private Drawable lineH;

    // 绑定的模板对象
    private CutoutTemplateBean.Template template;
    /**
     * Set before loading starts, so onSizeChanged starts initTemplate at most once, even if the
     * size changes again while layers are still loading.
     */
    private boolean hasInitTemplate = false; // 是否已初始化模板
    // 获取随机
    private Random random;

    // 保存绘制内容
    private List<CutoutItem> paramsList = new CopyOnWriteArrayList<>();
    // 当前选中的编辑对象
    private CutoutItem currentParams;
    // 当前选中的编辑对象的参数图标
    private List<ControlPoint> currentParamsIcons = new ArrayList<>();
    // 编辑监听对象
    private CutoutItemListener listener;

    // 选中对象时的缩放动画
    private ValueAnimator animator;
    // 动画矩阵
    private Matrix animatorMatrix = new Matrix();

    // 单指移动的x，y偏移
    private float offsetX;
    /**
     * Distance of pointer 0 from fingerOnePoint in the latest ACTION_MOVE. During a drag
     * fingerOnePoint is moved to the finger after each step, so these are per-event deltas, not
     * totals.
     */
    private float offsetY;
    // 是否是导出页面
    private boolean isOutput = false;

    // 手指的坐标
    private final PointF fingerOnePoint = new PointF();
    /**
     * fingerOnePoint is the previous position of pointer 0 and fingerTwoPoint that of pointer 1;
     * the gesture code compares them with the current event and only then overwrites them.
     */
    private final PointF fingerTwoPoint = new PointF();
    // 当前操作类型：0 未操作，1 按下，2 拖动，3 按下控制图标，4 拖动控制图标，5 双指，6 按下替换图片区域
    private int action = 0;
    // 放大比例的最大值
    private static final float MAX_SCALE = 8.0F;
    // 放大比例的最小值
    private static final float MIN_SCALE = 0.1F;
    // 顺时针旋转角度：单次
    private float dRotation;
    // 临时旋转角度只用于刻度吸附
    private float rotationTemp;
    // 图层缩放比例：单次
    private float dScale;
    // 平移x，y：单次
    private float dTranslationX;
    /**
     * dScale, dRotation and dTranslationX/Y carry one event's change into setScale, setRotate and
     * setTranslation, which may rewrite them for clamping and snapping before applying them to the
     * matrix.
     */
    private float dTranslationY;
    // 移动时临时平移坐标只用于刻度吸附
    private float translationTempX;
    /**
     * Accumulate movement while the centre sits on a centre line. setTranslation holds the item
     * there until the sum reaches 40 pixels, and resets it to zero once the centre is off the
     * line. rotationTemp does the same for angles.
     */
    private float translationTempY;
    // 当前点击的图标
    private ControlPoint currentIcon;

    // 多个图标对象
    private ControlPoint cutoutIcon;
    /**
     * Each icon gets a position type, read by setIconLocation, and a touch action that receives
     * the icon's down, move and up events. copyIcon and flipIcon share type 6, but
     * setCurrentParamsIcons never gives both to the same kind of item.
     */
    private ControlPoint deleteIcon;
    private ControlPoint copyIcon;
    private ControlPoint flipIcon;
    private ControlPoint zoomIcon;
    private ControlPoint editIcon;
    /**
     * The only icon built with an extra dp size argument; setCurrentParamsIcons shows it only for
     * text stickers in straight layout.
     */
    private ControlPoint textAdjustIcon;

    // 视图区域
    private final Region viewRegion = new Region();
    // 限制图层数量
    public static final int MAX_STICKER_COUNT = 25;
    // 移动阴影
    public boolean moveShadow;
    // 编辑图片模式
    public boolean editImage;
    // 编辑背景模式
    public boolean editBg;

    // 上次编辑选中对象：用于取消编辑判定
    private CutoutItem lastParams;

    /**
     * All constructors chain into the three-argument one, so every creation path builds the same
     * paints, animator and icons.
     */
    public CutoutEditView(Context context) {
        this(context, null);
    }

    public CutoutEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Scaled by screen density. onTouchEvent turns a press into a drag only after pointer 0
        // moves farther than this on either axis.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // 获取编辑视图Activity
        mActivity = (CutoutEditorActivity) context;

        // Below platform level 27, as reported by VersionUtil, the view draws through a software
        // layer.
        if (!VersionUtil.isAtLeast(27)) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // 随机对象
        random = new Random();
        // 画笔对象
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 透明画笔（绘制透明背景）
        transparentBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The checker tile is decoded once here and reused through the shader on every frame.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), ResDrawable.transparent_bg); // 透明背景格子图
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        transparentBgPaint.setShader(bitmapShader);
        bgMatrix = new Matrix();
        // 选中对象的边框
        selectBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectBorderPaint.setColor(ThemeColor.getColor(context, ResColor.theme_color));
        selectBorderPaint.setStyle(Paint.Style.STROKE);
        selectBorderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2.0F));
        // linePaint uses this dash effect for the cross drawn through a selected item's centre
        // when its rotation is a multiple of 90 degrees.
        float[] intervals = new float[]{10.0F, 5.0F};
        DashPathEffect effect = new DashPathEffect(intervals, 0.0F);
        // 参数对应：虚线长度，虚线距离，偏移距离
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ThemeColor.getColor(context, ResColor.theme_color));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 2.0F));
        // 设置画虚线
        linePaint.setPathEffect(effect);
        lineV = ThemeColor.getDrawable(context, ResDrawable.line_vertical);
        lineH = ThemeColor.getDrawable(context, ResDrawable.line_horizontal);
        // A LightingColorFilter with a zero add term multiplies each channel by the theme colour,
        // so white areas of the drawables take on that colour.
        lineV.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, ResColor.theme_color), 0));
        lineH.setColorFilter(new LightingColorFilter(ThemeColor.getColor(context, ResColor.theme_color), 0));
        // 创建动画：选中对象变化时的缩放动画
        animator = ValueAnimator.ofFloat(1.0F, 1.05F, 1.0F);
        animator.setDuration(300);
        // 注册监听
        animator.addUpdateListener(this);

        // 编辑视图图标对象
        cutoutIcon = new ControlPoint(context, ResDrawable.ic_cutout, 4, new CutoutParamsTouchAction(mActivity));
        deleteIcon = new ControlPoint(context, ResDrawable.ic_delete, 5, new DeleteParamsTouchAction());
        copyIcon = new ControlPoint(context, ResDrawable.ic_copy, 6, new CopyParamsTouchAction());
        flipIcon = new ControlPoint(context, ResDrawable.ic_flip, 6, new FlipParamsTouchAction());
        zoomIcon = new ControlPoint(context, ResDrawable.ic_zoom, 7, new ZoomParamsTouchAction());
        editIcon = new ControlPoint(context, ResDrawable.ic_edit, 4, new EditLayoutTouchAction(mActivity));
        textAdjustIcon = new ControlPoint(context, ResDrawable.ic_text_adjust, 2, new DragParamsTouchAction(), DensityUtil.dp2px(context, 8F));
    }


    /**
     * 创建模板绘制
     */
    private void initTemplate() {
        // Without a template nothing loads and hasInitTemplate stays false, so a later size change
        // tries again.
        if (template == null) {
            return;
        }
        // 显示处理中
        mActivity.processing(true);
        hasInitTemplate = true;
        // 线程池管理方式
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            // Runs on an IO thread and changes paramsList, which onDraw on the UI thread reads from
            // a snapshot of the copy-on-write list. The Glide calls block until each image loads.
            @Override
            public void run() {
                // 清空视图待选对象不显示
                paramsList.clear();
                // Layers are handled in list order, so a later layer is appended later and drawn
                // above earlier ones. A type-3 layer replaces the background instead of adding an
                // item.
                List<CutoutTemplateBean.Template.Layer> layers = template.getLayers();

                // 设置背景颜色
                if (!TextUtils.isEmpty(template.getBgColor())) {
                    try {
                        int color = Color.parseColor(template.getBgColor());
                        // This goes through setColorBg, which redraws through postInvalidate, so it
                        // may run on this thread. A color that fails to parse leaves the background
                        // unchanged.
                        setColorBg(color, false);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                for (CutoutTemplateBean.Template.Layer layer : layers) {
                    // layer.getType() ==3  场景图
                    if (layer.getType() == 3) {
                        // Layer image paths are relative to the template's unzipped folder.
                        String path = template.getUnzipPath().concat(File.separator).concat(layer.getImagePath());
                        try {
                            // A failed load throws into the catch below, which skips only this
                            // layer; the remaining layers still load.
                            Bitmap bitmap = Glide.with(mActivity).asBitmap().load(path).submit().get();
                            setTemplatesImageBg(bitmap, path);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // layer.getType() ==0  贴纸
                    } else if (layer.getType() == 0) {
                        try {
                            String path = template.getUnzipPath().concat(File.separator).concat(layer.getImagePath());
                            Bitmap bitmap = Glide.with(mActivity).asBitmap().load(path).submit().get();
                            CutoutItem cutoutItem = new CutoutEdgeParams(mActivity, CutoutEditView.this, bitmap, layer.getImagePath());
                            Matrix matrix = new Matrix();
                            // Template coordinates are in template pixels, and this factor maps
                            // template width onto view width. Example: template width 1080 on a
                            // 720-pixel view gives 0.667, so a layer at (300, 450) lands at (200,
                            // 300) with its bitmap scaled by 0.667.
                            float topView = 1.0F * viewWidth / template.getWidth();

                            // 计算排列位置
                            float lx = layer.getX() * (topView);
                            float ly = layer.getY() * (topView);

                            matrix.setScale(topView, topView);
                            matrix.postTranslate(lx, ly);
                            // Assigning the matrix directly bypasses addParams, so template items
                            // get neither fit-to-view scaling nor a random offset.
                            cutoutItem.matrix = matrix;

                            paramsList.add(cutoutItem);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // layer.getType() ==1  抠图图片
                    } else if (layer.getType() == 1) {
                        try {
                            String path = template.getUnzipPath().concat(File.separator).concat(layer.getImagePath());
                            // Only the original path is filled in on this record; the bitmap is
                            // loaded from that same path.
                            CutoutRecord record = new CutoutRecord();
                            record.setOriginalPath(path);
                            Bitmap bitmap = Glide.with(mActivity).asBitmap().load(path).submit().get();
                            CutoutItem cutoutItem = new CutoutStrokeItem(mActivity, CutoutEditView.this, bitmap, record);

                            Matrix matrix = new Matrix();
                            // Same placement rule as sticker layers. The item differs only in
                            // being a CutoutStrokeItem, which gets the cutout icon and is counted
                            // by getImageCount.
                            float topView = 1.0F * viewWidth / template.getWidth();

                            // 计算排列位置
                            float lx = layer.getX() * (topView);
                            float ly = layer.getY() * (topView);

                            matrix.setScale(topView, topView);
                            matrix.postTranslate(lx, ly);
                            cutoutItem.matrix = matrix;

                            paramsList.add(cutoutItem);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // layer.getType() ==2  文字
                    } else if (layer.getType() == 2) {
                        try {
                            // 创建文字
                            TextSticker sticker = new TextSticker(mActivity, 0);

                            // 设置属性
                            sticker.setText(layer.getText())
                                    .setAlignment(Layout.Alignment.ALIGN_CENTER);
                            // The font is looked up by the path stored in the layer.
                            sticker.setFont(FontDao.getInstance().findFontByPath(layer.getFont()));
                            // 设置颜色
                            ColorEntity entity = layer.getColorEntity();
                            // With no colour entity the sticker keeps its own colours. With one,
                            // the background, border and shadow colours are also set to
                            // ColorEntity(0, 0).
                            if (entity != null) {
                                sticker.setTextColor(entity, false);
                                sticker.setBgColor(new ColorEntity(0, 0), false);
                                sticker.setBorderColor(new ColorEntity(0, 0), false);
                                sticker.setShadowColor(new ColorEntity(0, 0), false);
                            }

                            // Zero keeps the sticker's own spacing; non-zero values are truncated
                            // to int.
                            if (layer.getLetterSpacing() != 0) {
                                sticker.setLetterSpacing((int) layer.getLetterSpacing());
                            }

                            if (layer.getLineSpacing() != 0) {
                                sticker.setLineSpacing((int) layer.getLineSpacing());
                            }
                            // 设置对齐，其余情况保持居中
                            if (layer.getAlignment() == Layout.Alignment.ALIGN_NORMAL.ordinal()) {
                                sticker.setAlignment(Layout.Alignment.ALIGN_NORMAL);
                            } else if (layer.getAlignment() == Layout.Alignment.ALIGN_OPPOSITE.ordinal()) {
                                sticker.setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
                            }
                            // 刷新信息
                            sticker.refreshLayout();

                            // 调整位置
                            Matrix matrix = new Matrix();
                            // Text layers use fractions: x and y place the sticker's centre as
                            // fractions of view width and height, and size is its width as a
                            // fraction of view width. Example: a 720×1280 view, size 0.5 and
                            // sticker width 240 give scale 1.5; x 0.5 and y 0.25 put the centre at
                            // (360, 320).
                            float scale = viewWidth * layer.getSize() / sticker.getWidth();
                            float tx = viewWidth * layer.getX();
                            float ty = viewHeight * layer.getY();
                            // The sticker's own centre is first moved onto (tx, ty), then the
                            // sticker is scaled about that point, so scaling leaves the centre in
                            // place.
                            matrix.setTranslate(tx - sticker.getWidth() / 2.0F, ty - sticker.getHeight() / 2.0F);
                            matrix.postScale(scale, scale, tx, ty);
                            // 应用矩阵
                            sticker.matrix = matrix;
                            // 应用角度
                            if (layer.getDegree() != 0.0F) {
                                // Rotation comes last, about the mapped centre after translation
                                // and scaling, so the computed position and size stay put.
                                sticker.matrix.postRotate(layer.getDegree(), sticker.getMappedCenter()[0], sticker.getMappedCenter()[1]);
                            }
                            paramsList.add(sticker);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                // One redraw covers the new background and every added layer; then the progress
                // indicator is hidden and the layer menu shown. This runs even when individual
                // layers failed.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        invalidate();
                        mActivity.processing(false);
                        mActivity.showCutoutLayerMenu();
                    }
                });

            }
        });

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before initTemplate is queued, because its layer placement reads viewWidth and
        // viewHeight.
        viewWidth = w;
        viewHeight = h;
        // viewRegion is the clip handed to each item's contains test in findTouchParams.
        viewRegion.set(new Rect(0, 0, viewWidth, viewHeight));
        // The template loads on a size change that follows an earlier non-zero size, not on the
        // first layout from 0×0, and only once after a template is set.
        if (!hasInitTemplate && oldw != 0 && oldh != 0) {
            initTemplate();
        }
        setBackgroundBitmapFitView(getWidth(), getHeight());

        // Existing items keep their proportion to the shorter view side and are re-centred. Each
        // item is scaled about its own centre, moved by (scale − 1) times the offset of that
        // centre from the old view centre, and shifted by half the size change. Example: 1080×1440
        // → 720×960 gives scale 0.667, and an item centred at (540, 720) moves by (−180, −240) to
        // (360, 480).
        if (oldw != w || oldh != h) {
            float scale = Math.min(w, h) / (float) Math.min(oldw, oldh);
            for (CutoutItem params : paramsList) {
                float[] point = params.getMappedCenter();

                float dx = 0.0F;
                float dy = 0.0F;

                if (scale != 1.0F) {
                    params.matrix.postScale(scale, scale, point[0], point[1]);
                    dx = (scale - 1.0F) * (point[0] - 1.0F * oldw / 2.0F);
                }
                dy += (scale - 1.0F) * (point[1] - 1.0F * oldh / 2.0F);
                dy += (h - oldh) / 2.0F;
                dx += (w - oldw) / 2.0F;
                params.matrix.postTranslate(dx, dy);
            }
        }

    }

    /**
     * Draw order is the background, then items from index 0 upward, then the selection's border
     * and icons, guide marks while a gesture is active, and last the replace handle. The selected
     * item, its border and its icons all go through animatorMatrix, so they pulse together.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 抗锯齿设置
        canvas.setDrawFilter(mDrawFilter);
        // 绘制背景
        drawBg(canvas);
        // 绘制待选对象列表
        for (CutoutItem params : paramsList) {
            // 屏蔽文字参数
            if (editImage && params instanceof TextSticker) {
                // Image-edit mode hides text stickers; findTouchParams skips them in that mode
                // too, so they cannot be selected either.
                continue;
            }
            // 处理当前选中参数的缩放动画
            if (params == currentParams) {
                canvas.save();
                canvas.concat(animatorMatrix);
                params.drawContent(canvas, viewWidth, viewHeight);
                canvas.restore();
            } else {
                params.drawContent(canvas, viewWidth, viewHeight);
            }
        }

        // 绘制边框
        if (currentParams != null) {
            canvas.save();
            // 处理当前选中参数的缩放动画
            canvas.concat(animatorMatrix);
            // 定位控制图标
            float[] points = currentParams.mapCornerPoints();
            // draw border
            Path path = currentParams.buildOutlinePath();
            canvas.drawPath(path, selectBorderPaint);

            // 绘制控制图标
            if (!editImage) {
                // The icon list is rebuilt every frame, so it follows changes in item kind, image
                // count or text layout. findTouchIcon tests the positions set here, so icons can
                // only be pressed once they have been drawn.
                setCurrentParamsIcons();
                for (int index = 0; index < currentParamsIcons.size(); ++index) {
                    ControlPoint icon = currentParamsIcons.get(index);
                    setIconLocation(icon, points);
                    icon.draw(canvas);
                }
            }
            canvas.restore();

            // 绘制十字架线: 中心线 或水平的线
            if (action == 1 ||
                    action == 2 ||
                    action == 3 ||
                    action == 4 ||
                    action == 5) {
                // 移动阴影时不绘制
                if (moveShadow) {
                    // Returning here, or at the icon check below, also skips the replace handle
                    // drawn at the end of onDraw for that frame.
                    return;
                }
                // 仅在未按图标或按缩放图标时绘制
                if (currentIcon != null && !(currentIcon.getListener() instanceof ZoomParamsTouchAction)) {
                    return;
                }
                float[] mapCenterPoint = currentParams.getMappedCenter();
                // When the centre is within FloatUtils' tolerance of the vertical centre line, two
                // marks 10 pixels wide and 100 pixels long are drawn at the top and bottom edges;
                // setTranslation snaps centres onto that line exactly.
                if (FloatUtils.isNearlyEqual(mapCenterPoint[0], 1.0F * getWidth() / 2.0F)) { // 中心线
                    lineV.setBounds((int) mapCenterPoint[0] - 5, 0, (int) mapCenterPoint[0] + 5, 100);
                    lineV.draw(canvas);
                    lineV.setBounds((int) mapCenterPoint[0] - 5, getHeight() - 100, (int) mapCenterPoint[0] + 5, getHeight());
                    lineV.draw(canvas);

                }
                // Same test for the horizontal centre line, with the marks at the left and right
                // edges.
                if (FloatUtils.isNearlyEqual(mapCenterPoint[1], 1.0F * getHeight() / 2.0F)) { // 水平线
                    lineH.setBounds(0, (int) mapCenterPoint[1] - 5, 100, (int) mapCenterPoint[1] + 5);
                    lineH.draw(canvas);
                    lineH.setBounds(getWidth() - 100, (int) mapCenterPoint[1] - 5, getWidth(), (int) mapCenterPoint[1] + 5);
                    lineH.draw(canvas);

                }
                // 处理刻度线
                if (FloatUtils.isNearlyEqual(FloatUtils.round(MatrixUtils.getRotation(currentParams.matrix), 3) % 90F, 0.0F)) {
                    float dis = currentParams.getMinSize() / 2.0F;
                    canvas.drawLine(mapCenterPoint[0], mapCenterPoint[1], mapCenterPoint[0] - dis, mapCenterPoint[1], linePaint);
                    canvas.drawLine(mapCenterPoint[0], mapCenterPoint[1], mapCenterPoint[0] + dis, mapCenterPoint[1], linePaint);
                    canvas.drawLine(mapCenterPoint[0], mapCenterPoint[1], mapCenterPoint[0], mapCenterPoint[1] - dis, linePaint);
                    canvas.drawLine(mapCenterPoint[0], mapCenterPoint[1], mapCenterPoint[0], mapCenterPoint[1] + dis, linePaint);
                }
            }
        }
        // Output mode stops here, so the replace handle is never shown there.
        if (isOutput) {
            return;
        }
        // 定位拉伸图标
        CutoutStrokeItem replaceImageParams = getReplaceImageParams();
        if (replaceImageParams != null) {
            if (editBg || editImage) {
                return;
            }
            replaceImageParams.drawHandle(canvas, viewWidth, viewHeight);
        }
    }

    /**
     * Rebuilds animatorMatrix as a scale about the selected item's current centre on every frame;
     * with no selection it resets to identity, so nothing stays enlarged.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        if (currentParams != null) {
            float[] points = currentParams.getMappedCenter();
            animatorMatrix.setScale(scale, scale, points[0], points[1]);
        } else {
            animatorMatrix.reset();
        }
        invalidate();
    }

    /**
     * Drives the gesture state machine held in action. DOWN picks the replace area, an item or an
     * icon. MOVE turns a press into a drag after touchSlop and applies drag, icon or two-finger
     * changes. UP reports the end of a drag and handles taps. Every event returns true, so the
     * view receives the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                action = 1;
                // Cleared at the start of each gesture so an icon from the previous gesture cannot
                // receive moves.
                currentIcon = null;
                fingerOnePoint.set(event.getX(0), event.getY(0));
                // 第一次点击，将当前选中对象赋给上次选中
                lastParams = currentParams;
                // In image-edit mode the press only records its position; action stays 1, so a tap
                // still reaches the tap handling in ACTION_UP.
                if (editImage) { // 抠图编辑界面
                    return true;
                }
                // 优先判断是否按在替换图片区域
                CutoutStrokeItem replaceImageParams = findTouchReplaceImageParams();
                if (replaceImageParams != null && listener != null) {
                    currentParams = replaceImageParams;
                    invalidate();
                    listener.onItemSelected(currentParams, !currentParams.equals(lastParams));
                    action = 6;
                    listener.onItemMoved(currentParams);
                } else {
                    // With nothing selected, the item under the finger is selected at once so the
                    // same gesture can drag it. With an item selected, only its icons are tested
                    // here, and other items are chosen on ACTION_UP.
                    if (currentParams == null) {
                        // 没有选中对象：查找触碰到的编辑对象
                        currentIcon = null;
                        currentParams = findTouchParams();
                        if (currentParams != null) {
                            invalidate();
                            if (listener != null) {
                                listener.onItemSelected(currentParams, !currentParams.equals(lastParams));
                            }
                        }
                    } else {
                        // 查询触碰点击了哪个控制图标
                        ControlPoint icon = findTouchIcon();
                        currentIcon = icon;
                        if (icon != null) {
                            action = 3;
                            icon.onTouchDown(this, event);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN: // 双指操作
                // A second finger is ignored with no selection or in shadow-move mode; otherwise
                // the gesture becomes two-finger and both start points are captured.
                if (currentParams == null || moveShadow) {
                    break;
                }
                action = 5;
                currentIcon = null;
                fingerOnePoint.set(event.getX(0), event.getY(0));
                fingerTwoPoint.set(event.getX(1), event.getY(1));
                if (listener != null) {
                    listener.onItemDragStart(currentParams);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取 X 轴距离
                offsetX = event.getX(0) - fingerOnePoint.x;
                // 获取 Y 轴距离
                offsetY = event.getY(0) - fingerOnePoint.y;
                // 超过滑动阈值才视为开始拖动
                if (Math.abs(offsetX) > touchSlop || Math.abs(offsetY) > touchSlop) {
                    if (action == 1) {
                        action = 2;
                        if (moveShadow) {
                            if (currentParams != null && listener != null) {
                                listener.onItemClicked(currentParams);
                            }
                        } else {
                            if (currentParams != null && listener != null) {
                                listener.onItemDragStart(currentParams);
                            }
                        }
                    } else if (action == 3) {
                        action = 4;
                        // Action 3 is only ever set together with a non-null currentIcon, so this
                        // dereference has an icon to read.
                        if (currentIcon.getListener() instanceof ZoomParamsTouchAction) {
                            if (currentParams != null && listener != null) {
                                listener.onItemDragStart(currentParams);
                            }
                        }
                    }
                }
                if (action == 2) {
                    // Shadow-move calls translateContent on stroke or edge items instead of
                    // changing their matrix; other item kinds do not move in this mode.
                    if (moveShadow) {
                        if (currentParams instanceof CutoutStrokeItem) {
                            ((CutoutStrokeItem) currentParams).translateContent(offsetX, offsetY);
                            invalidate();
                        } else if (currentParams instanceof CutoutEdgeParams) {
                            ((CutoutEdgeParams) currentParams).translateContent(offsetX, offsetY);
                            invalidate();
                        }
                    } else {
                        if (currentParams != null) {
                            dTranslationX = offsetX;
                            dTranslationY = offsetY;
                            setTranslation();
                        }
                    }
                    // The reference point advances after every drag step, so each offset is the
                    // movement since the previous event.
                    fingerOnePoint.x = event.getX(0);
                    fingerOnePoint.y = event.getY(0);
                } else if (action == 4) {
                    // 拖动控制图标
                    currentIcon.onTouchMove(this, event);
                } else if (action == 5) { // 双指缩放旋转
                    // In the two-finger state, moves with any other pointer count are ignored, for
                    // example after one finger lifts, since ACTION_POINTER_UP is not handled and
                    // action stays 5 until ACTION_UP.
                    if (currentParams == null || event.getPointerCount() != 2) {
                        break;
                    }
                    // Scale is applied before rotation, each about the midpoint of the previous
                    // finger pair. The finger points are updated only afterwards, because both
                    // calculations need the previous positions.
                    dScale = GeometryUtils.getTwoPointScale(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    setScale((fingerOnePoint.x + fingerTwoPoint.x) / 2.0F, (fingerOnePoint.y + fingerTwoPoint.y) / 2.0F);
                    dRotation = GeometryUtils.getTwoPointRotation(fingerOnePoint.x, fingerOnePoint.y, fingerTwoPoint.x, fingerTwoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    setRotate((fingerOnePoint.x + fingerTwoPoint.x) / 2.0F, (fingerOnePoint.y + fingerTwoPoint.y) / 2.0F);
                    fingerOnePoint.x = event.getX(0);
                    fingerOnePoint.y = event.getY(0);
                    fingerTwoPoint.x = event.getX(1);
                    fingerTwoPoint.y = event.getY(1);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 结束拖动、缩放
                if ((action == 2 && !moveShadow)
                        || (action == 4 && currentIcon.getListener() instanceof ZoomParamsTouchAction)
                        || action == 5) {
                    if (currentParams != null && listener != null) {
                        listener.onItemDragEnd(currentParams);
                    }
                } else if (action == 2 && moveShadow) {
                    if (currentParams != null && listener != null) {
                        listener.onItemRemoved(currentParams);
                    }
                }

                // 如果单次点击
                if (action == 1 && !moveShadow) {
                    CutoutItem newCurrentParams = findTouchParams();
                    if (lastParams == null && newCurrentParams != null) {
                        currentParams = newCurrentParams;
                        animator.start();
                        if (listener != null) {
                            listener.onItemSelected(currentParams, !currentParams.equals(lastParams));
                        }
                    } else if (lastParams != null) {
                        // 如果点击的是不同的参数，则为选中新参数
                        if (!lastParams.equals(newCurrentParams) && newCurrentParams != null) {
                            currentParams = newCurrentParams;
                            animator.start();
                            if (listener != null) {
                                listener.onItemSelected(currentParams, !currentParams.equals(lastParams));
                            }
                        } else {
                            if (!editImage) {
                                // 点击同一参数或空白处，取消当前编辑参数模式
                                currentParams = null;
                                invalidate();

                                if (listener != null) listener.onEditFinished();
                            }

                        }
                    }
                } else if (action == 3 || action == 4) {
                    currentIcon.onTouchUp(this, event);
                }
                // Resetting to 0 makes the guides drawn during the gesture disappear on the
                // following redraw.
                action = 0;
                invalidate();
                break;
        }

        return true;
    }

    /**
     * 设置图标位置
     *
     * @param icon   图标对象
     * @param points 点
     */
    private void setIconLocation(ControlPoint icon, float[] points) {
        // points holds four mapped corners as x,y pairs from mapCornerPoints. Types 4 to 7 place
        // the icon on corners one to four. Type 0 uses the midpoint of corners one and three, type
        // 1 of one and two, type 2 of two and four, and type 3 of three and four. Types 2 and 3
        // overwrite a corner with the midpoint and fall through to that corner's case; any other
        // type leaves the icon where it was.
        float x1 = points[0];
        float y1 = points[1];
        float x2 = points[2];
        float y2 = points[3];
        float x3 = points[4];
        float y3 = points[5];
        float x4 = points[6];
        float y4 = points[7];

        switch (icon.getType()) {
            case 0:
                x1 = (x1 + x3) / 2.0F;
                y1 = (y1 + y3) / 2.0F;
                break;
            case 1:
                x1 = (x1 + x2) / 2.0F;
                y1 = (y1 + y2) / 2.0F;
                break;
            case 2:
                x2 = (x2 + x4) / 2.0F;
                y2 = (y2 + y4) / 2.0F;
                // 继续执行下一分支
            case 5:
                icon.setPosition(x2, y2);
                return;
            case 3:
                x3 = (x3 + x4) / 2.0F;
                y3 = (y3 + y4) / 2.0F;
                // 继续执行下一分支
            case 6:
                icon.setPosition(x3, y3);
                return;
            // Type 4 breaks to the final setPosition with corner one unchanged.
            case 4:
                break;
            case 7:
                icon.setPosition(x4, y4);
                return;
            default:
                return;
        }
        icon.setPosition(x1, y1);
    }

    /**
     * 查找触碰点击哪个图标
     *
     * @return 图标对象
     */
    private ControlPoint findTouchIcon() {
        // Icons are tested from last to first, so where icons overlap the later one in the list
        // wins; the test uses the ACTION_DOWN point held in fingerOnePoint.
        if (editImage) {
            return null;
        }
        for (int i = currentParamsIcons.size() - 1; i >= 0; --i) {
            ControlPoint icon = currentParamsIcons.get(i);

            if (icon.isTouched((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
                return icon;
            }
        }
        return null;
    }

    /**
     * 查找当前编辑对象列表触碰位置
     *
     * @return 编辑对象
     */
    private CutoutItem findTouchParams() {
        // Walks down from the end of paramsList, the top of the drawing order, so the visually
        // topmost item wins where items overlap; null means the point hits nothing.
        for (int index = paramsList.size() - 1; index >= 0; --index) {
            CutoutItem params = paramsList.get(index);
            // 屏蔽文字参数
            if (editImage && params instanceof TextSticker) {
                continue;
            }
            if (params.contains(viewRegion, fingerOnePoint.x, fingerOnePoint.y)) {
                return params;
            }
        }
        return null;
    }

    /**
     * 查找当前编辑对象工具拖放替换区域
     *
     * @return 编辑对象
     */
    private CutoutStrokeItem findTouchReplaceImageParams() {
        // 当前选中的图片对象处于替换模式时只判断它
        if (currentParams instanceof CutoutStrokeItem && ((CutoutStrokeItem) currentParams).isDimmedMode()) {
            CutoutStrokeItem currentParams1 = (CutoutStrokeItem) currentParams;
            if (currentParams1.containsPoint((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
                return (CutoutStrokeItem) currentParams;
            }
        } else {
            for (int index = paramsList.size() - 1; index >= 0; --index) {
                CutoutItem params = paramsList.get(index);
                if (params instanceof CutoutStrokeItem) {
                    CutoutStrokeItem replaceImageParams = (CutoutStrokeItem) params; // 强转
                    if (replaceImageParams.isDimmedMode() && replaceImageParams.containsPoint((int) fingerOnePoint.x, (int) fingerOnePoint.y)) {
                        return replaceImageParams;
                    }
                }
            }
        }
        return null;
    }


    /**
     * 查询当前编辑对象工具拖放替换区域
     *
     * @return 编辑对象
     */
    private CutoutStrokeItem getReplaceImageParams() {
        // Makes the same choice as findTouchReplaceImageParams without the point test; onDraw uses
        // it to pick the single image that gets the handle.
        if (currentParams instanceof CutoutStrokeItem && ((CutoutStrokeItem) currentParams).isDimmedMode()) {
            return (CutoutStrokeItem) currentParams;
        } else {
            for (int index = paramsList.size() - 1; index >= 0; --index) {
                CutoutItem params = paramsList.get(index);
                if (params instanceof CutoutStrokeItem) {
                    CutoutStrokeItem replaceImageParams = (CutoutStrokeItem) params; // 强转
                    if (replaceImageParams.isDimmedMode()) {
                        return replaceImageParams;
                    }
                }
            }
            return null;
        }
    }

    /**
     * 设置当前参数图标列表
     */
    private void setCurrentParamsIcons() {
        // Icon order matters because findTouchIcon favours later icons. For cutout images the
        // delete icon appears only while more than one image exists, so the last image cannot be
        // deleted from here. Unknown item kinds get no icons.
        currentParamsIcons.clear();
        if (currentParams instanceof CutoutEdgeParams) {
            currentParamsIcons.add(deleteIcon);
            currentParamsIcons.add(flipIcon);
            currentParamsIcons.add(zoomIcon);
        } else if (currentParams instanceof TextSticker) {
            currentParamsIcons.add(editIcon);
            currentParamsIcons.add(deleteIcon);
            currentParamsIcons.add(copyIcon);
            currentParamsIcons.add(zoomIcon);
            // 是否要拉直文字
            if (((TextSticker) currentParams).isStraightLayout()) {
                currentParamsIcons.add(textAdjustIcon);
            }
        } else if (currentParams instanceof CutoutStrokeItem) {
            currentParamsIcons.add(cutoutIcon);
            if (getImageCount() > 1) {
                currentParamsIcons.add(deleteIcon);
            }
            currentParamsIcons.add(flipIcon);
            currentParamsIcons.add(zoomIcon);
        }
    }

    /**
     * 添加编辑对象
     *
     * @param params 编辑对象
     * @param select 是否选中
     */
    final void addParams(CutoutItem params, boolean select) {
        // Builds a fresh matrix, first fitting the item inside the view with its aspect kept and
        // centred along the spare axis. Example: in a 1080×1440 view, a 2000×1000 item is
        // relatively wider, so it gets scale 0.54, height 540 and a top offset of 450.
        Matrix matrix = new Matrix();
        float scaleX;
        float width = params.getWidth();
        float height = params.getHeight();
        if (width / height >= viewWidth / (float) viewHeight) {
            scaleX = viewWidth / width;
            matrix.setScale(scaleX, scaleX);
            matrix.postTranslate(0.0F, (viewHeight - viewWidth / (width / height)) / 2.0F);
        } else {
            scaleX = viewHeight / height;
            matrix.setScale(scaleX, scaleX);
            matrix.postTranslate((viewWidth - viewHeight * (width / height)) / 2.0F, 0.0F);
        }

        // Then shrinks about the view centre: images to half and stickers to a quarter. Other
        // items, such as text, are scaled by 1/scaleX, which undoes the fit and leaves them at
        // natural size, centred.
        if (params instanceof CutoutStrokeItem) { // 抠图图片缩小一半
            matrix.postScale(0.5F, 0.5F, (1.0F * viewWidth) / 2.0F, (1.0F * viewHeight) / 2.0F);
        } else if (params instanceof CutoutEdgeParams) { // 如果是贴纸缩小四分之一
            matrix.postScale(0.25F, 0.25F, (1.0F * viewWidth) / 2.0F, (1.0F * viewHeight) / 2.0F);
        } else { // 文字按原始大小显示
            matrix.postScale(1 / scaleX, 1 / scaleX, (1.0F * viewWidth) / 2.0F, (1.0F * viewHeight) / 2.0F);
        }

        // Every item after the first gets a random offset so new items do not stack exactly. With
        // a 1080-pixel shorter side, length is 540 and the offset on each axis lies between −270
        // and +269.
        if (paramsList.size() != 0 && getWidth() != 0 && getHeight() != 0) {
            float length = Math.min(getWidth(), getHeight()) * 0.5F; // 获取 宽和高 短的一边点 * 0.5 , 用于计算随机量
            int rx = this.random.nextInt((int) length);
            int ry = this.random.nextInt((int) length);
            matrix.postTranslate(rx - length / 2.0F, ry - length / 2.0F);
        }

        // Any matrix the item already had is replaced, and the item is appended on top of the
        // drawing order.
        params.matrix = matrix;
        paramsList.add(params);

        if (listener != null) listener.onItemEdited(params);

        if (select) {
            currentParams = params;
            invalidate();
            if (listener != null) listener.onItemSelected(currentParams, true);
        } else {
            invalidate();
        }
    }

    /**
     * 翻转参数
     *
     * @param params 编辑对象
     */
    public void flipParams(CutoutItem params) {
        // A null item is ignored.
        if (params != null) {
            params.flipHorizontal();
            invalidate();
        }
    }

    /**
     * 获取背景参数快照
     *
     * @return 快照对象
     */
    public CropState.CropSnapshot getBgParams() {
        // Builds a snapshot of the background. Branch order decides what is recorded: no
        // background, a colour value, a server image with its crop, a custom image with its path
        // and crop, and otherwise just the image path.
        CropState.CropSnapshot cropSnapshot = new CropState.CropSnapshot();
        if (bgObject == null) {
            cropSnapshot.enabled = true;
        } else if (bgObject instanceof Integer) {
            cropSnapshot.index = (Integer) bgObject;
            cropSnapshot.flipped = isPickerColor;
        } else if (serverImage != null) {
            cropSnapshot.image = serverImage;
            cropSnapshot.cropInfo = cropInfo;
        } else if (isCustomImage) {
            cropSnapshot.path = imagePath;
            cropSnapshot.cropInfo = cropInfo;
            cropSnapshot.mirrored = true;
        } else {
            cropSnapshot.path = imagePath;
        }
        return cropSnapshot;
    }

    /**
     * 获取背景对象
     *
     * @return 背景对象
     */
    public Object getBgObject() {
        return bgObject;
    }

    /**
     * 获取背景裁剪信息对象
     *
     * @return 裁剪信息
     */
    public CropView.CropInfo getCropInfo() {
        return cropInfo;
    }

    /**
     * 获取当前选中的编辑对象
     *
     * @return 编辑对象
     */
    public CutoutItem getCurrentParams() {
        return currentParams;
    }

    /**
     * 获取当前选中的文字编辑对象
     *
     * @return 文字编辑对象
     */
    public TextSticker getCurrentTextParams() {
        return (currentParams instanceof TextSticker) ? (TextSticker) currentParams : null;
    }

    /**
     * 获取当前编辑对象的序号
     *
     * @return 编辑对象序号
     */
    public int getCurrentParamsIndex() {
        // Returns 0 both with no selection and for the bottom item, and −1 if the selected item is
        // no longer in the list.
        if (currentParams != null) {
            return paramsList.indexOf(currentParams);
        }
        return 0;
    }

    /**
     * 获取编辑对象列表中的抠图对象数量
     *
     * @return 数量
     */
    public int getImageCount() {
        // Counts cutout images only; setCurrentParamsIcons uses the count to hide delete on the
        // last image.
        int count = 0;
        for (CutoutItem params : paramsList) {
            if (params instanceof CutoutStrokeItem) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取自定义图片路径
     *
     * @return 路径
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * 获取编辑对象列表中的对象数量
     *
     * @return 数量
     */
    public int getParamsCount() {
        return paramsList.size();
    }

    /**
     * 获取待选编辑对象列表
     *
     * @return 列表
     */
    public List<CutoutItem> getParamsList() {
        // Returns the live list itself, so changes made through it affect drawing and hit testing.
        return paramsList;
    }

    /**
     * 获取的图片对象
     *
     * @return 图片对象
     */
    public ServerImage getServerImage() {
        return serverImage;
    }

    /**
     * 获取贴纸的数量
     *
     * @return 数量
     */
    public int getStickerCount() {
        // Counts stickers, meaning edge items, only; text and cutout images are not included.
        int count = 0;
        for (CutoutItem params : paramsList) {
            if (params instanceof CutoutEdgeParams) {
                count++;
            }
        }
        return count;
    }

    /**
     * 是否是自定义图片
     *
     * @return 状态
     */
    public boolean isCustomImage() {
        return isCustomImage;
    }

    /**
     * 是否是吸管选色
     *
     * @return 状态
     */
    public boolean isPickerColor() {
        return isPickerColor;
    }

    /**
     * 下移当前编辑参数
     */
    public void moveDownCurrentParams() {
        // Moves the selection one step toward the bottom of the drawing order and pushes a
        // ValueState with the old and new index; for example index 3 → 2 stores previous 3 and
        // current 2. Nothing happens at index 0.
        if (currentParams != null) {
            int index = paramsList.indexOf(currentParams);

            if (index == 0) {
                return;
            }

            swapParams(index, index - 1);
            invalidate();

            ValueState valueState = new ValueState();
            valueState.setPrevious(index);
            valueState.setCurrent(index - 1);
            UndoManager.getInstance().push(valueState);
        }

    }

    /**
     * 上移当前编辑参数
     */
    public void moveUpCurrentParams() {
        if (currentParams != null) {
            int index = paramsList.indexOf(currentParams);

            // Already on top: no swap and no undo entry.
            if (index == paramsList.size() - 1) {
                return;
            }

            swapParams(index, index + 1);
            invalidate();

            ValueState valueState = new ValueState();
            valueState.setPrevious(index);
            valueState.setCurrent(index + 1);
            UndoManager.getInstance().push(valueState);
        }

    }

    /**
     * 删除当前编辑参数
     */
    public void deleteCurrentParams() {
        // Removes the selected item, passes it to the listener and then clears the selection;
        // without a selection the call does nothing.
        if (currentParams != null) {
            paramsList.remove(currentParams);
            if (listener != null) listener.onItemAdded(currentParams);
            currentParams = null;

            // schedule redraw
            invalidate();
        }
    }

    /**
     * 复制当前编辑参数
     */
    public void copyCurrentParams() {
        // The copy is offset 30 pixels right and down in view coordinates, appended on top and
        // made the selection, with onItemEdited sent before onItemSelected as in addParams.
        if (currentParams != null) {
            CutoutItem cloneParams = currentParams.copy();
            cloneParams.matrix.postTranslate(30.0F, 30.0F);
            paramsList.add(cloneParams);
            currentParams = cloneParams;

            if (listener != null) listener.onItemEdited(currentParams);
            invalidate();

            if (listener != null) listener.onItemSelected(currentParams, true);
        }
    }

    /**
     * 两参数交换
     *
     * @param previous 参数一
     * @param current  参数二
     */
    public void swapParams(int previous, int current) {
        // Moves the element at previous to position current by adjacent swaps, shifting the
        // elements between them by one. Example: [A, B, C, D] with (0, 2) becomes [B, C, A, D],
        // and with (2, 0) becomes [C, A, B, D]. Equal indices change nothing.
        if (previous == 0 && current == 0) {
            return;
        }

        if (previous < current) {
            int i = previous;
            while (i < current) {
                Collections.swap(paramsList, i, i + 1);
                i++;
            }
        } else {
            for (int i = previous; i > current; --i) Collections.swap(paramsList, i, i - 1);
        }
    }

    /**
     * 设置裁剪信息
     *
     * @param info 裁剪信息
     */
    public void setCropInfo(CropView.CropInfo info) {
        // The crop rectangle becomes the source rectangle in setBackgroundBitmapFitView; null
        // means the whole bitmap.
        cropInfo = info;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * 设置当前选中参数为空
     */
    public void setCurrentParamsNone() {
        // onEditFinished fires only when something was selected.
        if (currentParams != null) {
            currentParams = null;
            invalidate();

            if (listener != null) listener.onEditFinished();
        }
    }

    /**
     * 设置当前选中的编辑参数对象
     *
     * @param newCurrentParams 编辑参数对象
     */
    public void setCurrentParams(CutoutItem newCurrentParams) {
        // Null and the current item are ignored. Any other item is selected with the pulse and
        // reported as a change, without checking that it is in paramsList.
        if (newCurrentParams != null && newCurrentParams != currentParams) {
            currentParams = newCurrentParams;
            animator.start();
            if (listener != null) listener.onItemSelected(currentParams, true);
        }
    }

    /**
     * 设置编辑监听对象
     *
     * @param listener 监听对象
     */
    public void setListener(CutoutItemListener listener) {
        this.listener = listener;
    }

    /**
     * 恢复编辑对象的状态
     *
     * @param item 编辑参数对象
     * @param type 操作类型：0 添加，1 移除，2 还原矩阵
     * @param m    矩阵
     */
    public void restore(CutoutItem item, int type, Matrix m) {
        // Applies one restore step: type 0 appends the item on top, type 1 removes it and clears
        // the selection if it was selected, and type 2 puts back a saved matrix. Other type values
        // only redraw.
        if (type == 0 && item != null) {
            paramsList.add(item);
        } else if (type == 1) {
            paramsList.remove(item);
            if (currentParams == item) {
                currentParams = null;
                if (listener != null) listener.onEditFinished();
            }
        } else if (type == 2 && item != null && m != null) {
            item.matrix = m;
        }

        invalidate();
    }

    /**
     * 设置自定义图片背景
     *
     * @param background 背景bitmap
     * @param imagePath  图片路径
     */
    public void setCustomImageBg(Bitmap background, String imagePath) {
        // A new custom bitmap starts uncropped and clears the server image and picker flag; the
        // bitmap is then refitted, redrawn and announced with a BgChangedEvent.
        bgObject = background;
        cropInfo = null;
        isPickerColor = false;
        serverImage = null;
        this.imagePath = imagePath;
        isCustomImage = true;

        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
        // 模型发生变化
        EventBus.getDefault().post(new BgChangedEvent());
    }

    /**
     * 设置模板图片背景
     *
     * @param background 背景bitmap
     * @param imagePath  图片路径
     */
    public void setTemplatesImageBg(Bitmap background, String imagePath) {
        // Called by the template loader on an IO thread. It neither redraws nor posts
        // BgChangedEvent; the loader's final invalidate on the UI thread shows the new background.
        bgObject = background;
        cropInfo = null;
        isPickerColor = false;
        serverImage = null;
        this.imagePath = imagePath;
        isCustomImage = false;

        setBackgroundBitmapFitView(getWidth(), getHeight());
    }


    /**
     * 设置服务器图片背景
     *
     * @param background  背景bitmap
     * @param serverImage 服务器图片
     */
    public void setServerImageBg(Bitmap background, ServerImage serverImage) {
        // The stored path is the server image's unzip folder plus "/picture", which getImagePath
        // later returns.
        bgObject = background;
        cropInfo = null;
        isPickerColor = false;
        this.serverImage = serverImage;
        imagePath = serverImage.getUnzipPath().concat("/picture");
        isCustomImage = false;

        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
        // 模型发生变化
        EventBus.getDefault().post(new BgChangedEvent());
    }

    /**
     * 设置颜色背景
     *
     * @param color         颜色
     * @param isPickerColor 是否是吸管选色
     */
    public void setColorBg(int color, boolean isPickerColor) {
        // The colour is boxed to an Integer, which drawBg and getBgParams treat as a colour.
        // postInvalidate lets this run off the UI thread, as initTemplate does. cropInfo is left
        // as it was.
        bgObject = color;
        this.isPickerColor = isPickerColor;
        serverImage = null;
        imagePath = null;
        isCustomImage = false;

        postInvalidate();
        // 模型发生变化
        EventBus.getDefault().post(new BgChangedEvent());
    }

    /**
     * 设置无背景
     */
    public void setNoneBg() {
        // With bgObject null, drawBg paints the checker pattern in the editor and nothing at all
        // in output mode.
        bgObject = null;
        isPickerColor = false;
        serverImage = null;
        imagePath = null;
        isCustomImage = false;
        invalidate();
        // 模型发生变化
        EventBus.getDefault().post(new BgChangedEvent());
    }

    /**
     * 设置模板
     *
     * @param template 模板对象
     */
    public void setTemplate(CutoutTemplateBean.Template template) {
        // Only stores the template. Loading starts from onSizeChanged, so the template must be set
        // before the size change that triggers it.
        this.template = template;
    }

    /**
     * 绘制背景
     *
     * @param canvas 画布对象
     */
    public void drawBg(Canvas canvas) {
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Bitmap) {
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, bgPaint);
        } else if (!isOutput) {
            canvas.drawRect(0.0F, 0.0F, getWidth(), getHeight(), transparentBgPaint);
        }
    }

    /**
     * 设置编辑视图下的背景Bitmap适配视图比例
     *
     * @param viewWidth1  视图宽度
     * @param viewHeight1 视图高度
     */
    public void setBackgroundBitmapFitView(int viewWidth1, int viewHeight1) {
        // Computes a centre crop: the destination rectangle has the source's aspect ratio and
        // covers the view, overflowing one axis by delt on each side. Example: a 1000×2000 source
        // in a 1080×1440 view is narrower, so delt = (1080 / 0.5 − 1440) / 2 = 360 and the
        // destination is (0, −360, 1080, 1800).
        if (bgObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bgObject;
            RectF srcRect;
            if (cropInfo != null) {
                srcRect = new RectF(cropInfo.cropRect);
            } else {
                srcRect = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
            }

            RectF destRect = new RectF();
            float width = srcRect.width();
            float height = srcRect.height();
            if (width / height < (1.0F * viewWidth1 / viewHeight1)) {
                float delt = (viewWidth1 / (width / height) - viewHeight1) / 2.0F;
                destRect.set(0.0F, -delt, 1.0F * viewWidth1, viewHeight1 + delt);
            } else {
                float delt = (width / height * viewHeight1 - viewWidth1) / 2.0F;
                destRect.set(-delt, 0.0F, viewWidth1 + delt, 1.0F * viewHeight1);
            }
            // Source and destination share an aspect ratio, so the CENTER fit fills the
            // destination exactly.
            bgMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.CENTER);
        }
    }

    /**
     * 创建视图Bitmap
     *
     * @param outputWidth 导出宽度
     * @return bitmap
     */
    public Bitmap createBitmap(int outputWidth) {
        // Renders at outputWidth by scaling the canvas by outputWidth over the view width, keeping
        // the view's aspect. Example: a 1080×1440 view exported 2160 wide gives scale 2 and a
        // 2160×2880 bitmap. The canvas scale lets bgMatrix and the item matrices, all in view
        // space, be reused unchanged.
        float scale = outputWidth * 1.0F / getWidth();
        Bitmap bitmap = Bitmap.createBitmap(outputWidth, (int) (getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // 抗锯齿
        canvas.setDrawFilter(mDrawFilter);
        // 绘制背景
        if (bgObject instanceof Integer) {
            // A colour fills the whole bitmap without scaling. With no background the bitmap stays
            // transparent, because the checker is not drawn here.
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Bitmap) {
            canvas.save();
            canvas.scale(scale, scale);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, bgPaint);
            canvas.restore();
        }
        // 绘制编辑对象
        canvas.save();
        canvas.scale(scale, scale);
        // Items are drawn without selection border, icons, handle or pulse, and text is drawn even
        // in image-edit mode.
        for (CutoutItem params : paramsList) {
            params.drawContent(canvas, viewWidth, viewHeight);
        }
        canvas.restore();
        return bitmap;
    }

    /**
     * 添加贴纸
     *
     * @param path 贴纸路径
     */
    public void addSticker(String path) {
        // 显示处理中
        mActivity.processing(true);
        // 线程池管理方式
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Glide decodes the sticker with a 300×300 override, blocking this IO thread. The
                // item is built and added, selected, on the UI thread; on failure only the
                // progress indicator is hidden.
                try {
                    // 使用glide生成bitmap
                    Bitmap bitmap = Glide.with(mActivity).asBitmap().load(path).override(300, 300).submit().get();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 创建CutoutEdgeParams对象
                            CutoutEdgeParams cutoutEdgeParams = new CutoutEdgeParams(mActivity, CutoutEditView.this, bitmap, path);

                            addParams(cutoutEdgeParams, true);
                            mActivity.processing(false);
                        }
                    });


                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 添加抠图图片
     *
     * @param record 抠图记录
     * @param select 是否选中
     */
    public void addImage(CutoutRecord record, boolean select) {
        mActivity.processing(true);
        // 线程池管理方式
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same flow as addSticker, with a 720×720 override, loading from the record's
                    // image path and selecting the new item only when select is set.
                    Bitmap bitmap = Glide.with(mActivity).asBitmap().load(record.getImageParamsPath()).override(720, 720).submit().get();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CutoutItem cutoutStrokeItem = new CutoutStrokeItem(mActivity, CutoutEditView.this, bitmap, record);
                            addParams(cutoutStrokeItem, select);
                            mActivity.processing(false);
                        }
                    });

                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 修改抠图对象
     *
     * @param image   图片对象
     * @param record 抠图记录
     */
    public void replaceImage(CutoutStrokeItem image, CutoutRecord record) {
        mActivity.processing(true);
        // 后台加载图片
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Keeps the existing item object and hands it the new bitmap and record on the
                    // UI thread, so its place in paramsList does not change.
                    Bitmap bitmap = Glide.with(mActivity).asBitmap().load(record.getImageParamsPath()).override(720, 720).submit().get();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            image.setSource(bitmap, record);
                            mActivity.processing(false);
                        }
                    });

                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 刷新边框
     */
    public void refreshOutlinePath() {
        // Rebuilds the outlines of image and sticker items only; text stickers are not touched.
        for (CutoutItem params : paramsList) {
            if (params instanceof CutoutStrokeItem) {
                ((CutoutStrokeItem) params).updateOutline();
            } else if (params instanceof CutoutEdgeParams) {
                ((CutoutEdgeParams) params).updateOutline();
            }
        }
        invalidate();
    }

    /**
     * 设置是否是导出页面
     *
     * @param output 状态
     */
    public void setOutput(boolean output) {
        // Output mode hides the checker in drawBg and the replace handle in onDraw; the border and
        // icons still appear if an item is selected.
        isOutput = output;
        invalidate();
    }

    /**
     * 添加文字贴纸
     *
     * @param content 文字内容
     */
    public void addText(String content) {
        // Uses the first font FontDao returns, so at least one font must exist. refreshLayout runs
        // before addParams, which reads the sticker's width and height to fit and centre it.
        TextSticker textSticker = new TextSticker(mActivity, 0);

        textSticker.setText(content);
        textSticker.setFont((FontEntity) FontDao.getInstance().getAllFonts().get(0));

        textSticker.refreshLayout();
        addParams(textSticker, true);
    }

    /**
     * 缩放对象
     *
     * @param event 触碰事件
     */
    public void zoomParamsOne(MotionEvent event) {
        // Single-finger scale and rotation about the selected item's centre. fingerOnePoint must
        // hold the previous finger position, which ACTION_DOWN sets, and is advanced after each
        // call.
        if (currentParams == null) {
            return;
        }
        if (event.getPointerCount() != 1) {
            return;
        }
        float[] points = currentParams.getMappedCenter();
        dScale = GeometryUtils.getPivotScale(points[0], points[1], fingerOnePoint.x, fingerOnePoint.y, event.getX(0), event.getY(0));
        setScale(points[0], points[1]);
        dRotation = GeometryUtils.getPivotRotation(points[0], points[1], fingerOnePoint.x, fingerOnePoint.y, event.getX(0), event.getY(0));
        setRotate(points[0], points[1]);
        fingerOnePoint.x = event.getX(0);
        fingerOnePoint.y = event.getY(0);
    }

    /**
     * 设置缩放比例
     *
     * @param px 缩放坐标x
     * @param py 缩放坐标y
     */
    private void setScale(float px, float py) {
        // Clamps the cumulative scale read from the matrix to 0.1–8 by shrinking dScale. Example:
        // at scale 6 a dScale of 1.5 would reach 9, so dScale becomes 8 / 6 ≈ 1.333 and the result
        // is exactly 8.
        float ds = MatrixUtils.getScale(currentParams.matrix);
        if (ds * dScale > MAX_SCALE) {
            dScale = MAX_SCALE / ds;
        } else if (ds * dScale < MIN_SCALE) {
            dScale = MIN_SCALE / ds;
        }
        currentParams.matrix.postScale(dScale, dScale, px, py);
        invalidate();
    }

    /**
     * 设置角度
     *
     * @param px 旋转坐标x
     * @param py 旋转坐标y
     */
    private void setRotate(float px, float py) {
        // Within 5 degrees of one of these angles, this step is replaced by the gap to that angle,
        // keeping the gesture's sign. Example: at −3.2 degrees while turning in the positive
        // direction, dRotation becomes 3.2, the gap to 0.
        float angle = FloatUtils.round(MatrixUtils.getRotation(currentParams.matrix), 3);
        // 处理刻度吸附,0,90,180,270度
        if (dRotation > 0.0f) {
            if (angle > -5f && angle < 0f || angle > 0f && angle < 5f) {
                dRotation = Math.abs(angle);
            } else if (angle > 85f && angle < 90f || angle > 90f && angle < 95f) {
                dRotation = Math.abs(angle - 90);
            } else if (angle > 175f && angle < 180f) {
                dRotation = Math.abs(angle - 180);
            } else if (angle > -180f && angle < -175f) {
                dRotation = Math.abs(180 + angle);
            } else if (angle > -90f && angle < -85f || angle > -95f && angle < -90f) {
                dRotation = Math.abs(angle + 90);
            }

        } else {

            if (angle > -5f && angle < 0f || angle > 0f && angle < 5f) {
                dRotation = -Math.abs(angle);
            } else if (angle > 85f && angle < 90f || angle > 90f && angle < 95f) {
                dRotation = -Math.abs(angle - 90);
            } else if (angle > 175f && angle < 180f) {
                dRotation = -Math.abs(angle - 180);
            } else if (angle > -180f && angle < -175f) {
                dRotation = -Math.abs(180 + angle);
            } else if (angle > -90f && angle < -85f || angle > -95f && angle < -90f) {
                dRotation = -Math.abs(angle + 90);
            }

        }
        // 处理误差 angle % 90 = 0时滑出吸附范围
        if (FloatUtils.isNearlyEqual(angle % 90F, 0F)) {
            rotationTemp = rotationTemp + dRotation;
            if (Math.abs(rotationTemp) < 10) {
                dRotation = 0.0f;
            }

        } else {
            rotationTemp = 0.0f;
        }

        // 旋转
        currentParams.matrix.postRotate(dRotation, px, py);

        invalidate();
    }

    /**
     * 设置平移
     */
    private void setTranslation() {
        // Snaps the item's centre onto a centre line when it comes within 20 pixels of it on the
        // side it is moving toward. Example: centre x 530, line at 540, moving right by 3 makes
        // dTranslationX 10, and the centre lands on 540.
        float[] points = currentParams.getMappedCenter();
        float px = 1.0F * viewWidth / 2;
        float py = 1.0F * viewHeight / 2;
        // 处理刻度吸附,靠近垂直中心线时吸附
        if (dTranslationX > 0f) {
            if (points[0] < px && points[0] > px - 20) {
                dTranslationX = px - points[0];
            }
        } else {
            if (points[0] > px && points[0] < px + 20) {
                dTranslationX = px - points[0];
            }
        }
        // 处理刻度吸附,靠近水平中心线时吸附
        if (dTranslationY > 0f) {
            if (points[1] < py && points[1] > py - 20) {
                dTranslationY = py - points[1];
            }
        } else {
            if (points[1] > py && points[1] < py + 20) {
                dTranslationY = py - points[1];
            }
        }
        // 已吸附在中心线上时，累计移动超过一定距离才脱离
        if (FloatUtils.isNearlyEqual(points[0], px)) {
            translationTempX = translationTempX + dTranslationX;
            if (Math.abs(translationTempX) < 40) {
                dTranslationX = 0.0f;
            }

        } else {
            translationTempX = 0.0f;
        }

        if (FloatUtils.isNearlyEqual(points[1], py)) {
            translationTempY = translationTempY + dTranslationY;
            if (Math.abs(translationTempY) < 40) {
                dTranslationY = 0.0f;
            }

        } else {
            translationTempY = 0.0f;
        }
        currentParams.matrix.postTranslate(dTranslationX, dTranslationY);

        invalidate();
    }

}
