/*
 * Shows a set of CameraPlayer instances as a two-column grid of cells. Each cell is half the
 * list's width and height. A player is bound to a cell's view on bind, started when the cell
 * attaches to the window, and stopped when it detaches. Focus moves and clicks write the chosen
 * position into the hosting activity's mIndex. Binding reads mIndex to give focus back to that
 * cell, and clicking pauses the visible players before asking the activity to show the clicked
 * one. Scroll callbacks track the first and last visible positions and use them to toggle the up
 * and down arrow icons. setCameras must be called before the view is created for any cells to
 * appear.
 */
package com.xiaomi.cameragroup.player;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.cameragroup.CameraDevice;
import com.xiaomi.smarthome.camera.config.DeviceModelManager;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.weltelor.camera.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class CameraListFragment extends Fragment {
    private static final String TAG = "CameraListFragment";
    private List<CameraPlayer> mCameras;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Both positions are refreshed by the scroll listener and by a click. The first visible
     * position is reused in onCreateView to scroll a recreated view back to where it was.
     */
    private int mListScrollPosition = 0;
    private int mLastScrollPosition = 0;

    private LayoutInflater mLayoutInflater;
    private ImageView iconTop;
    private ImageView iconDown;
    private OnFocusedChildListener mOnFocusedChildListener = null;
    /**
     * Every use checks for a cleared reference and a finishing activity before writing mIndex.
     */
    private WeakReference<YiCamerasPlayerActivity> mActivity = null;

    public static CameraListFragment newInstance(YiCamerasPlayerActivity activity) {
        CameraListFragment fragment = new CameraListFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    private void setActivity(YiCamerasPlayerActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Only views whose direct parent is the grid, which are the cells themselves, are reported.
     * The index comes from the layout manager's adapter position.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (mOnFocusedChildListener != null && newFocus != null && newFocus.getParent() == mRecyclerView) {
                int index = mLayoutManager.getPosition(newFocus);
                SmartHomeLog.d(TAG, "on focused camera: " + index);
                mOnFocusedChildListener.onFocusChild(index);
            }
        }
    };

    /**
     * Pauses every player in the visible range, first to last inclusive, before opening the
     * clicked one. For example, visible positions 2 to 5 pause four players.
     */
    private View.OnClickListener mCameraItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = mRecyclerView.getChildLayoutPosition(v);
            mListScrollPosition = mLayoutManager.findFirstVisibleItemPosition();
            mLastScrollPosition = mLayoutManager.findLastVisibleItemPosition();
            for (int i = mListScrollPosition; i <= mLastScrollPosition; i++) {
                CameraPlayer cameraPlayer = mCameras.get(i);
                cameraPlayer.pause();
            }
            CameraPlayer cameraPlayer = mCameras.get(position);
            ((YiCamerasPlayerActivity) getActivity()).showOneCamera(cameraPlayer, true);
            StatHelper.recordCameraActionEvent("camera_list_to_one");
            if (mActivity != null) {
                YiCamerasPlayerActivity activity = mActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    // Saving the clicked position lets onBindViewHolder request focus on that cell
                    // again when the list is rebound.
                    activity.mIndex = position;
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onCreateView. Unbinding every player with null detaches
        // them from cell views that are being destroyed.
        mRecyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusChangeListener);
        if (mCameras != null) {
            for (CameraPlayer player : mCameras) {
                player.bindView(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View view = inflater.inflate(R.layout.camera_list_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        // Two columns of half-height cells show four cameras at once, which is why the down arrow
        // starts visible only when there are more than four.
        mLayoutManager = new GridLayoutManager(container.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new CameraListAdapter());
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager.scrollToPosition(mListScrollPosition);
        mRecyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener);
        iconTop = view.findViewById(R.id.icon_top);
        iconDown = view.findViewById(R.id.icon_down);
        if (mCameras != null && mCameras.size() > 4) {
            iconDown.setVisibility(View.VISIBLE);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mListScrollPosition = mLayoutManager.findFirstVisibleItemPosition();
                mLastScrollPosition = mLayoutManager.findLastVisibleItemPosition();
                Log.e(TAG, "onScrolled: " + mListScrollPosition + "  " + mLastScrollPosition);
                // A first visible position below 2 means the top row is on screen, so the up arrow
                // is hidden.
                if (mListScrollPosition < 2) {
                    iconTop.setVisibility(View.GONE);
                } else {
                    iconTop.setVisibility(View.VISIBLE);
                }
                // With 6 cameras, a last visible position of 5 is greater than 4 and hides the
                // down arrow. A last visible position of 3 shows it.
                if (mLastScrollPosition > mCameras.size() - 2) {
                    iconDown.setVisibility(View.GONE);
                } else {
                    iconDown.setVisibility(View.VISIBLE);
                }
            }
        });
        return view;
    }

    public void setCameras(List<CameraPlayer> cameras) {
        mCameras = cameras;
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        final CameraViewImpl mCameraView;
        private CameraPlayer mPlayer;

        public CameraViewHolder(View itemView) {
            super(itemView);
            mCameraView = new CameraViewImpl(itemView, 2, null);
        }

        /**
         * Each bind points the given player at this holder's view, so a reused holder redirects
         * the new player's output into the same cell.
         */
        public void setCameraPlayer(CameraPlayer player) {
            this.mPlayer = player;
            mPlayer.bindView(mCameraView);
        }
    }

    private class CameraListAdapter extends RecyclerView.Adapter<CameraViewHolder> {
        /**
         * Counts every attach over the adapter's lifetime. The count is never decremented or
         * reset.
         */
        private int mSkipDelayCount = 0;
        @Override
        public int getItemCount() {
            return mCameras == null ? 0 : mCameras.size();
        }

        @Override
        public void onBindViewHolder(final CameraViewHolder holder, int position) {
            holder.setCameraPlayer(mCameras.get(position));
            // The position is stored as a tag on every bind so that the focus listener below reads
            // the current position of a reused view.
            holder.itemView.setTag(position);
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        int position = (int) v.getTag();
                        if (mActivity != null) {
                            YiCamerasPlayerActivity activity = mActivity.get();
                            if (activity != null && !activity.isFinishing()) {
                                activity.mIndex = position;
                            }
                        }
                    }
                }
            });
            if (mActivity != null) {
                YiCamerasPlayerActivity activity = mActivity.get();
                // Gives focus back to the cell matching the activity's saved index, for example
                // after returning from the single-camera view.
                if (activity != null && !activity.isFinishing() && position == activity.mIndex) {
                    holder.itemView.requestFocus();
                }
            }
        }

        @Override
        public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.camera_play_fragment, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                // Sizing each cell to half the parent's width and height gives the two-by-two
                // visible grid.
                params = new ViewGroup.LayoutParams(parent.getWidth() / 2, parent.getHeight() / 2);
            } else {
                params.width = parent.getWidth() / 2;
                params.height = parent.getHeight() / 2;
            }
            view.setLayoutParams(params);
            CameraViewHolder holder = new CameraViewHolder(view);
            view.setOnClickListener(mCameraItemClickListener);
            return holder;
        }

        @Override
        public void onViewAttachedToWindow(CameraViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // A player uses HIGH quality only when its device model passes isChuangmiV2, and LOW
            // quality otherwise.
            holder.mCameraView.setActive(true);
            holder.mPlayer.updateViewState();
            if (DeviceModelManager.getInstance().isChuangmiV2(holder.mPlayer.getCameraDevice().getDevice().model)) {
                holder.mPlayer.setVideoQuality(CameraDevice.VideoQuality.HIGH);
            }else {
                holder.mPlayer.setVideoQuality(CameraDevice.VideoQuality.LOW);
            }
            mSkipDelayCount++;
            Log.e(TAG, "onViewAttachedToWindow: handleMessageDelay :" + mSkipDelayCount);
            // The first four attaches start with a delay of 0 and every later attach with 1500.
            // With a count of 4 the delay is 0, and with 5 it is 1500. Because the count only
            // grows, cells attached while scrolling later always get the delay.
            holder.mPlayer.start(mSkipDelayCount<5?0:1500);
            SmartHomeLog.e("guid", " onViewAttachedToWindow ");
        }

        @Override
        public void onViewDetachedFromWindow(CameraViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            SmartHomeLog.e("guid", " onViewDetachedFromWindow ");
            // Deactivating the view and stopping the player keeps cells that are off screen from
            // playing.
            holder.mCameraView.setActive(false);
            holder.mPlayer.stop();
        }
    }

    public interface OnFocusedChildListener {
        void onFocusChild(int index);
    }

    public void setOnFocusedChildListener(OnFocusedChildListener listener) {
        mOnFocusedChildListener = listener;
        // The new listener is told about index 0 at once, so it starts on the first camera. The
        // listener must be non-null because it is called directly.
        listener.onFocusChild(0);
    }

}
