/*
 * Drives a camera device card: it shows a preview cover, starts and stops live video through
 * CameraFrameManager, and installs the device's plugin before playing when the plugin is needed.
 * setCardItemView inflates the layout and wires the play button. It also makes sure a play context
 * exists for the device's did, then picks the first visibility state from refreshStatus and from
 * the manager's playing and started flags. startPlay checks the pin code through the render,
 * creates a VideoView if there is none and hands it to the manager, while stopPlay detaches and
 * removes it. Every callback and listener returns early once onDestroy has marked the card
 * destroyed and cleared its views.
 */
package com.xiaomi.smarthome.newui.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavio.camera.CameraNativePluginManager;
import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.core.entity.plugin.PluginRecord;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.renderer.PluginDownloadingRecord;
import com.xiaomi.smarthome.fastvideo.VideoView;
import com.xiaomi.smarthome.frame.core.CoreApi;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.library.common.widget.PieProgressBar;
import com.xiaomi.smarthome.listcamera.CameraFrameManager;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.ProfileCardItem;
import com.xiaomi.smarthome.newui.card.profile.ProfileCardType;
import com.xiaomi.smarthome.newui.widget.DeviceDownloadItemViewWrapper;

import java.util.HashMap;
import java.util.Map;

public class CameraCardItem extends ProfileCardItem {
    /**
     * Static, so all card instances share it, keyed by Device through HashMap equality; in this
     * class refreshStatus only reads it, to tell whether a plugin download for the device is
     * running.
     */
    protected static Map<Device, PluginDownloadingRecord> mPluginDownloadingRecordMap = new HashMap<>();
    private PieProgressBar mDownloadProgress;
    private ImageView mPlayView;
    private ImageView mLoadingView;
    private ImageView mCoverView;
    private Device device;
    private FrameLayout mVideoContainer;
    private VideoView mVideoView;
    private TextView mProgressText;
    /**
     * Last scroll state seen by onScrollStateChanged, starting at 0, so a stop fires only on a
     * change into state 1 and not on a repeated report of 1.
     */
    private int mScrollState;
    private boolean mIsBlocking = false;

    public CameraCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    public void setCardItemView(ViewGroup parent, int count, int position) {
        super.setCardItemView(parent, count, position);
        Device device = this.getDevice();
        FrameLayout root = (FrameLayout) this.addView(parent, R.layout.card_item_camera);
        this.mPlayView = (ImageView) root.findViewById(R.id.play_button);
        this.mCoverView = (ImageView) root.findViewById(R.id.video_view_cover);
        this.mLoadingView = (ImageView) root.findViewById(R.id.camera_loading);
        this.mDownloadProgress = (PieProgressBar) root.findViewById(R.id.download_progress);
        this.mVideoContainer = (FrameLayout) root.findViewById(R.id.video_view_container);
        TextView progressText = (TextView) root.findViewById(R.id.progress_text);
        this.mProgressText = progressText;
        PieProgressBar progressBar = this.mDownloadProgress;
        ImageView playButton = this.mPlayView;
        ImageView loadingView = this.mLoadingView;
        ImageView coverView = this.mCoverView;
        // The field must be set before refreshStatus runs below, because refreshStatus, getDid,
        // startPlay and stopPlay all read this.device rather than the local.
        this.device = device;
        // Setup runs only when the progress bar, loading, cover and progress text views were
        // found; otherwise the card stays with its inflated defaults and no click handling.
        if (progressBar != null && loadingView != null && coverView != null && progressText != null) {
            progressBar.setPercentView(progressText);
            playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (!CameraCardItem.this.hasDestroy()) {
                        // With no plugin record for the model a click does nothing. Models the
                        // native camera manager supports play at once without the plugin. Other
                        // models play only if the plugin is already downloaded, and otherwise
                        // start the install first.
                        PluginRecord record = CoreApi.getInstance().getPluginRecord(device.model);
                        if (record != null) {
                            if (CameraNativePluginManager.getInstance().isSupportedModel(record.getModel())) {
                                CameraCardItem.this.startPlay();
                            } else {
                                if (!record.isDownloaded()) {
                                    CameraCardItem.this.startDownloading(device);
                                } else {
                                    CameraCardItem.this.startPlay();
                                }

                            }
                        }
                    }
                }
            });
            // Offline devices get no play, loading or progress controls, though the cover is still
            // attached to the manager below.
            if (!device.isOnline) {
                playButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }

            // A play context is created once per did, so a card rebound for the same device finds
            // the existing context, and its playing or started state is checked below.
            if (CameraFrameManager.instance().getFrameContext(device.did) == null) {
                CameraFrameManager.instance().createPlayContext(device, false);
            }

            CameraFrameManager.instance().attachImageView(device, coverView, loadingView);
            // True means a plugin download is in progress; the download progress stays visible and
            // the cover, play and loading views are hidden. Otherwise, if the manager reports the
            // video playing or started, playback resumes into a fresh video view; if neither, the
            // card stays idle with the loading view hidden.
            boolean downloading = this.refreshStatus();
            if (!downloading) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                if (CameraFrameManager.instance().isVideoPlaying(device)) {
                    this.startPlay();
                    coverView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                } else if (CameraFrameManager.instance().isVideoStarted(device)) {
                    this.startPlay();
                    coverView.setVisibility(View.GONE);
                    playButton.setVisibility(View.GONE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            } else {
                coverView.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }

        }
    }

    public String getDid() {
        return this.device.did;
    }

    /**
     * Returns true only when a plugin record exists, is neither downloaded nor installed, and the
     * shared map holds a DOWNLOADING record for this device. The stored percent is scaled by 100,
     * so 0.42 shows as 42. Any other case, including a missing record, returns false and leaves
     * the views untouched.
     */
    boolean refreshStatus() {
        PieProgressBar progress = this.mDownloadProgress;
        TextView progressText = this.mProgressText;
        PluginRecord pr = CoreApi.getInstance().getPluginRecord(this.device.model);
        if (pr != null && !pr.isDownloaded() && !pr.isInstalled()) {
            PluginDownloadingRecord record = mPluginDownloadingRecordMap.get(this.device);
            if (record != null && record.status == PluginDownloadingRecord.Status.DOWNLOADING) {
                if (progressText != null) {
                    progressText.setVisibility(View.VISIBLE);
                }

                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                    progress.setPercent(record.percent * 100.0F);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Hides play and shows loading while the inherited download wrapper installs the plugin.
     * Success goes on to startPlay. Failure and cancel go to stopPlay, which brings the play
     * button back for an online device. Start and progress events are ignored here.
     */
    void startDownloading(final Device device) {
        if (!this.hasDestroy()) {
            ImageView loadingView = this.mLoadingView;
            ImageView playView = this.mPlayView;
            if (playView != null && loadingView != null) {
                playView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                this.mDownloadWrapper.setCallback(new DeviceDownloadItemViewWrapper.ProgressCallback() {
                    public void onSuccess() {
                        if (!CameraCardItem.this.hasDestroy()) {
                            CameraCardItem.this.startPlay();
                        }
                    }

                    public void onFailure() {
                        if (!CameraCardItem.this.hasDestroy()) {
                            CameraCardItem.this.stopPlay();
                        }
                    }

                    public void onCancel() {
                        if (!CameraCardItem.this.hasDestroy()) {
                            CameraCardItem.this.stopPlay();
                        }
                    }

                    public void onStart() {
                    }

                    public void onProgress(float progress) {
                    }

                    public void onStartAlready() {
                    }
                });
                this.mDownloadWrapper.startInstallPlugin(device);
            }
        }
    }

    /**
     * Called once the pin code has been accepted; startPlay still asks the render's checkPinCode
     * again and plays only if it now returns true.
     */
    public void onPincodePassed() {
        this.startPlay();
    }

    private void startPlay() {
        if (!this.hasDestroy()) {
            boolean pinCodeNeed = false;
            Device device = this.device;
            // The pin check runs only when isSetPinCode is non-zero and a render is present; the
            // render is assumed to be a CardRender_1_item. A false result leaves pinCodeNeed set
            // and nothing plays. With no render, playback starts without any check.
            if (device != null && device.isSetPinCode != 0) {
                if (this.render != null && !((CardRender_1_item) this.render).checkPinCode(device.did, this)) {
                    pinCodeNeed = true;
                }
            }

            if (!pinCodeNeed) {
                // One video view is created and then reused until stopPlay or a video tap removes
                // it.
                if (this.mVideoView == null) {
                    this.addVideoView();
                }

                VideoView videoView = this.mVideoView;
                ImageView loadingView = this.mLoadingView;
                ImageView playView = this.mPlayView;
                if (videoView != null && loadingView != null && playView != null) {
                    // The view is attached and mute applied before the manager starts playing, so
                    // playback begins with its output target and mute setting in place.
                    CameraFrameManager.instance().attachVideoView(this.device, videoView);
                    CameraFrameManager.instance().setMute(this.device);
                    CameraFrameManager.instance().startPlay(CommonApplication.getAppContext(), this.device, loadingView);
                    loadingView.setVisibility(View.VISIBLE);
                    playView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * The manager's stop is called even when no video view exists. The play button comes back only
     * for an online device, matching how setCardItemView hides it for offline ones.
     */
    public void stopPlay() {
        if (!this.hasDestroy()) {
            VideoView videoView = this.mVideoView;
            ImageView loadingView = this.mLoadingView;
            ImageView playView = this.mPlayView;
            if (videoView != null) {
                CameraFrameManager.instance().detachVideoView(this.device, videoView);
            }

            CameraFrameManager.instance().stopPlay(CommonApplication.getAppContext(), this.device);
            this.removeVideoView();
            if (loadingView != null && playView != null) {
                if (this.getDevice() != null && this.getDevice().isOnline) {
                    playView.setVisibility(View.VISIBLE);
                }

                loadingView.setVisibility(View.GONE);
            }

        }
    }

    void addVideoView() {
        VideoView videoView = new VideoView(CommonApplication.getAppContext());
        this.mVideoView = videoView;
        FrameLayout videoContainer = this.mVideoContainer;
        ImageView playView = this.mPlayView;
        if (videoView != null && videoContainer != null) {
            // Frame size is 274.55 by 155.85 dp, converted to pixels for the current display. A
            // tap on the video stops playback and shows the play button.
            videoView.setVideoFrameSize(DisplayUtils.dip2px(CommonApplication.getAppContext(), 274.55F), DisplayUtils.dip2px(CommonApplication.getAppContext(), 155.85F), false);
            videoView.setVideoViewListener(new VideoView.IVideoViewListener() {
                public void onVideoViewClick() {
                    if (!CameraCardItem.this.hasDestroy()) {
                        CameraCardItem.this.stopPlay();
                        if (playView != null) {
                            playView.setVisibility(View.VISIBLE);
                        }

                    }
                }
            });
            videoContainer.addView(videoView);
        }
    }

    /**
     * removeAllViews empties the whole container, not just the video view; clearing mVideoView
     * makes the next startPlay build a fresh one.
     */
    void removeVideoView() {
        if (this.mVideoContainer != null) {
            this.mVideoContainer.removeAllViews();
        }

        this.mVideoView = null;
    }

    public void onViewAttachedToWindow() {
    }

    public void onViewDetachedFromWindow() {
    }

    public void onPropChanged(String property, Object value) {
    }

    /**
     * After the destroyed flag is set, every click, download and video listener in this class
     * returns early. The view fields are nulled, so later calls skip their view updates through
     * the existing null checks.
     */
    public void onDestroy() {
        super.onDestroy();
        this.setDestroyed(true);
        this.mActivity = null;
        this.render = null;
        this.mDownloadProgress = null;
        this.mPlayView = null;
        this.mLoadingView = null;
        this.mCoverView = null;
        this.mVideoContainer = null;
        this.mVideoView = null;
        this.mProgressText = null;
    }

    public void onUpdateViewScale(View view, int relativePos, float scale) {
    }

    /**
     * Playback stops only on a change into state 1 while the manager reports the device playing or
     * started. The new state is recorded only when the play view still exists.
     */
    public void onScrollStateChanged(int scrollState) {
        if (!this.hasDestroy()) {
            ImageView playView = this.mPlayView;
            if (playView != null) {
                if (scrollState == 1 && this.mScrollState != scrollState && (CameraFrameManager.instance().isVideoPlaying(this.device) || CameraFrameManager.instance().isVideoStarted(this.device))) {
                    this.stopPlay();
                    playView.setVisibility(View.VISIBLE);
                }

                this.mScrollState = scrollState;
            }
        }
    }
}
