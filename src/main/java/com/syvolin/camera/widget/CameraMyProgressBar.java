/*
 * Manages a loading overlay inflated from camera_progress and added full size to a root view as
 * soon as it is constructed. After that only its visibility is toggled, until removeSelf detaches
 * it. Without a root view the context must be an Activity, whose window decor view becomes the
 * root.
 */
package com.syvolin.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltelor.camera.R;

public class CameraMyProgressBar {

	private ViewGroup rootView;
	private LayoutInflater mInflater;
	private TextView mCameraProgressTextView;
	private ImageView mLoadingAnimView;
	private RelativeLayout mFrameLayout;
	private Context mContext;

	/**
	 * Passes no root, so context must be an Activity.
	 */
	public CameraMyProgressBar(Context context) {
		this(context, null, R.drawable.loading_velvavio_26);
	}

	/**
	 * dismiss and hide are identical, and both keep the overlay attached.
	 */
	public void dismiss() {
		mFrameLayout.setVisibility(View.GONE);
	}

	public void hide() {
		mFrameLayout.setVisibility(View.GONE);
	}

	public boolean isShowing() {
		return mFrameLayout.getVisibility() == View.VISIBLE;
	}

	public void removeSelf() {
		if (mFrameLayout != null && rootView != null) {
			rootView.removeView(mFrameLayout);
		}
	}
	
	public CameraMyProgressBar(Context context, ViewGroup rootView, int loadingResId) {
		mContext = context;
		this.rootView = rootView;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (this.rootView == null) {
			this.rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		}
		mFrameLayout = (RelativeLayout) mInflater.inflate(R.layout.camera_progress, null);
		mLoadingAnimView = (ImageView) mFrameLayout.findViewById(R.id.loading_anim);
		mLoadingAnimView.setImageResource(loadingResId);
		mCameraProgressTextView = (TextView) mFrameLayout.findViewById(R.id.loading_progress);
		this.rootView.addView(mFrameLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setLoadingDrawable(Drawable drawable) {
		mLoadingAnimView.setImageDrawable(drawable);
	}

	public void setOnClickListener(View.OnClickListener listener) {
		mCameraProgressTextView.setOnClickListener(listener);
	}

	/**
	 * Posted to the text view's queue, so the text changes on its UI thread after this call
	 * returns.
	 */
	public void setText(final String text) {
		mCameraProgressTextView.post(new Runnable() {
			@Override
			public void run() {
				mCameraProgressTextView.setText(text);
			}
		});
	}

	/**
	 * The animation starts in a post after the visibility change, and only if the drawable is
	 * Animatable; showText and showWithText start none.
	 */
	public void show() {
		if (isShowing()) {
			return;
		}
		
		mCameraProgressTextView.setVisibility(View.VISIBLE);
		mFrameLayout.setVisibility(View.VISIBLE);
		mLoadingAnimView.post(new Runnable() {
			@Override
			public void run() {
				if (mLoadingAnimView.getDrawable() instanceof Animatable) {
					((Animatable) mLoadingAnimView.getDrawable()).start();
				}
				
			}
		});
	}

	public void showText(final String text) {
		mCameraProgressTextView.setText(text);
		mCameraProgressTextView.setVisibility(View.VISIBLE);
		mFrameLayout.setVisibility(View.VISIBLE);
	}

	public void showWithText(String text) {
		mCameraProgressTextView.setText(text);
		mCameraProgressTextView.setVisibility(View.VISIBLE);
		mFrameLayout.setVisibility(View.VISIBLE);
	}
}
