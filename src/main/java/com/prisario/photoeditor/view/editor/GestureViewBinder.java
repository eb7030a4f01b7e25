/*
 * Attaches a touch listener to the container that moves, scales and rotates the target view by
 * setting its view transform properties. One finger drags, two fingers pinch and twist, and a
 * second tap within 250 ms restores the identity transform. The public fields hold the running
 * transform and the last finger positions. Each move event applies only the change since the
 * previous event and then stores the new positions. Translation is clamped after every drag and
 * after every scale change.
 */
package com.prisario.photoeditor.view.editor;

import android.annotation.SuppressLint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import util.GeometryUtils;

public class GestureViewBinder {

  /**
   * 默认的缩放倍率
   */
  public float scale = 1f;

  /**
   * 旋转的角度
   */
  public float rotation = 0f;

  /**
   * x轴偏移距离
   */
  public float translationX = 0f;

  /**
   * y轴偏移距离
   */
  public float translationY = 0f;

  /**
   * 手指的位置
   */
  public PointF startPoint;

  /**
   * 第二个手指的位置
   */
  public PointF secondPoint;

  /**
   * 单指触控时,是否允许拖动
   */
  public boolean pressed;

  /**
   * Each flag gates its own gesture inside the move handler. A disabled scale or rotation keeps
   * its field unchanged.
   */
  public boolean translationEnabled;
  public boolean scaleEnabled;
  public boolean rotationEnabled;

  /**
   * 最小缩放倍数
   */
  public float minScale = 0.5f;

  /**
   * 最大缩放倍数
   */
  public float maxScale = 3.0f;

  /**
   * 可双击恢复到默认状态
   */
  public boolean resetOnDoubleTap = true;

  /**
   * Time of the last ACTION_DOWN that did not trigger a reset, compared with the next down.
   */
  public long lastTapTime;

  public View target;
  public ViewGroup container;

  public static GestureViewBinder create(ViewGroup container, View target,
    boolean translationEnabled, boolean scaleEnabled, boolean rotationEnabled) {
    return new GestureViewBinder(container, target, translationEnabled, scaleEnabled,
      rotationEnabled);
  }

  /**
   * 重置状态
   */
  public final void resetState() {
    translationX = 0f;
    translationY = 0f;
    scale = 1f;
    rotation = 0f;
    target.setTranslationX(translationX);
    target.setTranslationY(translationY);
    target.setScaleX(scale);
    target.setScaleY(scale);
    target.setRotation(rotation);
  }

  public void reset() {
    resetState();
  }

  /**
   * 更新旋转
   */
  public final void applyRotation() {
    // Java's float remainder keeps the sign, so the angle stays within (-360, 360). For example,
    // 370 becomes 10 and -370 becomes -10.
    rotation %= 360;
    target.setRotation(rotation);
  }

  /**
   * Clamps the scale to [minScale, maxScale]. It then re-clamps translation, because the allowed
   * offset depends on the scale.
   */
  public final void clampAndApplyScale() {
    if (scale < minScale) {
      scale = minScale;
    }
    if (scale > maxScale) {
      scale = maxScale;
    }
    target.setScaleX(scale);
    target.setScaleY(scale);
    clampAndApplyTranslation();
  }

  /**
   * Only the magnitudes are stored; each pair holds the same value, and the lower bound is used
   * negated.
   */
  public float minTranslateX, maxTranslateX, minTranslateY, maxTranslateY;

  public final void clampAndApplyTranslation() {
    // Example: a container width of 1000, a target width of 400 and scale 2 give 500 + 400 - 200 =
    // 700, so translationX stays in [-700, 700]. Below scale 1 the limit is half the container,
    // here ±500.
    if (scale >= 1) {
      minTranslateX = maxTranslateX =
        container.getWidth() / 2f + target.getWidth() / 2f * scale - target.getWidth() / 2f;
      maxTranslateY = minTranslateY =
        container.getHeight() / 2f + target.getHeight() / 2f * scale - target.getHeight() / 2f;
    } else {
      minTranslateX = maxTranslateX = container.getWidth() / 2f;
      maxTranslateY = minTranslateY = container.getHeight() / 2f;
    }

    if (translationX < -minTranslateX) {
      translationX = -minTranslateX;
    }
    if (translationX > maxTranslateX) {
      translationX = maxTranslateX;
    }

    if (translationY < -minTranslateY) {
      translationY = -minTranslateY;
    }
    if (translationY > maxTranslateY) {
      translationY = maxTranslateY;
    }

    target.setTranslationX(translationX);
    target.setTranslationY(translationY);
  }

  public GestureViewBinder(ViewGroup container, View target, boolean translationEnabled,
    boolean scaleEnabled,
    boolean rotationEnabled) {
    this.container = container;
    this.target = target;
    this.translationEnabled = translationEnabled;
    this.scaleEnabled = scaleEnabled;
    this.rotationEnabled = rotationEnabled;
    // The target is set non-clickable; all touches are handled on the container.
    target.setClickable(false);
    startPoint = new PointF();
    secondPoint = new PointF();
    container.setOnTouchListener(new View.OnTouchListener() {
      @SuppressLint("ClickableViewAccessibility")
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        try {
          switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
              startPoint.x = event.getX(0);
              startPoint.y = event.getY(0);
              pressed = true;

              // Compared with the previous down. A reset skips the timestamp update and returns
              // false instead of consuming the down.
              if (resetOnDoubleTap && System.currentTimeMillis() - lastTapTime < 250) {
                resetState();
                return false;
              }
              lastTapTime = System.currentTimeMillis();

              break;
            case MotionEvent.ACTION_POINTER_DOWN:
              startPoint.x = event.getX(0);
              startPoint.y = event.getY(0);
              secondPoint.x = event.getX(1);
              secondPoint.y = event.getY(1);
              // Clearing pressed keeps single-finger dragging off after a pinch until the next
              // ACTION_DOWN.
              pressed = false;
              break;
            case MotionEvent.ACTION_MOVE:
              if (event.getPointerCount() == 1 && translationEnabled && pressed) {
                translationX += event.getX(0) - startPoint.x;
                translationY += event.getY(0) - startPoint.y;

                clampAndApplyTranslation();
                //记录最后的位置
                startPoint.x = event.getX(0);
                startPoint.y = event.getY(0);
              } else {
                // This covers one finger left after a pinch (pressed is false) or dragging when
                // translation is disabled. The event is consumed and nothing changes.
                if (event.getPointerCount() < 2) {
                  return true;
                }
                if (scaleEnabled) {
                  // Multiplicative, so the factor from GeometryUtils applies on top of the scale
                  // built up so far and then goes through the min/max clamp.
                  scale *= GeometryUtils.getTwoPointScale(
                    startPoint.x,
                    startPoint.y, secondPoint.x, secondPoint.y,
                    event.getX(0), event.getY(0),
                    event.getX(1), event.getY(1));
                  clampAndApplyScale();
                }

                if (rotationEnabled) {
                  // Adds the angle GeometryUtils gives between the old and new finger pairs, one
                  // increment per move event.
                  rotation += GeometryUtils.getTwoPointRotation(
                    startPoint.x, startPoint.y, secondPoint.x, secondPoint.y,
                    event.getX(0), event.getY(0),
                    event.getX(1), event.getY(1));
                  applyRotation();
                }

                //记录最后的位置
                startPoint.x = event.getX(0);
                startPoint.y = event.getY(0);
                secondPoint.x = event.getX(1);
                secondPoint.y = event.getY(1);
              }
              break;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        return true;
      }
    });
  }
}
