/*
 * Applies the Android media-effects auto-fix effect to the activity's current bitmap on a
 * GLSurfaceView, with a 0–100 seek bar mapped to a 0–1 strength. The GL thread owns all textures:
 * onSurfaceCreated uploads the bitmap into texture 0, and each frame lazily creates the effect,
 * renders it into texture 1 and draws texture 1. Done queues a read of texture 1 on the GL thread
 * and passes the bitmap to the activity on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.effect.Effect;
import android.media.effect.EffectContext;
import android.media.effect.EffectFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import opengl.GLHelper;
import opengl.TextureRenderer;

public class HDRFragment extends BaseFragment implements GLSurfaceView.Renderer, OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener
{


	private GLSurfaceView mGlView;
	/**
	 * Slot 0 holds the uploaded bitmap, and slot 1 receives the effect output.
	 */
	private int[] mTextures = new int[2];
	private EffectContext mEffectContext;
	private Effect mEffect;
	/**
	 * Written by the seek bar on the UI thread and read by initEffect on the GL thread.
	 */
	private float mScale = 0f;

	private Bitmap mCurrentBitmap; // 当前需要处理的bitmap
	private TextureRenderer mTexRenderer = new TextureRenderer();

	private CustomSeekBar mHdrSb;
	private PhotoEditorActivity mActivity;
	private TextView mHdrValueTxt;


	@Override
	public int getViewLayoutId()
	{
		return R.layout.fragment_filter_hdr;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		mActivity = (PhotoEditorActivity) context;
	}

	@Override
	public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState)
	{
		// Consumes touches so they do not reach views beneath the fragment.
		view.setOnTouchListener(this);
		mCurrentBitmap = mActivity.getCurrentBitmap();
		mGlView = view.findViewById(R.id.hdr_glsurfaceview);
		mGlView.setEGLContextClientVersion(2);
		// 8 bits per RGBA channel, a 16-bit depth buffer and no stencil.
		mGlView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		mGlView.setRenderer(this);
		mGlView.getHolder().setFormat(PixelFormat.RGBA_8888);
		// Frames are drawn only on requestRender or surface changes, not continuously.
		mGlView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		mHdrSb = view.findViewById(R.id.hdr_sb);
		mHdrSb.setOnSeekBarChangeListener(this);
		mHdrValueTxt = view.findViewById(R.id.hdr_value_txt);
		mHdrValueTxt.setText("0");
		view.findViewById(R.id.hdr_reset_tv).setOnClickListener(this);
		view.findViewById(R.id.hdr_cancel_tv).setOnClickListener(this);
		view.findViewById(R.id.hdr_done_tv).setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.hdr_cancel_tv)
		{
			onBackPressed();
		} else if (id == R.id.hdr_done_tv)
		{
			// GL calls need the surface's context, so the readback is queued onto the GL thread.
			mGlView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// Texture 1 holds the output of the last applied frame, at the bitmap's size.
					final Bitmap bitmap = getBitmap(mTextures[1], mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());

					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mActivity.onBitmapChanged(bitmap);
							onBackPressed();
						}
					});
				}
			});
		} else if (id == R.id.hdr_reset_tv)
		{
			mHdrSb.setProgress(0);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		int backgroundColor = mActivity.getResources().getColor(R.color.bg_canvas_normal);
		GLES20.glClearColor(Color.red(backgroundColor) / 255f, Color.green(backgroundColor) / 255f, Color.blue(backgroundColor) / 255f, 1.0f);
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);
		// Cleared so that the next frame's initEffect creates an effect from the context made for
		// this surface.
		mEffect = null;
		mEffectContext = EffectContext.createWithCurrentGlContext();
		mTexRenderer.init();
		loadTextures();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		if (mTexRenderer != null)
		{
			mTexRenderer.updateViewSize(width, height);
		}
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl)
	{
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		// The effect must exist before apply, and apply must fill texture 1 before it is drawn.
		initEffect();
		applyEffect();
		renderResult();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Before the first frame the effect is null, so earlier changes update neither the text
		// nor the scale.
		if (mEffect != null)
		{
			mHdrValueTxt.setText(String.valueOf(progress));
			// Maps progress to the effect's scale, e.g. 45 gives 0.45.
			mScale = progress / 100f;
			mEffect.setParameter("scale", mScale);
			mGlView.requestRender();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

	private void applyEffect()
	{
		try
		{
			if (mEffect != null)
			{
				// Reads texture 0 and writes texture 1 at the bitmap's size. A failure is only
				// printed, and the frame still draws texture 1.
				mEffect.apply(mTextures[0], mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight(), mTextures[1]);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initEffect()
	{
		if (mEffect == null)
		{
			EffectFactory effectFactory = mEffectContext.getFactory();
			mEffect = effectFactory.createEffect(EffectFactory.EFFECT_AUTOFIX);
			// Starts at the last scale set by the seek bar, 0 until it changes, matching the "0"
			// text set in onBindView.
			mEffect.setParameter("scale", mScale);
		}
	}

	private void renderResult()
	{
		mTexRenderer.renderTexture(mTextures[1]);
	}

	private void loadTextures()
	{
		// Generate textures
		GLES20.glGenTextures(2, mTextures, 0);
		// Load input bitmap
		mTexRenderer.updateTextureSize(mCurrentBitmap.getWidth(), mCurrentBitmap.getHeight());
		// Only texture 0 gets the bitmap here; texture 1 is left for the effect to fill.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextures[0]);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, mCurrentBitmap, 0);

		GLHelper.checkGlError();
	}

	/**
	 * Attaches the texture to a temporary framebuffer and reads its RGBA pixels into a new bitmap.
	 * It must run on the GL thread.
	 */
	public Bitmap getBitmap(int texture, int width, int height)
	{
		// 生成用于读取像素的帧缓冲区
		int[] frames = new int[1];
		GLES20.glGenFramebuffers(1, frames, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frames[0]);

		// 将纹理附加到帧缓冲区
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);

		// 读取像素数据
		ByteBuffer buf = ByteBuffer.allocate(width * height * 4);
		// The buffer holds 4 bytes per pixel, e.g. 1000x800 needs 3,200,000 bytes.
		GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
		// 创建Bitmap
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The RGBA byte order read from GL matches ARGB_8888's in-memory layout, so bytes copy
		// straight across.
		bitmap.copyPixelsFromBuffer(buf);
		// 清理资源
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		// The default framebuffer is bound again before deleting, so later drawing goes to the
		// surface.
		GLES20.glDeleteFramebuffers(1, frames, 0);
		return bitmap;
	}

}
