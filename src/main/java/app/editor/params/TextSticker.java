/*
 * Draws an editable text sticker over a background drawable in one of three ways: a wrapped
 * StaticLayout block, characters placed one by one along a circular arc, or text shrunk to fit the
 * inner rectangle of a bubble drawable. Styling setters write into four TextPaints (shadow,
 * stroke, glow, fill), and most of them change all four together. refreshLayout picks the renderer
 * from the background type and layoutMode, then rebuilds the layouts and, for GradientDrawable
 * backgrounds, resizes the background around the text. drawContent and drawWithMatrix paint the
 * background and then the four passes in a fixed back-to-front order. Changes to text, case,
 * spacing or alignment only show after refreshLayout; saveState and applyState carry the whole
 * style between instances, and copy relies on them.
 */
package app.editor.params;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;

import app.editor.base.CutoutItem;
import app.database.FontDao;
import app.editor.AdjustItemFactory;
import app.res2.ResDrawable;
import app.editor.state.TextEditState;
import photo.text.FontLoader;
import theme.ThemeColor;
import com.widget.library.ColorUtil;
import app.palette.BackgroundColorManager;

public class TextSticker extends CutoutItem {
    /**
     * Padding in raw pixels, not dp, added on each side of the straight layout. It is static and
     * not final, so a change affects every sticker.
     */
    public static int defaultPadding = 16;

    /**
     * Inner rectangle, in the sticker's own coordinates, where text is laid out and drawn.
     * setBackgroundWithInsets and resizeTo set it from their insets.
     */
    public Rect bounds2 = new Rect();
    /**
     * The type of this drawable picks the renderer: a GradientDrawable gives straight or arc text,
     * and any other drawable (a bubble) gives fit-to-box text. Its intrinsic size is the sticker's
     * width and height.
     */
    public Drawable background = new GradientDrawable();
    public int styleId;

    public Context context;

    public String text;

    /**
     * Wrap width for straight text. 0 means not yet chosen, and updateLayout then fills in the
     * screen width minus 48dp.
     */
    public int maxWidth;

    public SpannableString spannableText;

    /**
     * Drawn as layers: shadowPaint at the back, then strokePaint for the outline, glowPaint for
     * the blur effect and textPaint on top. Most setters update all four so their layouts line up
     * glyph for glyph.
     */
    public TextPaint textPaint;
    public TextPaint glowPaint;
    public TextPaint strokePaint;
    public TextPaint shadowPaint;

    /**
     * One layout per paint, each built with the same text, width, alignment and spacing so the
     * layers stack exactly.
     */
    public StaticLayout textLayout;
    public StaticLayout glowLayout;
    public StaticLayout strokeLayout;
    public StaticLayout shadowLayout;

    public float textSize;
    /**
     * Lower bound for the fit renderer's shrink loop.
     */
    public float minTextSize;
    public Layout.Alignment alignment;

    /**
     * Each index is -1 while that effect is off. Setting a texture, a multicolor shader or a text
     * color clears the other indices, so only one text fill source is active at a time.
     */
    public int textBitmapShaderIndex = -1;
    public int textMultipleColorShaderIndex = -1;
    public int textMultipleColorIndex = -1;
    public int textBlurColorIndex = -1;
    public ColorEntity textColor = new ColorEntity(0, 0xffffffff);
    public boolean textColorFlag = false;
    /**
     * Text opacity in percent, 0 to 100, scaled to 0-255 whenever it is applied to a paint.
     */
    public int textAlpha = 100;

    public ColorEntity bgColor = new ColorEntity(0, 0);
    public boolean bgColorFlag = false;
    public int bgAlpha = 0;
    public int bgRadius = 0;

    public ColorEntity borderColor = new ColorEntity(0, 0);
    public boolean borderColorFlag = false;
    public int borderWidth = 0;

    public ColorEntity shadowColor = new ColorEntity(0, 0);
    public boolean shadowColorFlag = false;
    public int shadowAlpha = 0;
    public int shadowAngle = 10;
    public int shadowRadius = 50;
    public int shadowDistance = 50;

    public StraightRenderer straightRenderer = new StraightRenderer();
    public FitRenderer fitRenderer = new FitRenderer();
    public ArcRenderer arcRenderer = new ArcRenderer();

    /**
     * 0 draws straight text. Any other value draws on an arc that covers abs(layoutMode)/50 of a
     * full circle, and the sign picks the top or bottom half of the circle.
     */
    public int layoutMode; // straight 0 arc
    public int caseMode; // case
    public int fillAlpha = 100;
    public int bgRatio = 100;
    public int bgOffset = 0;
    public int borderRatio = 50;
    public int shadowRatio = 100;
    public int shadowOffsetRatio = 10;
    public FontEntity fontEntity;
    public int letterSpacing;
    public int lineSpacing;

    public TextConfig textConfig;

    /**
     * Lays text out as a wrapped block and sizes the GradientDrawable background around it, with
     * defaultPadding on every side.
     */
    public class StraightRenderer {
        public void updateLayout() {
            String plainText = FontLoader.convertCase(getCaseMode(), getText());
            textPaint.setTextSize(textSize);
            glowPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
            shadowPaint.setTextSize(textSize);
            // Natural width of the text. It is capped by maxWidth below, so long text wraps
            // instead of widening the sticker.
            int width = (int) FontLoader.measureMaxWidth(textPaint, plainText);
            if (maxWidth == 0) {
                maxWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 48);
            }
            // Example: with text 600px wide and maxWidth 900 the layouts are 600px wide. After
            // resizeTo the background is the layout size plus 2*16 on each axis, and bounds2 is
            // inset 16 on every side.
            int result = Math.min(width, maxWidth);
            spannableText = new SpannableString(plainText);
            // Spans from applyRainbowColors go only into the fill layout, with the text alpha
            // scaled from percent to 0-255.
            if (textMultipleColorIndex >= 0) {
                FontLoader.applyRainbowColors(spannableText, getTextAlpha() * 255 / 100);
            }
            textLayout = FontLoader.buildStaticLayout(spannableText, textPaint, result, alignment, getLineSpacing() / 100.0f);
            // The glow layer lays out the output of createBlurredSpan, not the plain string.
            glowLayout = FontLoader.buildStaticLayout(FontLoader.createBlurredSpan(plainText), glowPaint, result, alignment, getLineSpacing() / 100.0f);
            strokeLayout = FontLoader.buildStaticLayout(plainText, strokePaint, result, alignment, getLineSpacing() / 100.0f);
            shadowLayout = FontLoader.buildStaticLayout(plainText, shadowPaint, result, alignment, getLineSpacing() / 100.0f);
            // 更新边框位置
            resizeTo(textLayout.getWidth() + defaultPadding * 2, textLayout.getHeight() + defaultPadding * 2, defaultPadding, defaultPadding, defaultPadding, defaultPadding);

            // The corner radius depends on the new size, so it is recomputed after resizeTo. A
            // 332x112 background with bgRadius 50 gets 112/2*50/100 = 28.
            if (background instanceof GradientDrawable) {
                float drawableRadius = Math.min(getWidth(), getHeight()) / 2f * bgRadius / 100f;
                ((GradientDrawable) background).setCornerRadius(drawableRadius);
            }
        }

        /**
         * Back to front: the shadow, then the outline only when a border width is set, then the
         * glow only when a blur color is chosen, then the fill. The caller must already have
         * translated the canvas to bounds2's top-left corner.
         */
        public void draw(Canvas canvas) {
            shadowLayout.draw(canvas);
            if (borderWidth != 0) {
                strokeLayout.draw(canvas);
            }
            if (textBlurColorIndex >= 0) {
                glowLayout.draw(canvas);
            }
            textLayout.draw(canvas);
        }
    }

    /**
     * Used for bubble backgrounds. It shrinks the font until the text fits bounds2, and cuts the
     * text with an ellipsis if even minTextSize overflows.
     */
    public class FitRenderer {
        /**
         * Returns the height of the text wrapped at targetWidth. As a side effect it sets the size
         * on all four paints, so fitText applies the final size again afterwards.
         */
        public final int measureHeight(CharSequence charSequence, int targetWidth, float targetTextSize) {
            textPaint.setTextSize(targetTextSize);
            glowPaint.setTextSize(targetTextSize);
            strokePaint.setTextSize(targetTextSize);
            shadowPaint.setTextSize(targetTextSize);
            StaticLayout previewLayout = FontLoader.buildStaticLayout(charSequence, textPaint, targetWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacing() / 100.0f);
            return previewLayout.getHeight();
        }

        public void fitText() {
            // The box to fill is the bubble's inner rectangle. The stored textSize is only the
            // starting size and is not changed.
            int textHeight = bounds2.height();
            int textWidth = bounds2.width();
            CharSequence plainText = FontLoader.convertCase(getCaseMode(), getText());
            // For null text, an empty box or a non-positive size, nothing is rebuilt and the
            // previous layouts stay in place.
            if ((plainText != null) && (plainText.length() >= 0) && (textHeight > 0) && (textWidth > 0) && (!(textSize <= 0))) {
                float resultTextSize = textSize;
                int measuredHeight = measureHeight(plainText, textWidth, resultTextSize);
                // Steps down 2px per try, clamped at minTextSize. Example: start 40, minimum 16,
                // box 100 tall: tries 40, 38, 36 and so on, stopping at the first size whose
                // wrapped height is at most 100, or at 16.
                while (measuredHeight > textHeight && (resultTextSize > minTextSize)) {
                    resultTextSize = Math.max(resultTextSize - 2, minTextSize);
                    measuredHeight = measureHeight(plainText, textWidth, resultTextSize);
                }
                // The text is cut only when the smallest size still overflows the box.
                if (resultTextSize == minTextSize && measuredHeight > textHeight) {
                    // A copy of the fill paint at the final size is used for the trial layout and
                    // for the width measurements below.
                    TextPaint textPaintClone = new TextPaint(textPaint);
                    textPaintClone.setTextSize(resultTextSize);
                    StaticLayout previewLayout = FontLoader.buildStaticLayout(plainText, textPaintClone, textWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacing() / 100.0f);
                    if (previewLayout.getLineCount() > 0) {
                        // getLineForVertical gives the line that holds the box's bottom edge, and
                        // the line before it becomes the last kept line. When that index is below
                        // 0, nothing is cut.
                        int lastLine = previewLayout.getLineForVertical(textHeight) - 1;
                        if (lastLine >= 0) {
                            int start = previewLayout.getLineStart(lastLine);
                            int end = previewLayout.getLineEnd(lastLine);
                            float lineWidth = previewLayout.getLineWidth(lastLine);
                            float ellipseWidth = textPaintClone.measureText("…");
                            // Removes characters from the end of the kept line, measuring what
                            // remains each pass, until the measured width plus the ellipsis fits
                            // the box width.
                            while (textWidth < lineWidth + ellipseWidth) {
                                lineWidth = textPaintClone.measureText(plainText.subSequence(start, end).toString());
                                end--;
                            }
                            // Only the displayed copy is cut; the stored text is kept whole, and
                            // every layout below is built from this shortened plainText.
                            plainText = plainText.subSequence(0, end) + "…";
                        }
                    }
                }

                // The final size goes to all four paints so every layout below uses it.
                textPaint.setTextSize(resultTextSize);
                glowPaint.setTextSize(resultTextSize);
                strokePaint.setTextSize(resultTextSize);
                shadowPaint.setTextSize(resultTextSize);
                spannableText = new SpannableString(plainText);
                if (textMultipleColorIndex >= 0) {
                    FontLoader.applyRainbowColors(spannableText, getTextAlpha() * 255 / 100);
                }
                // These layouts wrap at the width of bounds2, not at maxWidth, so the text follows
                // the bubble's inner area.
                textLayout = FontLoader.buildStaticLayout(spannableText, textPaint, bounds2.width(), alignment, getLineSpacing() / 100.0f);
                glowLayout = FontLoader.buildStaticLayout(FontLoader.createBlurredSpan(plainText), glowPaint, bounds2.width(), alignment, getLineSpacing() / 100.0f);
                strokeLayout = FontLoader.buildStaticLayout(plainText, strokePaint, bounds2.width(), alignment, getLineSpacing() / 100.0f);
                shadowLayout = FontLoader.buildStaticLayout(plainText, shadowPaint, bounds2.width(), alignment, getLineSpacing() / 100.0f);
            }
        }

        /**
         * Same layer order as the straight renderer. drawContent centers the block vertically
         * before calling this.
         */
        public void draw(Canvas canvas) {
            shadowLayout.draw(canvas);
            if (borderWidth != 0) {
                strokeLayout.draw(canvas);
            }
            if (textBlurColorIndex >= 0) {
                glowLayout.draw(canvas);
            }
            textLayout.draw(canvas);
        }
    }

    /**
     * Bends one run of text along a circular arc. updatePath sizes the sticker and builds the
     * path, and drawText places each character at its share of the path length.
     */
    public class ArcRenderer {
        /**
         * The path is shared by updatePath and drawText. pathMatrix is reused: first to flip and
         * center the arc, later as each character's transform.
         */
        public Path path = new Path();
        public PathMeasure pathMeasure = new PathMeasure();
        public RectF pathBounds = new RectF();
        public Matrix pathMatrix = new Matrix();

        public void updatePath() {
            String plainText = FontLoader.convertCaseFlagged(getCaseMode(), getText(), true);
            textPaint.setTextSize(textSize);
            glowPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
            shadowPaint.setTextSize(textSize);
            // The measured text width becomes the arc length.
            int textLength = (int) FontLoader.measureMaxWidth(textPaint, plainText);
            // Fraction f of a full circle: abs(layoutMode) 50 is a whole circle and 25 is a half.
            float largeRadius = Math.abs(layoutMode) / 50f;
            int[] sizes = new int[2];
            float angle = (float) (2 * Math.PI * largeRadius);
            // The radius is chosen so the sweep equals the text width: r = length / sweep angle in
            // radians.
            float smallRadius = textLength / angle;
            // At half a circle or more, the box is the full diameter wide, and its height is r
            // plus how far the arc reaches below the center line. Example: layoutMode 25 gives a
            // half circle about r tall.
            if (largeRadius >= 0.5) {
                sizes[0] = (int) (smallRadius * 2);
                sizes[1] = (int) (smallRadius + Math.sin((angle - Math.PI) / 2) * smallRadius);
            } else {
                // Under half a circle, the width is the chord 2r*sin(a/2) and the height is the
                // sagitta r - r*cos(a/2). Example: layoutMode 10 and text 300px give a ≈ 1.257, r
                // ≈ 238.7, width ≈ 280 and height ≈ 45.
                sizes[0] = (int) (smallRadius * 2 * Math.sin(angle / 2));
                sizes[1] = (int) (smallRadius - smallRadius * Math.cos(angle / 2));
            }
            // Padding on every side is defaultPadding plus the font size, e.g. 16 + 77 = 93px,
            // which leaves room for glyphs that rise from the path.
            int padding = (int) (defaultPadding + textSize);
            resizeTo(sizes[0] + padding * 2, sizes[1] + padding * 2, padding, padding, padding, padding);
            path.reset();
            // A circle of radius r placed at the padding corner; only the swept part is added to
            // the path.
            pathBounds.set(padding, padding, padding + smallRadius * 2, padding + smallRadius * 2);
            // The start angle is 180 + (0.5 - f)*180 degrees and the sweep is 360*f, so the arc is
            // always centered on the top of the circle at 270 degrees (Android angles run
            // clockwise from 3 o'clock). Example: f = 0.2 starts at 234 and ends at 306.
            path.addArc(pathBounds, 180 + (0.5f - largeRadius) * 90 / 0.5f, 360 * largeRadius);
            // A negative layoutMode mirrors the arc vertically about the circle's center, so it
            // lies on the bottom half.
            pathMatrix.setScale(1f, getLayoutMode() < 0 ? -1f : 1f, pathBounds.centerX(), pathBounds.centerY());
            // Moves the circle so the arc's midpoint sits at the center of the content width. A
            // flipped arc is also raised by 2r minus the content height, so its lowest point lands
            // on the content bottom.
            float translateX = sizes[0] / 2f - smallRadius;
            float translateY = getLayoutMode() < 0 ? sizes[1] - smallRadius * 2 : 0;
            pathMatrix.postTranslate(translateX, translateY);
            path.transform(pathMatrix);

            // The corner radius is recomputed from the new size, as in the straight renderer.
            if (background instanceof GradientDrawable) {
                float drawableRadius = Math.min(getWidth(), getHeight()) / 2f * bgRadius / 100f;
                ((GradientDrawable) background).setCornerRadius(drawableRadius);
            }
        }

        /**
         * Draws each character under its own rotated transform. It relies on updatePath having
         * built the path for the current text, case and size.
         */
        public void drawText(Canvas canvas) {
            String plainText = FontLoader.convertCaseFlagged(getCaseMode(), getText(), true);
            // The total width that is divided along the path length.
            int textWidth = (int) FontLoader.measureMaxWidth(textPaint, plainText);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(plainText, 0, plainText.length(), textBounds);
            pathMeasure.setPath(path, false);
            float pathLength = pathMeasure.getLength();
            // An empty path leaves nothing to draw.
            if (pathLength <= 0) return;
            float[] point = new float[2];
            float[] tangent = new float[2];
            char[] chars = plainText.toCharArray();

            float arcLength = 0f; // 当前路径长度
            for (char letter : chars) {
                String current = String.valueOf(letter);
                float letterWidth = textPaint.measureText(current);
                // Each character goes at the fraction of the path that matches its center.
                // Example: with a total width of 300, a 20px glyph starting at 100 sits at (100 +
                // 10) / 300 ≈ 0.367 of the path.
                float ratio = (arcLength + letterWidth / 2f) / textWidth;
                arcLength += letterWidth;
                pathMeasure.getPosTan(pathLength * ratio, point, tangent);
                // Shifts left by half the glyph so it centers on the point, rotates to the
                // tangent, then moves to the point, so the baseline follows the arc.
                pathMatrix.setTranslate(-letterWidth / 2f, 0);
                // The tangent direction is converted from radians to degrees for postRotate.
                float degrees = (float) (180 * Math.atan2(tangent[1], tangent[0]) / Math.PI);
                pathMatrix.postRotate(degrees, 0, 0);
                pathMatrix.postTranslate(point[0], point[1]);

                // save and restore keep one character's transform from adding onto the next.
                canvas.save();
                canvas.concat(pathMatrix);

                // 绘制阴影
                canvas.drawText(current, 0, 0, shadowPaint);

                // Same layer order as the other renderers, applied one glyph at a time.
                if (borderWidth != 0) {
                    canvas.drawText(current, 0, 0, strokePaint);
                }
                if (textBlurColorIndex >= 0) {
                    canvas.drawText(current, 0, 0, glowPaint);
                }

                // 绘制正文
                canvas.drawText(current, 0, 0, textPaint);

                canvas.restore();
            }
        }
    }

    /**
     * Style 0 falls back to STYLE_NORMAL. applyStyle runs before the paints are created, so its
     * own steps must not use them. setAngle(100) makes textPaint fully opaque, and the other
     * paints are copied from it so they inherit its flags, alpha and size.
     */
    public TextSticker(Context context, int styleId) {
        this.context = context;
        this.styleId = styleId;
        if (styleId == 0) {
            this.styleId = ResDrawable.STYLE_NORMAL;
        }
        applyStyle(this.styleId);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        setAngle(100);

        textSize = DensityUtil.dp2pxFloat(context, 28);
        minTextSize = DensityUtil.dp2pxFloat(context, 8);

        alignment = Layout.Alignment.ALIGN_CENTER;

        // Starting size of the paint that the others copy. The renderers set textSize on every
        // paint before building layouts.
        textPaint.setTextSize(minTextSize);

        glowPaint = new TextPaint(textPaint);
        // The glow paint gets its own fixed color.
        glowPaint.setColor(0xFFFF2FCA);

        strokePaint = new TextPaint(textPaint);
        strokePaint.setStyle(Paint.Style.STROKE);
        // borderWidth is still 0 here, so the stroke starts with width 0.
        strokePaint.setStrokeWidth(borderWidth * 6 / 100f);
        strokePaint.setColor(borderColor.getColor3());

        shadowPaint = new TextPaint(textPaint);
        // The shadow starts invisible with alpha 0. applyShadow then builds the shadow layer from
        // the default angle, radius and distance.
        setShadowAlpha(0);
        applyShadow();

        // Applies the default text color, which also resets every shader index to -1.
        setTextColor(textColor, false);
    }

    public String getText() {
        return text;
    }

    /**
     * text must not be null, because equals is called on it. A new string resets maxWidth to the
     * screen width less 48dp and discards any width set by fitTextToWidth; the same string keeps
     * it. Layouts are not rebuilt here.
     */
    public TextSticker setText(String text) {
        if (!text.equals(this.text)) {
            this.text = text;
            maxWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 48);
        }
        return this;
    }

    public Layout.Alignment getAlignment() {
        return alignment;
    }

    public TextSticker setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
        return this;
    }

    public FontEntity getFontEntity() {
        return fontEntity;
    }

    /**
     * Picks the typeface source: system medium sans-serif for the normal font, a file path for
     * stored fonts, the app assets for other local fonts, and a file named font inside the unzip
     * folder for downloaded ones.
     */
    public TextSticker setFont(FontEntity fontEntity) {
        Typeface temp;
        if (fontEntity.isLocalFont()) {
            if (fontEntity.isNormalFont()) {
                temp = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            } else if (fontEntity.isStorageFont()) {
                temp = Typeface.createFromFile(fontEntity.getFontPath());
            } else {
                temp = Typeface.createFromAsset(context.getAssets(), fontEntity.getFontPath());
            }
        } else {
            temp = Typeface.createFromFile(fontEntity.getUnzipPath().concat("/font"));
        }
        return setTypeface(temp, fontEntity);
    }

    /**
     * The typeface goes to all four paints so every layer measures the same glyphs.
     */
    public TextSticker setTypeface(Typeface typeface, FontEntity fontEntity) {
        this.fontEntity = fontEntity;
        textPaint.setTypeface(typeface);
        glowPaint.setTypeface(typeface);
        strokePaint.setTypeface(typeface);
        shadowPaint.setTypeface(typeface);
        return this;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public TextSticker setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    public int getCaseMode() {
        return caseMode;
    }

    public TextSticker setCaseMode(int caseMode) {
        this.caseMode = caseMode;
        return this;
    }

    /**
     * Size used by text shaders: the laid-out block in straight mode, otherwise the width of
     * bounds2 and the font size. In straight mode textLayout must already exist.
     */
    public final int getTextWidth() {
        if (getLayoutMode() == 0) {
            return textLayout.getWidth();
        } else {
            return bounds2.width();
        }
    }

    public final int getTextHeight() {
        if (getLayoutMode() == 0) {
            return textLayout.getHeight();
        } else {
            return (int) textSize;
        }
    }

    public ColorEntity getTextColor() {
        return textColor;
    }

    public int getTextAlpha() {
        return textAlpha;
    }

    /**
     * Percent becomes 0-255, so 50 gives 127. The shadow follows the text alpha only when a shadow
     * color is set, and then the stored shadowAlpha is overwritten too.
     */
    public TextSticker setTextAlpha(int textAlpha) {
        this.textAlpha = textAlpha;
        textPaint.setAlpha(textAlpha * 255 / 100);
        glowPaint.setAlpha(this.textAlpha * 255 / 100);
        strokePaint.setAlpha(this.textAlpha * 255 / 100);
        if (shadowColor.getColor3() != 0) {
            this.shadowAlpha = textAlpha;
            shadowPaint.setAlpha(this.textAlpha * 255 / 100);
            applyShadow();
        }
        return this;
    }

    /**
     * A negative index only records that no texture is used and leaves the current shader on
     * textPaint. A valid index decodes the texture, tiles it both ways and clears the other two
     * text effects.
     */
    public final TextSticker setTextBitmapShader(int index) {
        textBitmapShaderIndex = index;
        if (index >= 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AdjustItemFactory.textureResIds[index]);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textPaint.setShader(shader);
            textMultipleColorShaderIndex = -1;
            textMultipleColorIndex = -1;
        }
        return this;
    }

    /**
     * Scales the bitmap so its height matches the text height, e.g. a 64px bitmap under 128px text
     * is scaled by 2, then tiles it. It calls getTextHeight, so in straight mode a layout must
     * already exist.
     */
    public final TextSticker applyTextMultipleColorShader(int index) {
        textMultipleColorShaderIndex = index;
        if (index >= 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AdjustItemFactory.multiColorShaderResIds[index]);
            Matrix matrix = new Matrix();
            float scale = (float) getTextHeight() / bitmap.getHeight();
            matrix.setScale(scale, scale);
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            shader.setLocalMatrix(matrix);
            textPaint.setShader(shader);

            textBitmapShaderIndex = -1;
            textMultipleColorIndex = -1;
        }
        return this;
    }

    /**
     * When getColor4() is nonzero, the colors become a diagonal LinearGradient from (0,0) to the
     * text width and height. Otherwise getColor3() is used as a solid color.
     */
    public TextSticker setTextColor(ColorEntity textColor, boolean flag) {
        this.textColor = textColor;
        this.textColorFlag = flag;
        if (textColor.getColor4() != 0) {
            // Opaque white base color, so the alpha set below is what modulates the gradient.
            textPaint.setColor(0xFFFFFFFF);
            float[] temp = new float[textColor.getColors().length];
            for (int i = 0; i < temp.length; i++) {
                // Stop positions are (i + 1)/n: three colors get 1/3, 2/3 and 1, and CLAMP repeats
                // the first color before 1/3.
                temp[i] = (i + 1) / (float) temp.length;
            }
            LinearGradient gradient = new LinearGradient(0, 0, getTextWidth(), getTextHeight(), textColor.getColors(), temp, Shader.TileMode.CLAMP);
            textPaint.setShader(gradient);
        } else {
            textPaint.setShader(null);
            textPaint.setColor(textColor.getColor3());
        }
        // Alpha is applied again because setColor replaced it.
        textPaint.setAlpha(textAlpha * 255 / 100);
        // A plain or gradient color replaces any texture, multicolor shader or applyRainbowColors
        // spans.
        textBitmapShaderIndex = -1;
        textMultipleColorShaderIndex = -1;
        textMultipleColorIndex = -1;
        return this;
    }

    public boolean isTextColorFlag() {
        return textColorFlag;
    }

    public TextSticker setFakeBold(boolean fakeBold) {
        textPaint.setFakeBoldText(fakeBold);
        glowPaint.setFakeBoldText(fakeBold);
        strokePaint.setFakeBoldText(fakeBold);
        shadowPaint.setFakeBoldText(fakeBold);
        return this;
    }

    public boolean isFakeBold() {
        return textPaint.isFakeBoldText();
    }

    public TextSticker setUnderline(boolean isUnderlineText) {
        textPaint.setUnderlineText(isUnderlineText);
        glowPaint.setUnderlineText(isUnderlineText);
        strokePaint.setUnderlineText(isUnderlineText);
        shadowPaint.setUnderlineText(isUnderlineText);
        return this;
    }

    public boolean isUnderline() {
        return textPaint.isUnderlineText();
    }

    public TextSticker setStrikeThru(boolean strikeThru) {
        textPaint.setStrikeThruText(strikeThru);
        glowPaint.setStrikeThruText(strikeThru);
        strokePaint.setStrikeThruText(strikeThru);
        shadowPaint.setStrikeThruText(strikeThru);
        return this;
    }

    public boolean isStrikeThru() {
        return textPaint.isStrikeThruText();
    }

    /**
     * True for a LinearGradient shader, and for no shader while no rainbow index is set. False for
     * bitmap shaders, and for no shader while a rainbow index is set.
     */
    public boolean hasTextGradient() {
        Shader shader = textPaint.getShader();
        if (shader == null) {
            return textMultipleColorIndex < 0;
        } else if (shader instanceof LinearGradient) {
            return true;
        }
        return false;
    }

    /**
     * Italic is a synthetic skew of -0.25 on all paints, and isItalic reads any nonzero skew as
     * italic.
     */
    public void setItalic(boolean isItalic) {
        if (isItalic) {
            textPaint.setTextSkewX(-0.25f);
            glowPaint.setTextSkewX(-0.25f);
            strokePaint.setTextSkewX(-0.25f);
            shadowPaint.setTextSkewX(-0.25f);
        } else {
            textPaint.setTextSkewX(0f);
            glowPaint.setTextSkewX(0f);
            strokePaint.setTextSkewX(0f);
            shadowPaint.setTextSkewX(0f);
        }
    }

    public boolean isItalic() {
        return textPaint.getTextSkewX() != 0.0f;
    }

    public void setFillAlpha(int fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public int getFillAlpha() {
        return fillAlpha;
    }

    public boolean isStraightLayout() {
        return getLayoutMode() == 0 && (background instanceof GradientDrawable);
    }

    /**
     * Sends the work to the renderer that drawContent will use: straight or arc by layoutMode for
     * a GradientDrawable, and fit for any other background. Call this after changing text, size,
     * case, spacing or style.
     */
    public TextSticker refreshLayout() {
        if (background instanceof GradientDrawable) {
            if (getLayoutMode() == 0) {
                straightRenderer.updateLayout();
            } else {
                arcRenderer.updatePath();
            }
        } else {
            fitRenderer.fitText();
        }

        return this;
    }

    /**
     * Swaps the background and keeps the on-screen center where it was, by translating matrix by
     * the old center minus the new one. When the old bounds are 0x0, as on first use, no shift is
     * made. Insets are pixels from each edge and define bounds2.
     */
    public TextSticker setBackgroundWithInsets(Drawable drawable, int left, int right, int top, int bottom) {
        int oldWidth = bounds.width();
        int oldHeight = bounds.height();
        PointF oldPointF = getCenterPoint();

        background = drawable;
        updateGeometry();

        PointF newPointF = getCenterPoint();
        if (!(oldWidth == 0 && oldHeight == 0)) {
            float offsetX = oldPointF.x - newPointF.x;
            float offsetY = oldPointF.y - newPointF.y;
            matrix.postTranslate(offsetX, offsetY);
        }
        // The inner rectangle is measured against the new drawable's intrinsic size.
        bounds2.set(left, top, getWidth() - right, getHeight() - bottom);
        return this;
    }

    public Object getBackgroundObject() {
        return background;
    }

    public int getStyleId() {
        return styleId;
    }

    public TextConfig getTextConfig() {
        return textConfig;
    }

    /**
     * Rebuilds the whole look from a TextConfig preset. A null config is stored and nothing else
     * changes. The steps must run in this order, because later color calls override earlier shader
     * choices.
     */
    public void applyConfig(TextConfig config) {
        textConfig = config;
        if (config == null) return;

        int bubbleIndex = config.getBubbleIndex();
        // The style comes first, with an immediate layout, so the sizes exist for the shader and
        // corner-radius steps that follow.
        applyStyle(AdjustItemFactory.bubbleResIds[bubbleIndex]).refreshLayout();

        String typefaceThumb = config.getTypefaceThumb();
        // The font is looked up by its thumbnail path.
        FontEntity font = FontDao.getInstance().getFontByThumbPath(typefaceThumb);
        setFont(font);

        setTextBitmapShader(config.getTextBitmapShaderIndex());
        applyTextMultipleColorShader(config.getTextMultipleColorShaderIndex());
        // A gradient index calls setTextColor, which clears the texture and multicolor indices set
        // just above.
        int textColorIndex = config.getTextGradientColorIndex();
        if (textColorIndex >= 0) {
            setTextColor((ColorEntity) BackgroundColorManager.getInstance(context).getGradientColors().get(textColorIndex), false);
        }
        // With no texture, multicolor shader or gradient, any shader left from before is removed.
        if (textBitmapShaderIndex < 0 && textMultipleColorShaderIndex < 0 && textColorIndex < 0) {
            textPaint.setShader(null);
        }
        // A solid color index overrides everything above, because setTextColor replaces the
        // shader.
        textColorIndex = config.getTextColorIndex();
        if (textColorIndex >= 0) {
            setTextColor((ColorEntity) BackgroundColorManager.getInstance(context).getSolidColors().get(textColorIndex), false);
        }
        // The rainbow and blur indices are set after the setTextColor calls, since those reset the
        // rainbow index.
        textMultipleColorIndex = config.getTextMultipleColorIndex();
        textBlurColorIndex = config.getTextBlurColorIndex();
        int textAlpha = config.getTextColorRatio();
        setTextAlpha(textAlpha);

        // With no background color, the ratio and offset are reset and the background becomes
        // fully transparent.
        int bgColorIndex = config.getBgColorEntityIndex();
        if (bgColorIndex < 0) {
            bgRatio = 100;
            bgOffset = 0;
            setBgAlpha(0);
            setBgRadius(0);
            setBgColor(new ColorEntity(0, 0), false);
        } else {
            setBgColor((ColorEntity) BackgroundColorManager.getInstance(context).getSolidColors().get(bgColorIndex), false);
            int bgAlpha = config.getBgColorRatio();
            int bgRadius = config.getBgRadiusRatio();
            setBgAlpha(bgAlpha);
            setBgRadius(bgRadius);
        }

        // With no border color, a zero stroke width also skips the outline pass when drawing.
        int glowColorIndex = config.getBorderColorEntityIndex();
        if (glowColorIndex < 0) {
            borderRatio = 50;
            setBorderWidth(0);
            setBorderColor(new ColorEntity(0, 0), false);
        } else {
            setBorderColor((ColorEntity) BackgroundColorManager.getInstance(context).getSolidColors().get(glowColorIndex), false);
            int glowRadius = config.getBorderColorRatio();
            setBorderWidth(glowRadius);
        }

        // With no shadow color, alpha and angle drop to 0 before the shadow color is cleared.
        int shadowColorIndex = config.getShadowColorEntityIndex();
        if (shadowColorIndex < 0) {
            shadowRatio = 100;
            shadowOffsetRatio = 10;
            setShadowAlpha(0);
            setShadowAngleRatio(0);
            setShadowColor(new ColorEntity(0, 0), false);
        } else {
            setShadowColor((ColorEntity) BackgroundColorManager.getInstance(context).getSolidColors().get(shadowColorIndex), false);
            int shadowAlpha = config.getShadowColorRatio();
            int shadowAngle = config.getShadowAngleRatio();
            int shadowRadius = config.getShadowLayerRadius();
            int shadowLayer = config.getShadowLayer();
            setShadowAlpha(shadowAlpha);
            setShadowAngleRatio(shadowAngle);
            setShadowRadius(shadowRadius);
            setShadowDistance(shadowLayer);
        }

        setLetterSpacing(config.getLetterSpacing());
        setLineSpacing(config.getLineSpacing());

        // Only case modes 0 to 3 are applied; any other value keeps the current mode.
        int caseMode = config.getTextFormatIndex();
        if (caseMode == 0) {
            setCaseMode(0);
        } else if (caseMode == 1) {
            setCaseMode(1);
        } else if (caseMode == 2) {
            setCaseMode(2);
        } else if (caseMode == 3) {
            setCaseMode(3);
        }
        // Only alignments 0 to 2 are applied; any other value keeps the current one.
        int alignment = config.getAlignmentIndex();
        if (alignment == 0) {
            setAlignment(Layout.Alignment.ALIGN_NORMAL);
        } else if (alignment == 1) {
            setAlignment(Layout.Alignment.ALIGN_CENTER);
        } else if (alignment == 2) {
            setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
        }

        setUnderline(config.isHasUnderline());
        setStrikeThru(config.isHasStrikeThru());
        setFakeBold(config.isBold());
        setItalic(config.isItalic());
        // The final rebuild picks up case, alignment, spacing and decoration.
        refreshLayout();
    }


    public boolean isBgColorFlag() {
        return bgColorFlag;
    }

    public ColorEntity getBgColor() {
        return bgColor;
    }

    /**
     * On a GradientDrawable, a multi-color entry becomes the gradient and a solid color becomes
     * two equal stops. On a bubble drawable only a solid color is applied, as a multiply filter
     * over its artwork; a gradient entry leaves the bubble unchanged.
     */
    public void setBgColor(ColorEntity bgColor, boolean flag) {
        this.bgColor = bgColor;
        this.bgColorFlag = flag;
        if (background instanceof GradientDrawable) {
            if (bgColor.getColor4() != 0) {
                ((GradientDrawable) background).setColors(bgColor.getColors());
            } else {
                ((GradientDrawable) background).setColors(new int[]{bgColor.getColor3(), bgColor.getColor3()});
            }
        } else if (bgColor.getColor4() == 0) {
            background.setColorFilter(this.bgColor.getColor3(), PorterDuff.Mode.MULTIPLY);
        }
    }

    public int getBgAlpha() {
        return bgAlpha;
    }

    /**
     * Percent becomes 0-255 through a float, so 50 gives 127.
     */
    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
        background.setAlpha((int) (bgAlpha / 100f * 255));
    }

    public int getBgRadiusValue() {
        return bgRadius;
    }

    /**
     * The radius is a percent of half the shorter side: a 200x100 background at 100 gets radius
     * 50, a pill shape. Bubble drawables are not rounded.
     */
    public void setBgRadius(int bgRadius) {
        this.bgRadius = bgRadius;
        if (background instanceof GradientDrawable) {
            float drawableRadius = Math.min(getWidth(), getHeight()) / 2f * this.bgRadius / 100f;
            ((GradientDrawable) background).setCornerRadius(drawableRadius);
        }
    }

    public int getBgRatio() {
        return bgRatio;
    }

    public void setBgRatio(int bgRatio) {
        this.bgRatio = bgRatio;
    }

    public int getBgOffsetValue() {
        return bgOffset;
    }

    public void setBgOffset(int bgOffset) {
        this.bgOffset = bgOffset;
    }

    public boolean isBorderColorFlag() {
        return borderColorFlag;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public ColorEntity getBorderColor() {
        return borderColor;
    }

    /**
     * The stroke is borderWidth*8/100 px, so 50 gives 4px. A value of 0 also skips the outline
     * pass when drawing.
     */
    public TextSticker setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        strokePaint.setStrokeWidth(this.borderWidth * 8 / 100f);
        return this;
    }

    /**
     * This gradient spans the whole sticker size, while a text color gradient spans only the text
     * size.
     */
    public TextSticker setBorderColor(ColorEntity borderColor, boolean flag) {
        this.borderColor = borderColor;
        this.borderColorFlag = flag;
        if (borderColor.getColor4() != 0) {
            strokePaint.setColor(0xFFFFFFFF);
            float[] temp = new float[borderColor.getColors().length];
            for (int i = 0; i < temp.length; i++) {
                temp[i] = (i + 1) / (float) temp.length;
            }
            LinearGradient gradient = new LinearGradient(0, 0, getWidth(), getHeight(), borderColor.getColors(), temp, Shader.TileMode.CLAMP);
            strokePaint.setShader(gradient);
        } else {
            strokePaint.setShader(null);
            strokePaint.setColor(borderColor.getColor3());
        }
        return this;
    }

    public int getBorderRatio() {
        return borderRatio;
    }

    public void setBorderRatio(int borderRatio) {
        this.borderRatio = borderRatio;
    }

    public boolean isShadowColorFlag() {
        return shadowColorFlag;
    }

    public ColorEntity getShadowColor() {
        return shadowColor;
    }

    /**
     * Each shadow setter rebuilds the shadow layer at once through applyShadow.
     */
    public TextSticker setShadowColor(ColorEntity shadowColor, boolean flag) {
        this.shadowColor = shadowColor;
        this.shadowColorFlag = flag;
        applyShadow();
        return this;
    }

    public int getShadowAlpha() {
        return shadowAlpha;
    }

    public TextSticker setShadowAlpha(int shadowAlpha) {
        this.shadowAlpha = shadowAlpha;
        shadowPaint.setAlpha(shadowAlpha * 255 / 100);
        applyShadow();
        return this;
    }

    public int getShadowAngle() {
        return shadowAngle;
    }

    public TextSticker setShadowAngleRatio(int shadowAngle) {
        this.shadowAngle = shadowAngle;
        applyShadow();
        return this;
    }

    public int getShadowRadius() {
        return shadowRadius;
    }

    public TextSticker setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        applyShadow();
        return this;
    }

    public int getShadowDistance() {
        return shadowDistance;
    }

    public TextSticker setShadowDistance(int shadowDistance) {
        this.shadowDistance = shadowDistance;
        applyShadow();
        return this;
    }

    /**
     * Turns the percent settings into a shadow layer. A distance of 50 gives 10px. shadowAngle is
     * a percent of a full turn: 25 points straight down, as y grows downward, and the default 10
     * is 36 degrees, offset (8.09, 5.88). The blur radius is 0.1 plus 3% of shadowRadius, so 50
     * gives 1.6. It never reaches 0, a radius that would remove the layer.
     */
    public final void applyShadow() {
        float distance = shadowDistance * 20 / 100f;
        float dx = (float) (distance * Math.cos(shadowAngle * 2 * Math.PI / 100));
        float dy = (float) (distance * Math.sin(shadowAngle * 2 * Math.PI / 100));
        // The shadow color keeps its RGB, and its alpha comes from shadowAlpha in percent.
        shadowPaint.setShadowLayer(0.1f + shadowRadius * 3f / 100f, dx, dy, ColorUtil.setAlphaComponent(shadowColor.getColor3(), shadowAlpha * 255 / 100));
    }

    public int getShadowOffsetRatio() {
        return shadowOffsetRatio;
    }

    public void setShadowOffsetRatio(int shadowOffsetRatio) {
        this.shadowOffsetRatio = shadowOffsetRatio;
    }

    public int getShadowRatio() {
        return shadowRatio;
    }

    public void setShadowRatio(int shadowRatio) {
        this.shadowRatio = shadowRatio;
    }

    public int getLetterSpacing() {
        return letterSpacing;
    }

    /**
     * Paint letter spacing is in ems, so 10 gives 0.1 em. New layouts are needed for wrapping to
     * reflect it.
     */
    public TextSticker setLetterSpacing(int letterSpacing) {
        this.letterSpacing = letterSpacing;
        textPaint.setLetterSpacing(this.letterSpacing / 100f);
        glowPaint.setLetterSpacing(this.letterSpacing / 100f);
        strokePaint.setLetterSpacing(this.letterSpacing / 100f);
        shadowPaint.setLetterSpacing(this.letterSpacing / 100f);
        return this;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    /**
     * Only stored. Layouts read it as lineSpacing/100 on the next refreshLayout.
     */
    public TextSticker setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        return this;
    }

    /**
     * Sets the background for a style. STYLE_NORMAL makes a zero-size transparent rectangle that
     * resizeTo later grows around the text. Any other id loads a bubble drawable, with per-style
     * insets that mark where the text sits inside it.
     */
    public TextSticker applyStyle(int styleId) {
        this.styleId = styleId;
        if (this.styleId == ResDrawable.STYLE_NORMAL) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(new int[]{0xFFFFFFFF, 0xFFFFFFFF});
            // Zero size for now; the straight and arc renderers set the real size.
            drawable.setSize(DensityUtil.dp2px(context, 0), DensityUtil.dp2px(context, 0));
            drawable.setAlpha(0);
            setBackgroundWithInsets(drawable, 0, 0, 0, 0);

            // A fresh background starts transparent with no color.
            bgColor = new ColorEntity(0, 0);
            bgAlpha = 0;
            int alpha = bgAlpha;
            background.setAlpha((int) (alpha / 100f * 255));
            float drawableRadius = Math.min(getWidth(), getHeight()) / 2f * bgRadius / 100f;
            ((GradientDrawable) background).setCornerRadius(drawableRadius);
        } else {
            // mutate gives this sticker its own drawable state, so its color filter and alpha stay
            // local to it.
            Drawable drawable = ThemeColor.getDrawable(context, this.styleId).mutate();
            int left, right, top, bottom;
            // The default inset is 12dp per side, and each bubble overrides some sides.
            left = right = top = bottom = DensityUtil.dp2px(context, 12);
            if (styleId == ResDrawable.STYLE_NORMAL) {
                left = right = top = bottom = DensityUtil.dp2px(context, 4);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_1) {
                left = DensityUtil.dp2px(context, 18);
                top = bottom = DensityUtil.dp2px(context, 44);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_2) {
                left = right = DensityUtil.dp2px(context, 16);
                top = bottom = DensityUtil.dp2px(context, 32);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_3) {
                top = DensityUtil.dp2px(context, 48);
                bottom = DensityUtil.dp2px(context, 66);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_4) {
                top = bottom = DensityUtil.dp2px(context, 50);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_5) {
                left = DensityUtil.dp2px(context, 24);
                top = bottom = DensityUtil.dp2px(context, 56);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_6) {
                right = DensityUtil.dp2px(context, 20);
                top = DensityUtil.dp2px(context, 56);
                bottom = DensityUtil.dp2px(context, 64);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_7) {
                left = DensityUtil.dp2px(context, 16);
                right = DensityUtil.dp2px(context, 18);
                top = bottom = DensityUtil.dp2px(context, 44);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_8) {
                left = right = DensityUtil.dp2px(context, 32);
                top = bottom = DensityUtil.dp2px(context, 56);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_9) {
                top = DensityUtil.dp2px(context, 72);
                bottom = DensityUtil.dp2px(context, 54);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_10) {
                left = right = DensityUtil.dp2px(context, 20);
                top = DensityUtil.dp2px(context, 54);
                bottom = DensityUtil.dp2px(context, 41);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_11) {
                left = DensityUtil.dp2px(context, 28);
                right = DensityUtil.dp2px(context, 20);
                top = bottom = DensityUtil.dp2px(context, 48);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_12) {
                left = right = DensityUtil.dp2px(context, 16);
                top = DensityUtil.dp2px(context, 32);
                bottom = DensityUtil.dp2px(context, 56);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_13) {
                left = right = DensityUtil.dp2px(context, 24);
                top = DensityUtil.dp2px(context, 50);
                bottom = DensityUtil.dp2px(context, 48);
            } else if (styleId == ResDrawable.STYLE_BUBBLE_14) {
                top = bottom = DensityUtil.dp2px(context, 60);
            }
            setBackgroundWithInsets(drawable, left, right, top, bottom);

            // Bubbles start with a white color entry at full opacity.
            bgColor = new ColorEntity(0, 0xffffffff);
            bgAlpha = 100;
            int alpha = bgAlpha;
            background.setAlpha((int) (alpha / 100f * 255));
        }
        return this;
    }

    /**
     * Returns the rotation field that setAngle stores.
     */
    @Override
    public int getBaseSize() {
        return rotation;
    }

    /**
     * Stores the value in rotation and also uses it as fill opacity in percent: 100 gives 255 and
     * 40 gives 102.
     */
    @Override
    public void setAngle(int angle) {
        this.rotation = angle;
        textPaint.setAlpha((int) (angle * 255 / 100f));
    }

    /**
     * The wrap width is the current width times scale, less padding on both sides, and never below
     * 56dp; then the layouts are rebuilt. Example: width 400 and scale 0.5 give 168px.
     */
    public void fitTextToWidth(float scale) {
        maxWidth = (int) (getWidth() * scale - defaultPadding * 2);
        if (maxWidth < DensityUtil.dp2px(context, 56)) {
            maxWidth = DensityUtil.dp2px(context, 56);
        }
        refreshLayout();
    }

    /**
     * Width and height are the background's intrinsic size, which resizeTo sets for
     * GradientDrawable backgrounds.
     */
    @Override
    public int getWidth() {
        return background.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return background.getIntrinsicHeight();
    }

    // Frame corners sit 16dp outside the item corners; the x offset flips when mirrored.
    @Override
    public void updateSize() {
        int padding = DensityUtil.dp2px(context, 16);
        int direction = mirrored ? -1 : 1;
        float[] frameCorners = this.originalPoints;
        float[] corners = this.cornerPoints;
        float offsetX = direction * padding;
        float offsetY = padding;
        // Without mirroring, the pairs move outward as the top-left, top-right, bottom-left and
        // bottom-right corners.
        frameCorners[0] = corners[0] - offsetX;
        frameCorners[1] = corners[1] - offsetY;
        frameCorners[2] = corners[2] + offsetX;
        frameCorners[3] = corners[3] - offsetY;
        frameCorners[4] = corners[4] - offsetX;
        frameCorners[5] = corners[5] + offsetY;
        frameCorners[6] = corners[6] + offsetX;
        frameCorners[7] = corners[7] + offsetY;
    }

    /**
     * Draws in the sticker's own coordinates under matrix: first the background filling bounds,
     * then the text through the renderer that refreshLayout chose.
     */
    @Override
    public void drawContent(Canvas canvas, int viewWidth, int viewHeight) {
        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        if (background instanceof GradientDrawable) {
            if (getLayoutMode() == 0) {
                // Straight layouts start at the corner of bounds2. The arc path already includes
                // its padding, so it needs no shift.
                canvas.translate(bounds2.left, bounds2.top);
                straightRenderer.draw(canvas);
            } else {
                arcRenderer.drawText(canvas);
            }
        } else {
            // Fit text is centered vertically in bounds2: top 44, height 200 and a 120px layout
            // give 44 + 100 - 60 = 84.
            canvas.translate(bounds2.left, bounds2.top + bounds2.height() / 2 - textLayout.getHeight() / 2);
            fitRenderer.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Same steps as drawContent, but under a matrix supplied by the caller instead of the
     * sticker's own.
     */
    @Override
    public void drawWithMatrix(Canvas canvas, Matrix matrix) {
        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }
        if (background instanceof GradientDrawable) {
            if (getLayoutMode() == 0) {
                canvas.translate(bounds2.left, bounds2.top);
                straightRenderer.draw(canvas);
            } else {
                arcRenderer.drawText(canvas);
            }
        } else {
            canvas.translate(bounds2.left, bounds2.top + bounds2.height() / 2 - textLayout.getHeight() / 2);
            fitRenderer.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Builds a new sticker with the same style, transform, mirroring and angle, then moves the
     * rest of the style across through saveState and applyState, so the paints arrive as new
     * TextPaint objects.
     */
    @Override
    public CutoutItem copy() {
        TextSticker newTextSticker = new TextSticker(context, styleId);

        newTextSticker.matrix = new Matrix(matrix);

        newTextSticker.mirrored = mirrored;
        newTextSticker.updateGeometry();

        newTextSticker.setAngle(rotation);

        newTextSticker.applyState(this.saveState());

        return newTextSticker;
    }

    /**
     * Works only with GradientDrawable backgrounds, since it casts. It sets the new size, resets
     * bounds2 from the insets and shifts matrix so the center stays in place.
     */
    public final TextSticker resizeTo(int newWidth, int newHeight, int left, int right, int top, int bottom) {
        PointF oldCenter = getCenterPoint();

        ((GradientDrawable) background).setSize(newWidth, newHeight);
        updateGeometry();

        bounds2.set(left, top, newWidth - right, newHeight - bottom);

        PointF newCenter = getCenterPoint();
        float offsetX = oldCenter.x - newCenter.x;
        float offsetY = oldCenter.y - newCenter.y;
        matrix.postTranslate(offsetX, offsetY);

        // Fills sized from the text are rebuilt for the new size: the texture, the multicolor
        // shader scaled to the new height, or a gradient text color spanning the new text size.
        if (textBitmapShaderIndex >= 0) {
            setTextBitmapShader(textBitmapShaderIndex);
        } else if (textMultipleColorShaderIndex >= 0) {
            applyTextMultipleColorShader(textMultipleColorShaderIndex);
        } else if (textColor.getColor4() != 0) {
            setTextColor(textColor, textColorFlag);
        }
        return this;
    }

    /**
     * Packs the style into a TextStyle, copying the paints so later edits here do not change the
     * saved state. Several slots hold fields other than their names suggest, such as styleId in
     * the font size slot. applyState reads each slot back into the same field, so the two methods
     * must change together.
     */
    public TextEditState.TextStyle saveState() {
        TextEditState.TextStyle textStyle = new TextEditState.TextStyle();
        textStyle.setText(text);
        textStyle.setMaxWidth(maxWidth);
        textStyle.setFontSize(styleId);
        textStyle.setPaint(new TextPaint(textPaint));
        textStyle.setOutlinePaint(new TextPaint(glowPaint));
        textStyle.setShadowPaint(new TextPaint(strokePaint));
        textStyle.setGlowPaint(new TextPaint(shadowPaint));
        textStyle.setConfig(textConfig);
        textStyle.setStartIndex(textBitmapShaderIndex);
        textStyle.setEndIndex(textMultipleColorShaderIndex);
        textStyle.setMarginLeft(textMultipleColorIndex);
        textStyle.setMarginTop(textBlurColorIndex);
        textStyle.setFont(fontEntity);
        textStyle.setTextColor(textColor);
        textStyle.setBold(textColorFlag);
        textStyle.setStrokeWidth(textAlpha);
        textStyle.setShadowColor(bgColor);
        textStyle.setItalic(bgColorFlag);
        textStyle.setShadowRadius(bgAlpha);
        textStyle.setShadowDx(bgRadius);
        textStyle.setGlowColor(borderColor);
        textStyle.setGlowEnabled(borderColorFlag);
        textStyle.setGlowRadius(borderWidth);
        textStyle.setOutlineColor(shadowColor);
        textStyle.setOutlineEnabled(shadowColorFlag);
        textStyle.setOutlineWidth(shadowAlpha);
        textStyle.setLetterSpacing(shadowAngle);
        textStyle.setLineSpacing(shadowRadius);
        textStyle.setOffsetX(shadowDistance);
        textStyle.setRotation(letterSpacing);
        textStyle.setScale(lineSpacing);
        textStyle.setOpacity(layoutMode);
        textStyle.setKerning(caseMode);
        textStyle.setAlignment(alignment);
        return textStyle;
    }

    /**
     * Restores fields directly rather than through setters; the paints arrive with color, shadow,
     * stroke and typeface already set. applyStyle runs first to make a new background.
     * refreshLayout at the end is needed because the existing layouts still hold the old paint
     * objects.
     */
    public void applyState(TextEditState.TextStyle textStyle) {
        text = textStyle.getText();
        maxWidth = textStyle.getMaxWidth();
        applyStyle(textStyle.getFontSize());

        // New paint objects, so this sticker shares no paint with the saved state.
        textPaint = new TextPaint(textStyle.getPaint());

        glowPaint = new TextPaint(textStyle.getOutlinePaint());

        strokePaint = new TextPaint(textStyle.getShadowPaint());

        shadowPaint = new TextPaint(textStyle.getGlowPaint());

        textConfig = textStyle.getConfig();


        textBitmapShaderIndex = textStyle.getStartIndex();
        textMultipleColorShaderIndex = textStyle.getEndIndex();
        textMultipleColorIndex = textStyle.getMarginLeft();
        textBlurColorIndex = textStyle.getMarginTop();

        fontEntity = textStyle.getFont();

        textColor = textStyle.getTextColor();
        textColorFlag = textStyle.isBold();
        textAlpha = textStyle.getStrokeWidth();

        bgColor = textStyle.getShadowColor();
        bgColorFlag = textStyle.isItalic();
        bgAlpha = textStyle.getShadowRadius();
        bgRadius = textStyle.getShadowDx();

        // The same color and corner rules as setBgColor and setBgRadius, applied to the background
        // that applyStyle just created.
        if (background instanceof GradientDrawable) {
            if (bgColor.getColor4() != 0) {
                ((GradientDrawable) background).setColors(bgColor.getColors());
            } else {
                ((GradientDrawable) background).setColors(new int[]{bgColor.getColor3(), bgColor.getColor3()});
            }
            float drawableRadius = Math.min(getWidth(), getHeight()) / 2f * bgRadius / 100f;
            ((GradientDrawable) background).setCornerRadius(drawableRadius);
        } else if (bgColor.getColor4() == 0) {
            background.setColorFilter(bgColor.getColor3(), PorterDuff.Mode.MULTIPLY);
        }
        // Background opacity is applied last, from percent to 0-255.
        background.setAlpha((int) (bgAlpha / 100f * 255));

        borderColor = textStyle.getGlowColor();
        borderColorFlag = textStyle.isGlowEnabled();
        borderWidth = textStyle.getGlowRadius();

        shadowColor = textStyle.getOutlineColor();
        shadowColorFlag = textStyle.isOutlineEnabled();
        shadowAlpha = textStyle.getOutlineWidth();
        shadowAngle = textStyle.getLetterSpacing();
        shadowRadius = textStyle.getLineSpacing();
        shadowDistance = textStyle.getOffsetX();


        letterSpacing = textStyle.getRotation();
        lineSpacing = textStyle.getScale();

        layoutMode = textStyle.getOpacity();
        caseMode = textStyle.getKerning();
        alignment = textStyle.getAlignment();

        refreshLayout();
    }

}
