/*
 * Draws user text as a sticker on a background drawable, which is either a plain GradientDrawable
 * box or a themed bubble image. Four TextPaints (fill, color, stroke, shadow) are kept in step by
 * the style setters, and refresh() sends work to one of three inner renderers. StaticRenderer
 * handles straight text on a box, CurveRenderer handles text bent along an arc on a box, and
 * FitRenderer shrinks text to fit inside a bubble. Each renderer rebuilds its layouts or path and
 * may resize the box; drawOnCanvas then draws the background and the text layers using the same
 * branch. exportState and restoreState copy every setting into and out of a
 * StickerOperation.TextState for edit history, and a refresh() must run before drawing or reading
 * the layout size.
 */
package photo.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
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

import app.database.FontDao;
import app.palette.BackgroundColorManager;
import app.editor.AdjustItemFactory;
import app.res.DrawableRes;
import app.sticker.StickerItem;
import edithistory.StickerOperation;
import theme.ThemeColor;
import com.widget.library.ColorUtil;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.TextConfig;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.widget.library.ActivityTracker;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;

public class TextSticker extends StickerItem {
	/**
	 * Static and mutable, so every TextSticker shares it; it is used as a raw pixel margin around
	 * straight text and in fitToWidth.
	 */
	public static int defaultPadding = 16;
	public final Context context;
	public int styleType;
	/**
	 * Drawn back to front as shadow, stroke, color and fill; typeface, spacing, bold, italic and
	 * line-style setters change all four together so the layers stay aligned.
	 */
	public TextPaint fillPaint, colorPaint, strokePaint, shadowPaint;
	/**
	 * Starting text size: the static and curve renderers always use it, and FitRenderer shrinks
	 * down from it in 2-pixel steps to minTextSize.
	 */
	public float baseHeight;
	public float minTextSize;
	public TextConfig config;
	public String text;
	/**
	 * Wrap-width cap for StaticRenderer; 0 makes updateLayout recompute it from the screen width
	 * minus 48 dp.
	 */
	public int maxWidth;
	/**
	 * -1 means off; setTextureShader and setMultiShader reset each other's index and
	 * multiColorIndex, and setTextColor resets all three, so at most one fill source stays
	 * recorded.
	 */
	public int textureIndex = -1;
	public int multiShaderIndex = -1;
	public int multiColorIndex = -1;
	public int blurColorIndex = -1;

	public ColorEntity textColor;
	public boolean textGradient;
	/**
	 * Percent, turned into a 0–255 paint alpha by *255/100, e.g. 50 gives 127.
	 */
	public int textAlpha;

	public Drawable background;
	/**
	 * Percent of half the shorter background side used as the corner radius; bgAlpha is also a
	 * percent.
	 */
	public int bgRadius;
	public int bgAlpha;
	public ColorEntity bgColor;
	public boolean bgGradient;

	public ColorEntity borderColor;
	public boolean borderGradient;
	public int borderWidth;

	public ColorEntity shadowColor;
	public boolean shadowGradient;
	public int shadowAlpha;
	public int shadowAngle;
	public int shadowRadius;
	public int shadowDistance;
	public int letterSpacing;
	public int lineSpacing;

	/**
	 * 0 lays text out straight; any other value bends it, with |renderMode|/50 giving the fraction
	 * of a full circle and a negative sign flipping the arc downward.
	 */
	public int renderMode;
	public Layout.Alignment alignment;
	public FontEntity font;

	/**
	 * Text area inside the background, in the background's own coordinates, set from the insets
	 * passed to setBackground or resize.
	 */
	public Rect bounds3; // 文字区域
	/**
	 * All four are built from the same text, width and alignment so their glyphs overlap exactly;
	 * borderLayout draws a blurred span with colorPaint.
	 */
	public StaticLayout fillLayout, borderLayout, strokeLayout, shadowLayout;
	public SpannableString spannable;
	public int textFormat;

	/**
	 * Field initializers, including the renderers declared further down, run before this body. The
	 * paints must exist before applyType and setTextColor, which write to them.
	 */
	public TextSticker(Context context, int styleType) {
		handleSize = DensityUtil.dp2px(ActivityTracker.getInstance().getApplication(), 36);
		this.statusBarHeight = ScreenUtil.getScreenWidth(ActivityTracker.getInstance().getApplication()) * 10;
		bgRadius = 0;
		background = new GradientDrawable();

		bgColor = new ColorEntity(Color.TRANSPARENT, Color.TRANSPARENT);
		bgAlpha = 0;

		textAlpha = 100;

		borderColor = new ColorEntity(Color.TRANSPARENT, Color.TRANSPARENT);
		borderWidth = 0;

		shadowColor = new ColorEntity(Color.TRANSPARENT, Color.TRANSPARENT);
		shadowAlpha = 0;
		shadowAngle = 10;
		shadowRadius = 50;
		shadowDistance = 50;

		textColor = new ColorEntity(Color.TRANSPARENT, Color.WHITE);
		letterSpacing = 0;
		lineSpacing = 0;

		bounds3 = new Rect();
		fillPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

		this.context = context;
		this.styleType = styleType;
		// A style type of 0 is treated as the plain no-bubble box.
		if (this.styleType == 0) {
			this.styleType = DrawableRes.bubbleNone;
		}
		baseHeight = DensityUtil.dp2pxFloat(context, 28);
		minTextSize = DensityUtil.dp2pxFloat(context, 8);

		alignment = Layout.Alignment.ALIGN_CENTER;

		fillPaint.setTextSize(minTextSize);
		// These copies are made after the text size is set, so they inherit anti-aliasing and
		// minTextSize from fillPaint.
		colorPaint = new TextPaint(fillPaint);
		colorPaint.setColor(0xFFFF2FCA);
		strokePaint = new TextPaint(fillPaint);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(borderWidth * 6 / 100f);
		strokePaint.setColor(borderColor.getColor3());
		shadowPaint = new TextPaint(fillPaint);

		// Sets a zero shadow alpha, so the shadow layer starts invisible even though a layer is
		// always present.
		setShadowAlphaValue(0);
		updateShadow();
		applyType(this.styleType);
		setTextColor(textColor, false);
	}

	public static int getDefaultPadding() {
		return TextSticker.defaultPadding;
	}

	public int getStyleType() {
		return styleType;
	}

	public void setTextSize2(int textSize) {
		this.textSize = textSize;
	}

	public FontEntity getFont() {
		return font;
	}

	public TextSticker setShadowDistance(int shadowRadius) {
		this.shadowDistance = shadowRadius;
		updateShadow();
		return this;
	}

	public void setSizeLimit(int sizeLimit) {
		this.sizeLimit = sizeLimit;
	}

	@Override
	public void setAlpha(int alpha) {
		fillPaint.setAlpha(alpha);
	}

	public int getLetterSpacing() {
		return letterSpacing;
	}

	/**
	 * Turns percent-like settings into a shadow layer: distance*0.2 px, angle/100 of a full turn
	 * and blur radius*0.03+0.1. The +0.1 keeps the radius above 0, which Paint treats as removing
	 * the layer. With the defaults (angle 10, distance 50, radius 50), the offset is 10 px at 36°,
	 * so dx≈8.09 and dy≈5.88, and the blur is 1.6.
	 */
	public final void updateShadow() {
		double distance = shadowDistance * 20f / 100;
		float dx = (float) (Math.cos(shadowAngle * 2.0 * Math.PI / 100) * distance);
		float dy = (float) (distance * Math.sin(shadowAngle * 2.0 * Math.PI / 100));
		// The alpha comes from shadowAlpha, not from shadowColor, e.g. shadowAlpha 40 gives 102.
		shadowPaint.setShadowLayer(shadowRadius * 3f / 100 + 0.1f, dx, dy,
				ColorUtil.setAlphaComponent(shadowColor.getColor3(), shadowAlpha * 255 / 100));
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public TextSticker setShadowRadius(int shadowRadius) {
		this.shadowRadius = shadowRadius;
		updateShadow();
		return this;
	}

	/**
	 * 导出当前状态
	 */
	public StickerOperation.TextState exportState() {
		// Paints are copied into new TextPaint objects so later edits to this sticker do not
		// change the saved state; the color entities, config and font are passed as they are.
		StickerOperation.TextState state = new StickerOperation.TextState();
		state.setText(text);

		state.setMaxWidth(maxWidth);
		state.setStyleType(styleType);

		state.setPaint(new TextPaint(fillPaint));
		state.setColorPaint(new TextPaint(colorPaint));
		state.setStrokePaint(new TextPaint(strokePaint));
		state.setShadowPaint(new TextPaint(shadowPaint));

		state.setConfig(config);
		state.setTextureIndex(textureIndex);
		state.setMultiShaderIndex(multiShaderIndex);
		state.setMultiColorIndex(multiColorIndex);
		state.setBlurColorIndex(blurColorIndex);
		state.setFont(font);

		state.setTextColor(textColor);
		state.setTextGradient(textGradient);
		state.setTextAlpha(textAlpha);

		state.setBackgroundColor(bgColor);
		state.setBgGradient(bgGradient);
		state.setBackgroundAlpha(bgAlpha);
		state.setBgRadius(bgRadius);

		state.setStrokeColor(borderColor);
		state.setBorderGradient(borderGradient);
		state.setStrokeWidth(borderWidth);

		state.setShadowColor(shadowColor);
		state.setShadowGradient(shadowGradient);
		state.setShadowAlpha(shadowAlpha);
		state.setShadowAngle(shadowAngle);
		state.setShadowRadius(shadowRadius);
		state.setShadowDistance(shadowDistance);

		state.setLetterSpacing(letterSpacing);
		state.setLineSpacing(lineSpacing);

		state.setRenderMode(renderMode);
		state.setTextFormat(textFormat);

		state.setAlignment(alignment);

		return state;
	}

	/**
	 * Swaps the background for a style and resets the background color and alpha to that style's
	 * defaults; it does not rebuild text layouts, so callers follow it with refresh().
	 */
	public TextSticker applyType(int styleType) {
		this.styleType = styleType;
		if (this.styleType == DrawableRes.bubbleNone) {
			// A transparent GradientDrawable with zero size and zero insets; the renderers later
			// size it with resize().
			GradientDrawable gradient = new GradientDrawable();
			gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
			gradient.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
			gradient.setColors(new int[] { Color.WHITE, Color.WHITE });
			gradient.setSize(DensityUtil.dp2px(context, 0), DensityUtil.dp2px(context, 0));
			gradient.setAlpha(0);
			setBackground(gradient, 0, 0, 0, 0);
			bgColor = new ColorEntity(Color.TRANSPARENT, Color.TRANSPARENT);
			bgAlpha = 0;
			background.setAlpha(0);
			// The new gradient's intrinsic size is 0 here, so the corner radius comes out as 0
			// until a renderer resizes the box and sets it again.
			float r = (float) Math.min(getWidth(), getHeight()) / 2 * bgRadius / 100;
			((GradientDrawable) background).setCornerRadius(r);
		} else {
			// mutate() keeps the alpha and color filter set later from affecting other users of
			// the same resource drawable.
			Drawable drawable = ThemeColor.getDrawable(context, this.styleType).mutate();
			// Insets give the text area inside the bubble image; styles not listed below keep 12
			// dp on every side.
			int left = DensityUtil.dp2px(context, 12);
			int top = DensityUtil.dp2px(context, 12);
			int right = DensityUtil.dp2px(context, 12);
			int bottom = DensityUtil.dp2px(context, 12);

			if (this.styleType == DrawableRes.bubble1) {
				left = DensityUtil.dp2px(context, 18);
				top = DensityUtil.dp2px(context, 44);
				right = DensityUtil.dp2px(context, 12);
				bottom = DensityUtil.dp2px(context, 44);
			} else if (this.styleType == DrawableRes.bubble2) {
				left = DensityUtil.dp2px(context, 20);
				top = DensityUtil.dp2px(context, 54);
				right = DensityUtil.dp2px(context, 20);
				bottom = DensityUtil.dp2px(context, 41);
			} else if (this.styleType == DrawableRes.bubble3) {
				left = DensityUtil.dp2px(context, 28);
				top = DensityUtil.dp2px(context, 48);
				right = DensityUtil.dp2px(context, 20);
				bottom = DensityUtil.dp2px(context, 48);
			} else if (this.styleType == DrawableRes.bubble4) {
				left = DensityUtil.dp2px(context, 16);
				top = DensityUtil.dp2px(context, 32);
				right = DensityUtil.dp2px(context, 16);
				bottom = DensityUtil.dp2px(context, 56);
			} else if (this.styleType == DrawableRes.bubble5) {
				left = DensityUtil.dp2px(context, 24);
				top = DensityUtil.dp2px(context, 50);
				right = DensityUtil.dp2px(context, 24);
				bottom = DensityUtil.dp2px(context, 48);
			} else if (this.styleType == DrawableRes.bubble6) {
				left = DensityUtil.dp2px(context, 12);
				top = DensityUtil.dp2px(context, 60);
				right = DensityUtil.dp2px(context, 12);
				bottom = DensityUtil.dp2px(context, 60);
			} else if (this.styleType == DrawableRes.bubble7) {
				left = DensityUtil.dp2px(context, 16);
				top = DensityUtil.dp2px(context, 32);
				right = DensityUtil.dp2px(context, 16);
				bottom = DensityUtil.dp2px(context, 32);
			} else if (this.styleType == DrawableRes.bubble8) {
				left = DensityUtil.dp2px(context, 12);
				top = DensityUtil.dp2px(context, 48);
				right = DensityUtil.dp2px(context, 12);
				bottom = DensityUtil.dp2px(context, 66);
			} else if (this.styleType == DrawableRes.bubble9) {
				left = DensityUtil.dp2px(context, 12);
				top = DensityUtil.dp2px(context, 50);
				right = DensityUtil.dp2px(context, 12);
				bottom = DensityUtil.dp2px(context, 50);
			} else if (this.styleType == DrawableRes.bubble10) {
				left = DensityUtil.dp2px(context, 24);
				top = DensityUtil.dp2px(context, 56);
				right = DensityUtil.dp2px(context, 12);
				bottom = DensityUtil.dp2px(context, 56);
			} else if (this.styleType == DrawableRes.bubble11) {
				left = DensityUtil.dp2px(context, 12);
				top = DensityUtil.dp2px(context, 56);
				right = DensityUtil.dp2px(context, 20);
				bottom = DensityUtil.dp2px(context, 64);
			} else if (this.styleType == DrawableRes.bubble12) {
				left = DensityUtil.dp2px(context, 16);
				top = DensityUtil.dp2px(context, 44);
				right = DensityUtil.dp2px(context, 18);
				bottom = DensityUtil.dp2px(context, 44);
			} else if (this.styleType == DrawableRes.bubble13) {
				left = DensityUtil.dp2px(context, 32);
				top = DensityUtil.dp2px(context, 56);
				right = DensityUtil.dp2px(context, 32);
				bottom = DensityUtil.dp2px(context, 56);
			} else if (this.styleType == DrawableRes.bubble14) {
				left = DensityUtil.dp2px(context, 12);
				top = DensityUtil.dp2px(context, 72);
				right = DensityUtil.dp2px(context, 12);
				bottom = DensityUtil.dp2px(context, 54);
			}

			// The arguments go in left, right, top, bottom order, unlike Rect.set.
			setBackground(drawable, left, right, top, bottom);

			bgColor = new ColorEntity(Color.TRANSPARENT, Color.WHITE);
			bgAlpha = 100;
			// Bubbles start fully opaque: 100 percent maps to 255.
			background.setAlpha((int) (bgAlpha / 100f * 255));
		}
		return this;
	}

	public int getShadowAngle() {
		return shadowAngle;
	}

	public TextSticker setStrikeThru(boolean strikeThru) {
		fillPaint.setStrikeThruText(strikeThru);
		colorPaint.setStrikeThruText(strikeThru);
		strokePaint.setStrikeThruText(strikeThru);
		shadowPaint.setStrikeThruText(strikeThru);
		return this;
	}

	public int getShadowBlur() {
		return shadowBlur;
	}

	/**
	 * Calls equals on the new value, so text must not be null. The wrap width is reset only when
	 * the text changes, and layouts are not rebuilt here.
	 */
	public TextSticker setText(String text) {
		if (!text.equals(this.text)) {
			this.text = text;
			maxWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 48);
		}
		return this;
	}

	public ColorEntity getShadowColor() {
		return shadowColor;
	}

	public TextSticker setAlignment(Layout.Alignment alignment) {
		this.alignment = alignment;
		return this;
	}

	public int getShadowAlpha() {
		return shadowAlpha;
	}

	/**
	 * When the entity has a second color, the fill becomes a diagonal LinearGradient across the
	 * current layout size; otherwise it is a flat color3. Choosing a color clears any texture,
	 * multi-shader or rainbow choice.
	 */
	public TextSticker setTextColor(ColorEntity color, boolean gradient) {
		textColor = color;
		textGradient = gradient;
		if (textColor.getColor4() != Color.TRANSPARENT) {
			// The shader supplies the colors, so the paint color is opaque white and only the
			// alpha set below scales it.
			fillPaint.setColor(Color.WHITE);
			float[] positions = new float[textColor.getColors().length];
			for (int i = 0; i < positions.length; i++) {
				// Stops are spread as (i+1)/n, e.g. three colors give 1/3, 2/3 and 1, so CLAMP
				// holds the first color flat up to one third.
				positions[i] = (float) (i + 1) / positions.length;
			}
			// getLayoutWidth reads fillLayout in straight mode, so a layout must already exist.
			fillPaint.setShader(new LinearGradient(0, 0, getLayoutWidth(), getLayoutHeight(), textColor.getColors(), positions, Shader.TileMode.CLAMP));
		} else {
			fillPaint.setShader(null);
			fillPaint.setColor(textColor.getColor3());
		}
		// setColor replaces the paint alpha, so textAlpha is applied again afterwards.
		fillPaint.setAlpha(textAlpha * 255 / 100);
		textureIndex = -1;
		multiShaderIndex = -1;
		multiColorIndex = -1;
		return this;
	}

	public int getTextSizeValue() {
		return textSize;
	}

	/**
	 * The shadow follows the text alpha only when a shadow color is set; shadowAlpha is then
	 * overwritten with the same value before the layer is rebuilt.
	 */
	public TextSticker setTextAlpha(int alpha) {
		textAlpha = alpha;
		fillPaint.setAlpha(textAlpha * 255 / 100);
		colorPaint.setAlpha(textAlpha * 255 / 100);
		strokePaint.setAlpha(textAlpha * 255 / 100);
		if (shadowColor.getColor3() != Color.TRANSPARENT) {
			shadowAlpha = alpha;
			shadowPaint.setAlpha(textAlpha * 255 / 100);
			updateShadow();
		}
		return this;
	}

	public int getShadowDistanceValue() {
		return shadowDistance;
	}

	public int getSizeLimitValue() {
		return sizeLimit;
	}

	public int getShadowRadiusValue() {
		return shadowRadius;
	}

	/**
	 * Applies a saved preset by calling the setters in a fixed order; a null config is stored and
	 * nothing else changes.
	 */
	public void applyConfig(TextConfig config) {
		this.config = config;
		if (config == null) {
			return;
		}

		int index1 = config.getBubbleIndex();
		// The bubble comes first and is refreshed at once, so a layout exists before the shaders
		// below read the layout size.
		applyType(AdjustItemFactory.bubbleResIds[index1]).refresh();

		String path = config.getTypefaceThumb();
		setFont(FontDao.getInstance().getFontByThumbPath(path));

		index1 = config.getTextBitmapShaderIndex();
		setTextureShader(index1);

		index1 = config.getTextMultipleColorShaderIndex();
		setMultiShader(index1);

		index1 = config.getTextGradientColorIndex();
		// A gradient choice calls setTextColor, which clears the texture and multi-shader indices
		// set just above.
		if (index1 >= 0) {
			setTextColor(BackgroundColorManager.getInstance(context).getGradientColors().get(index1), false);
		}

		// index1 still holds the gradient index here; with no texture, multi-shader or gradient,
		// any leftover shader is removed.
		if (textureIndex < 0 && multiShaderIndex < 0 && index1 < 0) {
			fillPaint.setShader(null);
		}

		index1 = config.getTextColorIndex();
		// A solid color is applied last, so it replaces any earlier texture, multi-shader or
		// gradient fill.
		if (index1 >= 0) {
			setTextColor(BackgroundColorManager.getInstance(context).getSolidColors().get(index1), false);
		}

		index1 = config.getTextMultipleColorIndex();
		// Set after the setTextColor calls, because they reset multiColorIndex to -1.
		multiColorIndex = index1;

		index1 = config.getTextBlurColorIndex();
		blurColorIndex = index1;

		index1 = config.getTextColorRatio();
		setTextAlpha(index1);

		index1 = config.getBgColorEntityIndex();
		// A negative index means no background: the ratios return to their declared defaults and
		// the box becomes fully transparent.
		if (index1 < 0) {
			bgColorRatio = 100;
			textType = 0;
			setBgAlpha(0);
			setBgRadius(0);
			setBgColor(new ColorEntity(Color.TRANSPARENT, Color.TRANSPARENT), false);
		} else {
			setBgColor(BackgroundColorManager.getInstance(context).getSolidColors().get(index1), false);
			setBgAlpha(config.getBgColorRatio());
			setBgRadius(config.getBgRadiusRatio());
		}

		index1 = config.getBorderColorEntityIndex();
		// A negative index removes the outline by giving it zero width and a transparent color.
		if (index1 < 0) {
			borderColorRatio = 50;
			setBorderWidth(0);
			setBorderColor(new ColorEntity(Color.TRANSPARENT, Color.TRANSPARENT), false);
		} else {
			setBorderColor(BackgroundColorManager.getInstance(context).getSolidColors().get(index1), false);
			setBorderWidth(config.getBorderColorRatio());
		}

		index1 = config.getShadowColorEntityIndex();
		// A negative index turns the shadow off with zero alpha and a transparent color; the
		// textSize and shadowBlur fields go back to their declared defaults.
		if (index1 < 0) {
			textSize = 100;
			shadowBlur = 10;
			setShadowAlphaValue(0);
			setShadowAngle(0);
			setShadowColor(new ColorEntity(Color.TRANSPARENT, Color.TRANSPARENT), false);
		} else {
			setShadowColor(BackgroundColorManager.getInstance(context).getSolidColors().get(index1), false);
			int radius = config.getShadowLayerRadius();
			int distance = config.getShadowLayer();
			int alpha = config.getShadowColorRatio();
			int angle = config.getShadowAngleRatio();
			setShadowAlphaValue(alpha);
			setShadowAngle(angle);
			setShadowRadius(radius);
			setShadowDistance(distance);
		}

		index1 = config.getLetterSpacing();
		setLetterSpacing(index1);

		index1 = config.getLineSpacing();
		setLineSpacing(index1);

		index1 = config.getTextFormatIndex();
		// Only 0 to 3 are accepted; any other value leaves the current format.
		if (index1 == 0) {
			setTextFormat(0);
		} else if (index1 == 1) {
			setTextFormat(1);
		} else if (index1 == 2) {
			setTextFormat(2);
		} else if (index1 == 3) {
			setTextFormat(3);
		}

		index1 = config.getAlignmentIndex();
		// 0, 1 and 2 map to normal, center and opposite alignment; other values keep the current
		// alignment.
		if (index1 == 0) {
			setAlignment(Layout.Alignment.ALIGN_NORMAL);
		} else if (index1 == 1) {
			setAlignment(Layout.Alignment.ALIGN_CENTER);
		} else if (index1 == 2) {
			setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
		}

		setUnderline(config.isHasUnderline());
		setStrikeThru(config.isHasStrikeThru());
		setBold(config.isBold());
		setItalic(config.isItalic());

		// Rebuilds the layouts with every paint setting applied above.
		refresh();
	}

	public String getTextString() {
		return text;
	}

	public TextSticker setRenderModeValue(int renderMode) {
		this.renderMode = renderMode;
		return this;
	}

	public ColorEntity getTextColorValue() {
		return textColor;
	}

	public TextSticker setTextFormat(int format) {
		this.textFormat = format;
		return this;
	}

	public int getTextAlphaValue() {
		return textAlpha;
	}

	public TextSticker setTypeface(Typeface tf, FontEntity font) {
		this.font = font;
		fillPaint.setTypeface(tf);
		colorPaint.setTypeface(tf);
		strokePaint.setTypeface(tf);
		shadowPaint.setTypeface(tf);
		return this;
	}

	public TextSticker setUnderline(boolean underline) {
		fillPaint.setUnderlineText(underline);
		colorPaint.setUnderlineText(underline);
		strokePaint.setUnderlineText(underline);
		shadowPaint.setUnderlineText(underline);
		return this;
	}

	public TextConfig getConfig() {
		return config;
	}

	public int getRenderModeValue() {
		return renderMode;
	}

	public int getTextFormatValue() {
		return textFormat;
	}

	public final int getLayoutHeight() {
		// Curved text is one line along the arc, so its height is baseHeight; straight text needs
		// fillLayout to have been built.
		return (renderMode == 0) ? fillLayout.getHeight() : (int) baseHeight;
	}

	public final int getLayoutWidth() {
		return (renderMode == 0) ? fillLayout.getWidth() : bounds3.width();
	}

	public boolean isBgGradient() {
		return bgGradient;
	}

	public boolean isBold() {
		return fillPaint.isFakeBoldText();
	}

	public boolean isBorderGradient() {
		return borderGradient;
	}

	public boolean isGradientFill() {
		Shader shader = fillPaint.getShader();
		// True for a LinearGradient shader and false for a bitmap shader; with no shader it is
		// true unless rainbow colors are active.
		return shader != null ? shader instanceof LinearGradient : multiColorIndex < 0;
	}

	public boolean isItalic() {
		// setItalic uses a skew of -0.25, so any non-zero skew counts as italic.
		return fillPaint.getTextSkewX() != 0;
	}

	public boolean isTextGradient() {
		return textGradient;
	}

	public boolean isShadowGradient() {
		return shadowGradient;
	}

	@Override
	public void drawOnCanvas(Canvas canvas, int canvasWidth, int canvasHeight) {
		Matrix matrix = getMatrix();
		canvas.save();
		canvas.concat(matrix);
		if (background != null) {
			background.setBounds(getBounds());
			background.draw(canvas);
		}
		// Uses the same branch as refresh(), so the renderer drawn is the one whose data was
		// rebuilt.
		if (background instanceof GradientDrawable) {
			if (renderMode == 0) {
				// The curve path already contains its padding offset, so only straight text is
				// moved to the text area.
				canvas.translate(bounds3.left, bounds3.top);
				staticRenderer.draw(canvas);
			} else {
				curveRenderer.draw(canvas);
			}
		} else {
			// Centers the layout vertically in the bubble's text area with integer math, e.g. an
			// area 200 high and a layout 120 high start 40 below its top.
			canvas.translate(bounds3.left, bounds3.top + bounds3.height() / 2 - fillLayout.getHeight() / 2);
			fitRenderer.draw(canvas);
		}
		canvas.restore();
	}

	public boolean isStrikeThru() {
		return fillPaint.isStrikeThruText();
	}

	@Override
	public int getAlpha() {
		return fillPaint.getAlpha();
	}

	public boolean isUnderline() {
		return fillPaint.isUnderlineText();
	}

	/**
	 * 刷新布局
	 */
	public TextSticker refresh() {
		// Picks the renderer by background kind and renderMode; it must run after any change to
		// text, size, spacing, format or style type.
		if (background instanceof GradientDrawable) {
			if (renderMode == 0) {
				staticRenderer.updateLayout();
			} else {
				curveRenderer.updateCurve();
			}
		} else {
			fitRenderer.fitText();
		}
		return this;
	}

	public void setBgAlpha(int bgAlpha) {
		this.bgAlpha = bgAlpha;
		// Percent to 0–255, e.g. 40 gives 102.
		background.setAlpha((int) (bgAlpha / 100.0F * 255));
	}

	public void setBgColor(ColorEntity bgColor, boolean bgGradient) {
		this.bgColor = bgColor;
		this.bgGradient = bgGradient;
		// A shape box takes the gradient colors, or a two-entry array of color3 for a flat fill. A
		// bubble image is tinted by multiplying with color3 only for solid colors, so gradients
		// leave it untinted.
		if (background instanceof GradientDrawable) {
			if (bgColor.getColor4() != Color.TRANSPARENT) {
				((GradientDrawable) background).setColors(bgColor.getColors());
			} else {
				((GradientDrawable) background).setColors(new int[]{bgColor.getColor3(), bgColor.getColor3()});
			}
		} else {
			if (bgColor.getColor4() == Color.TRANSPARENT) {
				background.setColorFilter(this.bgColor.getColor3(), PorterDuff.Mode.MULTIPLY);
			}
		}
	}

	public void setBgColorRatio(int bgColorRatio) {
		this.bgColorRatio = bgColorRatio;
	}

	public void setBgRadius(int bgRadius) {
		this.bgRadius = bgRadius;
		if (background instanceof GradientDrawable) {
			// Example: a 200×100 box with radius 50 gives min(200,100)/2 × 50/100 = 25 px.
			float r = (float) Math.min(getWidth(), getHeight()) / 2 * this.bgRadius / 100;
			((GradientDrawable) background).setCornerRadius(r);
		}
	}

	public void setTextType(int type) {
		this.textType = type;
	}

	@Override
	public Object getData() {
		return background;
	}

	/**
	 * Decodes the texture bitmap on every call and tiles it in both directions; a negative index
	 * only records -1 and leaves the current shader in place.
	 */
	public final TextSticker setTextureShader(int index) {
		textureIndex = index;
		if (index >= 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AdjustItemFactory.textureResIds[index]);
			Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			fillPaint.setShader(shader);
			multiShaderIndex = -1;
			multiColorIndex = -1;
		}
		return this;
	}

	@Override
	public int getHeight() {
		// Intrinsic size: for the shape box this is the size set by resize(); for a bubble it is
		// the image's own size.
		return background.getIntrinsicHeight();
	}

	@Override
	public int getWidth() {
		return background.getIntrinsicWidth();
	}

	public TextSticker setBold(boolean isBold) {
		fillPaint.setFakeBoldText(isBold);
		colorPaint.setFakeBoldText(isBold);
		strokePaint.setFakeBoldText(isBold);
		shadowPaint.setFakeBoldText(isBold);
		return this;
	}

	public TextSticker setBorderColor(ColorEntity color, boolean gradient) {
		borderColor = color;
		borderGradient = gradient;
		if (borderColor.getColor4() != Color.TRANSPARENT) {
			strokePaint.setColor(Color.WHITE);
			float[] positions = new float[borderColor.getColors().length];
			for (int i = 0; i < positions.length; i++) {
				positions[i] = (float) (i + 1) / positions.length;
			}
			// The border gradient spans the whole background size, not the text layout size.
			strokePaint.setShader(new LinearGradient(0, 0,
					getWidth(),
					getHeight(),
					borderColor.getColors(),
					positions,
					Shader.TileMode.CLAMP));
		} else {
			strokePaint.setShader(null);
			strokePaint.setColor(borderColor.getColor3());
		}
		return this;
	}

	public TextSticker setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		// Percent to stroke pixels, e.g. 50 gives 4 px.
		strokePaint.setStrokeWidth(borderWidth * 8 / 100f);
		return this;
	}

	/**
	 * Only the static and curve renderers call this, and only with a GradientDrawable background,
	 * which the cast requires. The box is resized, the matrix moves by the shift in center point
	 * so the sticker grows around its center, and the active fill shader is rebuilt for the new
	 * size.
	 */
	public final TextSticker resize(int width, int height, int left, int right, int top, int bottom) {
		PointF center = getCenterPoint();
		((GradientDrawable) background).setSize(width, height);
		updateBounds();
		updateCorners();
		bounds3.set(left, top, width - right, height - bottom);
		PointF center2 = getCenterPoint();
		float dx = center.x - center2.x;
		float dy = center.y - center2.y;
		getMatrix().postTranslate(dx, dy);
		// Texture takes precedence over multi-shader, and multi-shader over gradient; a flat color
		// needs no rebuild.
		if (textureIndex >= 0) {
			setTextureShader(textureIndex);
		} else if (multiShaderIndex >= 0) {
			setMultiShader(multiShaderIndex);
		} else if (textColor.getColor4() != Color.TRANSPARENT) {
			setTextColor(this.textColor, this.textGradient);
		}
		return this;
	}

	/**
	 * Declared here, but their initializers run before the constructor body, so the constructor
	 * and applyConfig see these defaults.
	 */
	public int sizeLimit = 100;
	public int bgColorRatio = 100;
	public int textType = 0;
	public int borderColorRatio = 50;
	public int textSize = 100;
	public int shadowBlur = 10;

	public void setBorderColorRatio(int borderColorRatio) {
		this.borderColorRatio = borderColorRatio;
	}

	public int getBorderColorRatio() {
		return borderColorRatio;
	}

	public ColorEntity getBorderColor() {
		return borderColor;
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public int getTextType() {
		return textType;
	}

	public void setShadowBlur(int shadowBlur) {
		this.shadowBlur = shadowBlur;
	}

	public TextSticker setShadowAngle(int shadowAngle) {
		this.shadowAngle = shadowAngle;
		updateShadow();
		return this;
	}

	public TextSticker setShadowColor(ColorEntity color, boolean gradient) {
		shadowColor = color;
		shadowGradient = gradient;
		updateShadow();
		return this;
	}

	public TextSticker setShadowAlphaValue(int alpha) {
		shadowAlpha = alpha;
		// Sets the paint alpha and also rebuilds the shadow layer, whose color alpha is taken from
		// the same percent.
		shadowPaint.setAlpha(alpha * 255 / 100);
		updateShadow();
		return this;
	}

	public void fitToWidth(float scaleH) {
		// Example: width 400, scale 0.5 and padding 16 give 200 - 32 = 168, raised to at least 56
		// dp.
		maxWidth = (int) (getWidth() * scaleH - defaultPadding * 2);
		if (maxWidth < DensityUtil.dp2px(context, 56)) {
			maxWidth = DensityUtil.dp2px(context, 56);
		}
		refresh();
	}

	/**
	 * 设置背景
	 */
	public TextSticker setBackground(Drawable background, int left, int right, int top, int bottom) {
		// The old size and center are read before the swap so the sticker can keep its on-canvas
		// center.
		int width = getBounds().width();
		int height = getBounds().height();
		PointF center = getCenterPoint();
		this.background = background;
		updateBounds();
		updateCorners();
		PointF center2 = getCenterPoint();
		// When the previous size is 0×0, as on first placement, there is no prior position to
		// keep, so no shift is applied.
		if (width != 0 || height != 0) {
			float dx = center.x - center2.x;
			float dy = center.y - center2.y;
			getMatrix().postTranslate(dx, dy);
		}
		// The text area is the new background's intrinsic size minus the insets.
		bounds3.set(left, top, getWidth() - right, getHeight() - bottom);
		return this;
	}

	public boolean isShapeBackground() {
		return renderMode == 0 && background instanceof GradientDrawable;
	}

	public TextSticker setFont(FontEntity font) {
		Typeface tf;
		// Local fonts are the system medium sans-serif, a file from storage or an asset; other
		// fonts load from a "font" file inside their unzip directory.
		if (font.isLocalFont()) {
			if (font.isNormalFont()) {
				tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
			} else {
				if (font.isStorageFont()) {
					tf = Typeface.createFromFile(font.getFontPath());
				} else {
					tf = Typeface.createFromAsset(context.getAssets(), font.getFontPath());
				}
			}
		} else {
			tf = Typeface.createFromFile(font.getUnzipPath().concat("/font"));
		}
		return setTypeface(tf, font);
	}

	public Layout.Alignment getAlignmentValue() {
		return alignment;
	}

	public void setItalic(boolean isItalic) {
		float skew = isItalic ? -0.25f : 0;
		fillPaint.setTextSkewX(skew);
		colorPaint.setTextSkewX(skew);
		strokePaint.setTextSkewX(skew);
		shadowPaint.setTextSkewX(skew);
	}

	public ColorEntity getBgColor() {
		return bgColor;
	}

	public TextSticker setLetterSpacing(int letterSpacing) {
		this.letterSpacing = letterSpacing;
		// Percent to em units, e.g. 10 gives 0.1 em between letters.
		fillPaint.setLetterSpacing(this.letterSpacing / 100F);
		colorPaint.setLetterSpacing(this.letterSpacing / 100F);
		strokePaint.setLetterSpacing(this.letterSpacing / 100F);
		shadowPaint.setLetterSpacing(this.letterSpacing / 100F);
		return this;
	}

	public int getBgAlphaValue() {
		return bgAlpha;
	}

	public TextSticker setLineSpacing(int lineSpacing) {
		// Only stored; it takes effect at the next refresh(), where the layouts receive
		// lineSpacing/100.
		this.lineSpacing = lineSpacing;
		return this;
	}

	public int getBgColorRatio() {
		return bgColorRatio;
	}

	public final TextSticker setMultiShader(int index) {
		multiShaderIndex = index;
		if (index >= 0) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), AdjustItemFactory.multiColorShaderResIds[index]);
			Matrix matrix = new Matrix();
			// The pattern is scaled so its height matches the layout height, e.g. a 100 px bitmap
			// over a 250 px layout is scaled by 2.5.
			float scale = getLayoutHeight() / (float) bitmap.getHeight();
			matrix.setScale(scale, scale);
			Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			shader.setLocalMatrix(matrix);
			fillPaint.setShader(shader);
			textureIndex = -1;
			multiColorIndex = -1;
		}
		return this;
	}

	public int getBgRadiusValue() {
		return bgRadius;
	}

	/**
	 * 恢复状态
	 */
	public void restoreState(StickerOperation.TextState state) {
		// applyType runs first because it resets the background color and alpha; the saved values
		// below then overwrite them.
		text = state.getText();

		maxWidth = state.getMaxWidth();
		applyType(state.getStyleType());

		// The saved paints are copied so later edits do not change the state object; the other
		// fields are assigned without their setters, so the paints stay as saved rather than being
		// rebuilt.
		fillPaint = new TextPaint(state.getPaint());
		colorPaint = new TextPaint(state.getColorPaint());
		strokePaint = new TextPaint(state.getStrokePaint());
		shadowPaint = new TextPaint(state.getShadowPaint());

		config = state.getConfig();
		textureIndex = state.getTextureIndex();
		multiShaderIndex = state.getMultiShaderIndex();
		multiColorIndex = state.getMultiColorIndex();
		blurColorIndex = state.getBlurColorIndex();
		font = state.getFont();

		textColor = state.getTextColor();
		textGradient = state.isTextGradient();
		textAlpha = state.getTextAlpha();

		bgColor = state.getBackgroundColor();
		bgGradient = state.isBgGradient();
		bgAlpha = state.getBackgroundAlpha();
		bgRadius = state.getBgRadius();

		// Writes the saved color and radius to the drawable, since only the fields were set above.
		if (background instanceof GradientDrawable) {
			if (bgColor.getColor4() != Color.TRANSPARENT) {
				((GradientDrawable) background).setColors(bgColor.getColors());
			} else {
				((GradientDrawable) background).setColors(new int[]{bgColor.getColor3(), bgColor.getColor3()});
			}
			float r = (float) Math.min(getWidth(), getHeight()) / 2 * bgRadius / 100;
			((GradientDrawable) background).setCornerRadius(r);
		} else {
			if (bgColor.getColor4() == Color.TRANSPARENT) {
				background.setColorFilter(bgColor.getColor3(), PorterDuff.Mode.MULTIPLY);
			}
		}

		// Alpha is applied after the color so the saved transparency wins.
		background.setAlpha((int) (bgAlpha / 100f * 255));

		borderColor = state.getStrokeColor();
		borderGradient = state.isBorderGradient();
		borderWidth = state.getStrokeWidth();

		shadowColor = state.getShadowColor();
		shadowGradient = state.isShadowGradient();
		shadowAlpha = state.getShadowAlpha();
		shadowAngle = state.getShadowAngle();
		shadowRadius = state.getShadowRadius();
		shadowDistance = state.getShadowDistance();

		letterSpacing = state.getLetterSpacing();
		lineSpacing = state.getLineSpacing();

		renderMode = state.getRenderMode();
		textFormat = state.getTextFormat();

		alignment = state.getAlignment();

		refresh();
	}

	/** 静态模板渲染器 */
	public class StaticRenderer {
		/**
		 * Lays out straight text at baseHeight and sizes the box around it. The wrap width is the
		 * narrower of the widest natural line and maxWidth, e.g. a 300 px line with a 600 px cap
		 * gives a 300 px box, so short text gets a tight box.
		 */
		public void updateLayout() {
			String newText = FontLoader.convertCase(textFormat, text);
			fillPaint.setTextSize(baseHeight);
			colorPaint.setTextSize(baseHeight);
			strokePaint.setTextSize(baseHeight);
			shadowPaint.setTextSize(baseHeight);
			int desiredTextWidth = (int) FontLoader.measureMaxWidth(fillPaint, newText);
			if (maxWidth == 0) {
				maxWidth = ScreenUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 48);
			}
			int w = Math.min(desiredTextWidth, maxWidth);
			spannable = new SpannableString(newText);
			if (multiColorIndex >= 0) {
				FontLoader.applyRainbowColors(spannable, textAlpha * 255 / 100);
			}
			fillLayout = FontLoader.buildStaticLayout(spannable, fillPaint, w, alignment, lineSpacing / 100f);
			borderLayout = FontLoader.buildStaticLayout(FontLoader.createBlurredSpan(newText), colorPaint, w, alignment, lineSpacing / 100f);
			strokeLayout = FontLoader.buildStaticLayout(newText, strokePaint, w, alignment, lineSpacing / 100f);
			shadowLayout = FontLoader.buildStaticLayout(newText, shadowPaint, w, alignment, lineSpacing / 100f);
			// The box is the layout plus defaultPadding on each side. The layouts must exist
			// before resize(), because it may call setTextColor, which reads fillLayout.
			int width = fillLayout.getWidth() + getDefaultPadding() * 2;
			int height = fillLayout.getHeight() + getDefaultPadding() * 2;
			resize(width, height, getDefaultPadding(),
					getDefaultPadding(),
					getDefaultPadding(),
					getDefaultPadding());
			// The corner radius depends on the new size, so it is set again after resize().
			if (background instanceof GradientDrawable) {
				float r = (float) Math.min(getWidth(), getHeight()) / 2 * bgRadius / 100;
				((GradientDrawable) background).setCornerRadius(r);
			}
		}

		public void draw(Canvas canvas) {
			// The shadow layer is always drawn; with its default zero alpha it leaves no mark. The
			// stroke and blur layers are skipped when off.
			shadowLayout.draw(canvas);
			if (borderWidth != 0) {
				strokeLayout.draw(canvas);
			}
			if (blurColorIndex >= 0) {
				borderLayout.draw(canvas);
			}
			fillLayout.draw(canvas);
		}
	}

	/**
	 * 静态模板渲染器
	 */
	public StaticRenderer staticRenderer = new StaticRenderer();

	/** 自适应渲染器 */
	public class FitRenderer {
		/**
		 * Finds the largest size, from baseHeight down to minTextSize, at which the text fits the
		 * bubble's text area. If even the smallest size overflows, it cuts the text to an
		 * ellipsis, then builds all four layouts at the chosen size.
		 */
		public void fitText() {
			final int maxHeight = bounds3.height();
			final int maxWidth = bounds3.width();
			CharSequence text = FontLoader.convertCase(textFormat, TextSticker.this.text);
			if (text == null || text.length() < 0 || maxHeight <= 0 || maxWidth <= 0 || baseHeight <= 0f) {
				return;
			}

			// 从最大尺寸逐步缩小，计算合适大小
			float anchorSize = baseHeight;
			int requiredHeight;

			// 循环测试，直至适应高度
			while (true) {
				requiredHeight = measureHeight(text, maxWidth, anchorSize);
				// Stops on a fit or once the minimum is reached; Math.max below makes the last
				// step land exactly on minTextSize, e.g. 85 → … → 25 → 24 with a minimum of 24,
				// which the equality check after the loop relies on.
				if (requiredHeight <= maxHeight || !(anchorSize > minTextSize)) {
					break;
				}
				anchorSize = Math.max(anchorSize - 2, minTextSize);
			}

			// 最终大小仍无法适应高度，且已无法缩小，进行裁剪
			if (anchorSize == minTextSize && requiredHeight > maxHeight) {
				TextPaint paint = new TextPaint(fillPaint);
				paint.setTextSize(anchorSize);
				StaticLayout layout = FontLoader.buildStaticLayout(text, paint, maxWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacing / 100f);
				// 使用 StaticLayout 定位最后一行的行范围
				if (layout.getLineCount() > 0) {
					// The line at maxHeight is taken as the first hidden one, so the line above it
					// becomes the last shown. If the first line already overflows, the index is -1
					// and nothing is cut.
					int lineBottom = layout.getLineForVertical(maxHeight) - 1;
					if (lineBottom >= 0) {
						final int start = layout.getLineStart(lineBottom);
						int end = layout.getLineEnd(lineBottom);

						float lineWidth = layout.getLineWidth(lineBottom);
						float ellipseWidth = paint.measureText("…");

						// Drops characters from the end of that line until its measured width plus
						// the ellipsis fits the width.
						while (maxWidth < lineWidth + ellipseWidth) {
							lineWidth = paint.measureText(text.subSequence(start, --end + 1).toString());
						}
						// Only the displayed copy is cut; the stored text is kept whole, and
						// every layout below is built from this shortened text.
						text = text.subSequence(0, end) + "…";
					}
				}
			}

			// 使用测得的大小生成渲染
			fillPaint.setTextSize(anchorSize);
			colorPaint.setTextSize(anchorSize);
			strokePaint.setTextSize(anchorSize);
			shadowPaint.setTextSize(anchorSize);
			spannable = new SpannableString(text);
			if (multiColorIndex >= 0) {
				FontLoader.applyRainbowColors(spannable, textAlpha * 255 / 100);
			}
			// Layouts use the chosen alignment; alignment does not change height, so measuring
			// with ALIGN_NORMAL gives the same fit.
			fillLayout = FontLoader.buildStaticLayout(spannable, fillPaint, bounds3.width(), alignment, lineSpacing  / 100f);
			borderLayout = FontLoader.buildStaticLayout(FontLoader.createBlurredSpan(text), colorPaint, bounds3.width(), alignment, lineSpacing / 100f);
			strokeLayout = FontLoader.buildStaticLayout(text, strokePaint, bounds3.width(), alignment, lineSpacing / 100f);
			shadowLayout = FontLoader.buildStaticLayout(text, shadowPaint, bounds3.width(), alignment, lineSpacing  / 100f);
		}

		public final int measureHeight(final CharSequence text, final int width, final float size) {
			// Sets the size on all four paints as a side effect, so after the loop every paint
			// holds the last size tried.
			fillPaint.setTextSize(size);
			colorPaint.setTextSize(size);
			strokePaint.setTextSize(size);
			shadowPaint.setTextSize(size);
			StaticLayout layout = FontLoader.buildStaticLayout(text, fillPaint, width, Layout.Alignment.ALIGN_NORMAL, lineSpacing/ 100f);
			return layout.getHeight();
		}

		public void draw(Canvas canvas) {
			shadowLayout.draw(canvas);
			if (borderWidth != 0) {
				strokeLayout.draw(canvas);
			}
			if (blurColorIndex >= 0) {
				borderLayout.draw(canvas);
			}
			fillLayout.draw(canvas);
		}
	}

	/** 自适应渲染器 */
	public FitRenderer fitRenderer = new FitRenderer();

	/** 曲线渲染器 */
	public class CurveRenderer {
		public Path path = new Path();
		public PathMeasure pathMeasure = new PathMeasure();
		public RectF bounds = new RectF();
		public Matrix matrix = new Matrix();

		/**
		 * Bends the text along a circular arc whose length equals the text width, sizes the box
		 * around the arc and stores the transformed path that draw() follows.
		 */
		public void updateCurve() {
			final String text = FontLoader.convertCaseFlagged(textFormat, TextSticker.this.text, true);
			fillPaint.setTextSize(baseHeight);
			colorPaint.setTextSize(baseHeight);
			strokePaint.setTextSize(baseHeight);
			shadowPaint.setTextSize(baseHeight);
			final int requiredWidth = (int) FontLoader.measureMaxWidth(fillPaint, text);
			final int[] expectSize = new int[2];
			// 根据文字所需宽度计算弧形半径与所需尺寸
			float angle = Math.abs(renderMode) / 50f;
			float radian = (float) (angle * 2 * Math.PI);
			float length = requiredWidth / radian;
			// From a half circle up, the box is a full diameter wide; the half-circle example
			// gives 200 wide and 100 + 100·sin(0) = 100 high.
			if (angle >= 0.5f) {
				expectSize[0] = (int) (2 * length);
				expectSize[1] = (int) (length + length * Math.sin((radian - Math.PI) / 2));
			} else {
				// Below a half circle, the box is the chord and the arc's rise. For renderMode 10
				// and 314 px, the radius is ≈250, the width ≈2·250·sin(36°)≈294 and the height
				// ≈250·(1-cos 36°)≈47.
				double theta = radian / 2f;
				expectSize[0] = (int) (Math.sin(theta) * length * 2);
				expectSize[1] = (int) (length - Math.cos(theta) * length);
			}
			// 留出边距后调整画布尺寸
			int padding = (int) (getDefaultPadding() + baseHeight);
			resize(expectSize[0] + padding * 2, expectSize[1] + padding * 2, padding, padding, padding, padding);

			// 添加弧形
			path.reset();
			bounds.set(padding, padding, padding + length * 2, padding + length * 2);
			// The start angle puts the arc's middle at the top of the circle, e.g. 0.2 of a circle
			// runs from 234° to 306°, and a half circle runs from 180° to 360°.
			path.addArc(bounds, 90 * (0.5f - angle) / 0.5f + 180, 360 * angle);
			// 调整方向
			matrix.setScale(1, renderMode < 0 ? -1 : 1, bounds.centerX(), bounds.centerY());
			// 移动到预留空间中央位置
			float dx = expectSize[0] / 2f - length;
			// A flipped arc now bows downward, so it is moved up by the box height minus the
			// diameter to sit inside the reserved space.
			float dy = renderMode < 0 ? expectSize[1] - 2 * length : 0;
			matrix.postTranslate(dx, dy);

			// 应用以上变换
			path.transform(matrix);

			if (background instanceof GradientDrawable) {
				float r = (float) Math.min(getWidth(), getHeight()) / 2 * bgRadius / 100;
				((GradientDrawable) background).setCornerRadius(r);
			}
		}

		/**
		 * Places each character at the point along the path matching its center's share of the
		 * total text width. For "AB" with widths 20 and 30, A sits at 10/50 = 0.2 and B at 35/50 =
		 * 0.7 of the path. Each glyph is then centered on that point and turned to the path's
		 * tangent.
		 */
		public void draw(Canvas canvas) {
			final String text = FontLoader.convertCaseFlagged(textFormat, TextSticker.this.text, true);
			final int textLength = (int) FontLoader.measureMaxWidth(fillPaint, text);
			Rect mRect = new Rect();
			fillPaint.getTextBounds(text, 0, text.length(), mRect);

			// 测量路径长度
			pathMeasure.setPath(path, false);
			final float pathLength = pathMeasure.getLength();
			// An empty or unbuilt path has no length; returning here also avoids placing glyphs at
			// 0 px.
			if (pathLength <= 0) {
				return;
			}

			final float[] pos = { 0, 0 };
			final float[] tan = { 0, 0 };

			String textSpli;
			float angle;
			char[] textSpliChar = text.toCharArray();
			float distance = 0;
			for (char aTextSpliChar : textSpliChar) {
				// 定位该字符中点
				textSpli = String.valueOf(aTextSpliChar);
				float charwid = fillPaint.measureText(textSpli);
				float pathRatio_mid = (distance + charwid / 2) / textLength;
				distance += charwid;
				pathMeasure.getPosTan(pathLength * pathRatio_mid, pos, tan);
				// 调整相对位置
				matrix.setTranslate(-charwid / 2f, 0);
				// 旋转方向调整
				angle = (float) (Math.atan2(tan[1], tan[0]) * 180.0 / Math.PI);
				matrix.postRotate(angle, 0, 0);
				// 应用以上变换
				matrix.postTranslate(pos[0], pos[1]);
				canvas.save();
				canvas.concat(matrix);
				// Same layer order as the layouts: shadow, then stroke and blur when on, then fill
				// on top.
				canvas.drawText(textSpli, 0, 0, shadowPaint);
				if (borderWidth != 0) {
					canvas.drawText(textSpli, 0, 0, strokePaint);
				}
				if (blurColorIndex >= 0) {
					canvas.drawText(textSpli, 0, 0, colorPaint);
				}
				canvas.drawText(textSpli, 0, 0, fillPaint);
				canvas.restore();
			}
		}
	}

	/** 曲线渲染器 */
	public CurveRenderer curveRenderer = new CurveRenderer();

}
