/*
 * Rotates a view around the vertical axis from one angle to another on an accelerate-decelerate
 * curve, pivoting at the centre of the parent's bounds. initialize must run before
 * applyTransformation, because it sets the pivot and creates the Camera that each frame uses. Each
 * frame interpolates the angle, applies the camera's Y rotation and Z offset to the transformation
 * matrix, then shifts the matrix so the pivot stays in place.
 */
package com.prisario.appwall.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	private float mCenterX;
	private float mCenterY;
	private float mDepthZ;
	private Camera mCamera;
	private boolean mReverse = false;

	public Rotate3dAnimation(float fromDegrees, float toDegrees) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer division happens before the float assignment, so an odd parent width of 101
		// gives a centre of 50, not 50.5.
		mCenterX = parentWidth / 2;
		mCenterY = parentHeight / 2;
		mDepthZ = 0f;
		mCamera = new Camera();
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = mFromDegrees;
		// Linear interpolation of the angle, e.g. from 0 to 90 at interpolatedTime 0.5 gives 45
		// degrees.
		float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);
		final float centerX = mCenterX;
		final float centerY = mCenterY;
		final Camera camera = mCamera;
		final Matrix matrix = t.getMatrix();
		camera.save();
		float mViewZPoint;
		if (mReverse) {
			mViewZPoint = (mDepthZ * interpolatedTime);
		} else {
			mViewZPoint = (mDepthZ * (1.0f - interpolatedTime));
		}
		camera.translate(0.0f, 0.0f, mViewZPoint);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera matrix and back after it makes the
		// rotation turn around the centre instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
