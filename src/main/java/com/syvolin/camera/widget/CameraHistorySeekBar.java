/*
 * Draws a scrollable time axis for recorded camera history and turns horizontal drags into seek or
 * go-live requests on an AntsCamera. mProgress is the time under the center pointer, and
 * mStartDrawTime is an hour-aligned anchor drawn at x = mMoveX. Every tick, label and event span
 * is placed from those two values plus the scale computed in init. A drag moves mMoveX live,
 * commits the offset into mProgress on release, and schedules a delayed seek that only fires if no
 * newer release or drag happened. Event spans cover the last twelve hours and are refetched every
 * three minutes while started and attached.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tutk.IOTC.EventInfo;
import com.xiaomi.smarthome.core.server.internal.util.SmartHomeLog;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.weltelor.camera.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CameraHistorySeekBar extends View {
	public interface OnProgressChangeListener {
		public void onProgressChanging(long progress);
		
		public void onSeekStarted();
	}
	
	/**
	 * One recorded span, with startTime and endTime in epoch milliseconds as the events callback
	 * fills them in.
	 */
	public static class Event implements Serializable {
		private static final long serialVersionUID = 1L;
		public long startTime;
		public long endTime;
		public String fileName;
		public String type;
		public String fileUrl;
	}
	
	private final static String TAG = "CameraHistorySeekBar";
	
	private static final int HALF_HOUR = 30 * 60 * 1000;
	private static final int LINE_COLOR = 0xFF191919;
	private static final int SMALL_SCALE_WIDTH = 2;
	
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float FONT_SIZE = 30;
	private int smallScaleCount = 5;
	private int bigScaleCount = 4;
	/**
	 * Committed axis offset; mMoveX is the live offset while a finger is down, and it falls back
	 * to this value on cancel.
	 */
	private float mOldMoveX;
	private float mMoveX;
	/**
	 * Milliseconds of time per pixel of axis, set in init.
	 */
	private double mOnePointTime;
	/**
	 * Pixels per second of time, the inverse scale of mOnePointTime.
	 */
	private float mOneSecondWidth;
	/**
	 * Time in epoch ms under the center pointer, changed only when a drag step is committed or
	 * setProgress is called.
	 */
	private long mProgress;
	/**
	 * mProgress truncated to the start of its hour; this time is drawn at x = mMoveX.
	 */
	private long mStartDrawTime;
	private OnProgressChangeListener progresslistener;
	private int totalSmallScaleCount;
	private List<Event> mEvents;
	
	private Drawable bgImage;
	private Drawable eventImage;
	private int mWidgetWidth;

	private Drawable centerProgressImage;
	private int mCenterProgressWidth;
	private static final int SMALL_SCALE_DIFF_HEIGHT = 60;

	private int mFontColor;
	/**
	 * Local clock at ACTION_DOWN; together with mlTimeSpanWithDevice it caps how far forward a
	 * drag may go.
	 */
	private long now;
	private boolean mIsViewDraging;
	private float mDownMotionX;

	public final static int V_MODE = 0;
	public final static int H_MODE = 1;
	private int mode = 0;
	private boolean isMoveable = false;
	
	private AntsCamera antsCamera;
	private CameraCommandHelper.OnGetEventsCommandResponse getEventsCallback = new CameraCommandHelper.OnGetEventsCommandResponse() {
		@Override
		public void onEvents(List<EventInfo> eventInfoList, int operationId) {
			// Batches are appended, and the list reaches setEvents only once count, the running
			// number of received events, equals operationId.
			for (EventInfo tempEvent : eventInfoList) {
				count++;
				Event event = new Event();
				event.startTime = tempEvent.sTimeDay.getTimeInMillis();
				// length is taken as seconds and converted to ms.
				event.endTime = event.startTime + tempEvent.length * 1000;
				mSeekBarEvents.add(event);
			}
			
			if (count == operationId) {
				mIsInGetEvents = false;
				setEvents(mSeekBarEvents);
			}
		}

		@Override
		public void onError(int errorCode) {
			// On failure, whatever events arrived so far are still shown.
			mIsInGetEvents = false;
			setEvents(mSeekBarEvents);
		}
	};
	/**
	 * Added to the local clock to get device time.
	 */
	private long mlTimeSpanWithDevice = 0;
	private boolean mIsInGetEvents;
	private Handler mHandler = new Handler();
	private int count = 0;
	private ArrayList<Event> mSeekBarEvents = new ArrayList<Event>();
	
	public static final int ACTION_POINTER_INDEX_MASK = 0xff00, ACTION_POINTER_INDEX_SHIFT = 8;
	public static final int ACTION_POINTER_UP = 0x6;
	private int mActivePointerId;
	private long mCurrentSeekTime;
	private boolean mGetEventsStarted;
	public CameraHistorySeekBar(Context context, int mode) {
		super(context);
		this.mode = mode;
		init();
	}

	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}
	/**
	 * Clears the pending flag before fetching, so a request whose callback never completed stops
	 * blocking the next fetch.
	 */
	private Runnable getEventRunnable = new Runnable() {
		@Override
		public void run() {
			mIsInGetEvents = false;
			getEvents();
		}
	};
    private final long INVALID_TIME_DIFF = 2592000000L;
	/**
	 * If progress lies more than INVALID_TIME_DIFF ms before device now, the axis snaps to now
	 * without seeking. Otherwise the target goes into mCurrentSeekTime and is checked one second
	 * later. A quicker second release overwrites it, so only the last target is acted on.
	 */
	private void doProgressChanged(final long progress, final long timeSpanWithDevice){
		long nowTime = new Date().getTime() + timeSpanWithDevice;
		if ((nowTime - progress) > INVALID_TIME_DIFF) {
			setProgress(nowTime);
		} else {
			mCurrentSeekTime = progress;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (antsCamera == null) {
						return;
					}
					doSeekExec(progress, timeSpanWithDevice);
				}
			}, 1000);
		}
	}
	
	/**
	 * Disables the view while the command runs. A target within 10 s of device now stops playback,
	 * goes live and returns false; older targets call seekTo and return true.
	 */
	private boolean doSeek(long progress, long timeSpanWithDevice) {
		if(progresslistener != null) {
			progresslistener.onSeekStarted();
		}
		
		setEnabled(false);
		
		long currentTime = progress;
		long nowTime = new Date().getTime() + timeSpanWithDevice;
		if(currentTime > nowTime - 10000) {
			if (antsCamera != null) {
				antsCamera.stopRecordPlay();
				antsCamera.goLive();
			}
			return false;
		} else {
			if (antsCamera != null) {
				antsCamera.seekTo(currentTime);
			}
			return true;
		}
	}
	
	/**
	 * Does nothing while a new drag is in progress. A stale target, where mCurrentSeekTime has
	 * changed, sends no command but still re-enables the view.
	 */
	private void doSeekExec(long progress, long timeSpanWithDevice){
		if(mIsViewDraging) {
			return;
		}
		
		boolean needSendCommand = false;
		if(mCurrentSeekTime == progress){
			needSendCommand = doSeek(progress, timeSpanWithDevice);
		}
		
		// After a seek the view stays disabled, ignoring touches, for 10 s; going live re-enables
		// it at once.
		if (needSendCommand) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setEnabled(true);
				}
			}, 10000);
		} else {
			setEnabled(true);
		}
	}
	
	private void drawBG(Canvas canvas) {
		bgImage.setBounds(0, 0, getWidth(), getHeight());
		bgImage.draw(canvas);
	}
	
	/**
	 * Big ticks are half an hour apart and getWidth()/bigScaleCount pixels wide. Index i counts
	 * from mStartDrawTime and may be negative for times before the anchor.
	 */
	private void drawBigScale(Canvas canvas) {
		float scaleWidth = (float) getWidth() / bigScaleCount;
		paint.setStyle(Style.FILL);
		paint.setTextSize(FONT_SIZE);
		float baseXPos = mMoveX;
		paint.setAntiAlias(true);
		// The loop runs over 3*bigScaleCount+1 indexes, starting one view width of ticks before
		// the tick at the committed offset.
		int intervalCount = (int) (-mOldMoveX / scaleWidth);
		for (int i = intervalCount - bigScaleCount; i <= intervalCount - bigScaleCount
				+ bigScaleCount * 3; i++) {
			float startX = baseXPos + scaleWidth * i;
			float endX = startX + SMALL_SCALE_WIDTH;
			float baseYPos = getBaseLine();

			if(startX < 0) {
				continue;
			}

			// x grows with i, so the first tick past the right edge ends drawing.
			if(endX > getWidth()) {
				return;
			}
			
			paint.setColor(LINE_COLOR);
			canvas.drawRect(new RectF(startX, SMALL_SCALE_DIFF_HEIGHT / 6, endX, baseYPos), paint);
			Calendar calender = new GregorianCalendar();
			// Example: anchor 10:00 with i = 3 gives the zero-padded label 11:30.
			calender.setTimeInMillis(mStartDrawTime + HALF_HOUR * i);
			int hour = calender.get(Calendar.HOUR_OF_DAY);
			int minite = calender.get(Calendar.MINUTE);
			
			String dateText = "";
			if(hour < 10) {
				dateText += "0";
			}
			dateText += hour;
			
			dateText += ":";			
			if(minite < 10) {
				dateText += "0";
			}
			dateText += minite;
			
			//时间
			paint.setColor(mFontColor);
			canvas.drawText(dateText, startX + 10, baseYPos - 10, paint);
		}
	}
	
	private void drawCenterProgress(Canvas canvas) {
		Rect progressBarBounds = new Rect(getWidth() / 2 - mCenterProgressWidth / 2, 0, getWidth() / 2 + mCenterProgressWidth / 2, getBaseLine());
		centerProgressImage.setBounds(progressBarBounds);
		centerProgressImage.draw(canvas);
	}
	
	private void drawEvent(Canvas canvas, Event event) {
		long startTime = event.startTime;
		long endTime = event.endTime;
		// Times map linearly from the anchor: at 0.15 px per second, an event 20 minutes after
		// mStartDrawTime starts 180 px right of mMoveX.
		int startX = (int) (mMoveX + 1.0f * (startTime - mStartDrawTime) / 1000 * mOneSecondWidth );
		int endX = (int) (mMoveX + 1.0f * (endTime - mStartDrawTime) / 1000 * mOneSecondWidth );
		
		// Only spans wholly off one side are skipped; partly visible ones are drawn with bounds
		// past the edge.
		if(startX < 0 && endX < 0) {
			return;
		}
		
		if(startX > getWidth() && endX > getWidth()) {
			return;
		}
		int baseYPos =getHeight();
		
		Rect progressBarBounds = new Rect(startX, 0, endX, baseYPos);
		eventImage.setBounds(progressBarBounds);
		eventImage.draw(canvas);
	}

	private void drawEvents(Canvas canvas) {
		if(mEvents == null) {
			return;
		}
		
		for(Event event : mEvents) {
			drawEvent(canvas, event);
		}
	}

	private void drawSmallScale(Canvas canvas) {
		// Uses bigScaleCount*5 small ticks per view width, which is five per half hour or one
		// every six minutes; the loop bounds work as in drawBigScale.
		float scaleWidth = (float) getWidth() / totalSmallScaleCount;
		float baseXPos = mMoveX;
		int intervalCount = (int) (-mOldMoveX / scaleWidth);
		for (int i = intervalCount - totalSmallScaleCount; i <= intervalCount - totalSmallScaleCount
				+ totalSmallScaleCount * 3; i++) {
			float startX = baseXPos + scaleWidth * i;
			float endX = startX + SMALL_SCALE_WIDTH;
			float baseYPos = getHeight() - SMALL_SCALE_DIFF_HEIGHT;

			if(startX < 0) {
				continue;
			}
				
			if(endX > getWidth())
				return;
			
			RectF scaleRect = new RectF(startX, SMALL_SCALE_DIFF_HEIGHT, endX, baseYPos);
			paint.setStyle(Style.FILL);
			paint.setColor(LINE_COLOR);
			paint.setAntiAlias(true);
			canvas.drawRect(scaleRect, paint);
		}
	}
	
	private int getBaseLine() {
		return getHeight();
	}
	
	/**
	 * The fetch window is the last 720 minutes of local time, without the device offset.
	 */
	private void getEvents() {
		if(antsCamera == null) {
			return;
		}

		// a request is already pending
		if(mIsInGetEvents) {
			return;
		}

		Calendar calender = Calendar.getInstance();
		Date now = new Date();
		calender.setTime(now);
		//半天
		calender.add(Calendar.MINUTE, -720);
		//开始结束时间
		long startTime = calender.getTimeInMillis();
		long endTime = System.currentTimeMillis();

		// The previous results and completion count are reset before the new request is sent.
		mSeekBarEvents.clear();
		count = 0;
		antsCamera.getCommandHelper().getEvents(startTime, endTime, getEventsCallback);
		mIsInGetEvents = true;
		
		// Removing first leaves one refresh of this runnable pending, three minutes out.
		mHandler.removeCallbacks(getEventRunnable);
		mHandler.postDelayed(getEventRunnable, 3 * 60000);
	}

	/**
	 * Text height from top to descent, rounded up plus 2 px, measured on a fresh Paint at
	 * FONT_SIZE.
	 */
	private int getFontHeight() {
		Paint mPaint = new Paint();
		mPaint.setTextSize(FONT_SIZE);
		FontMetrics fm = mPaint.getFontMetrics();
		return (int) (Math.ceil(fm.descent - fm.top) + 2);
	}

	private int getStringWidth(String text) {
		return (int) (paint.measureText(text));
	}

	/**
	 * The shorter screen side is taken as width. V_MODE spreads 4 half hours across it, and H_MODE
	 * spreads 7 across the longer side. Example: 1080 px in V_MODE covers 7,200,000 ms, so
	 * mOnePointTime ≈ 6666.7 ms per pixel and mOneSecondWidth = 1080/7200 = 0.15.
	 */
	private void init() {
		mCenterProgressWidth = (centerProgressImage = this.getResources().getDrawable(R.drawable.camera_pointer)).getMinimumWidth();
		bgImage = this.getResources().getDrawable(R.drawable.time_axis_bg);
		eventImage = this.getResources().getDrawable(R.drawable.camera_time_axis);
		mFontColor = 0xFF585858;
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		int temp;
		if (width > height) {
			temp = width;
			width = height;
			height = temp;
		}
		if (mode == V_MODE) {
			bigScaleCount = 4;
			mWidgetWidth = width;
		} else if (mode == H_MODE) {
			bigScaleCount = 7;
			mWidgetWidth = height;
		}
		totalSmallScaleCount = smallScaleCount * bigScaleCount;
		mOnePointTime = 1.0 * (bigScaleCount * HALF_HOUR) / mWidgetWidth;
		mOneSecondWidth = (float) (1.0 * mWidgetWidth / (bigScaleCount * HALF_HOUR / 1000));
	}

	/**
	 * Previews past the touch-start clock plus the device offset are not reported.
	 */
	private void notifyProgress(long progress){
		if(progresslistener != null){
			if(progress <= now + mlTimeSpanWithDevice){
				progresslistener.onProgressChanging(progress);
			}
		}
	}
	
	/**
	 * The pointer index comes from bits 8 to 15 of the action. If the tracked pointer lifted, the
	 * drag so far is committed and tracking moves to index 1 or 0, so the axis does not jump.
	 */
	private final void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;	
			resetCalender(mMoveX - mOldMoveX);
			mDownMotionX = ev.getX(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex);
		}
	}
	
	private void onStartViewTouch() {
		mIsViewDraging = true;
	}

	private void onStopViewTouch() {
		mIsViewDraging = false;
	}

	/**
	 * The live offset becomes the base, and mProgress moves back by detalX pixels times
	 * mOnePointTime, so a drag to the right means an earlier time.
	 */
	private void resetCalender(float detalX) {
		mOldMoveX = mMoveX;
		mProgress = (long) (mProgress - detalX * mOnePointTime);
	}

	public long getProgress() {
		return mProgress;
	}
	/**
	 * Order sets layering: background, ticks, event spans over them, then the pointer on top.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBG(canvas);
		drawSmallScale(canvas);
		drawBigScale(canvas);
		drawEvents(canvas);
		drawCenterProgress(canvas);
	}
	
	@SuppressWarnings("unused")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		
		// isMoveable turns true only after the first setEvents call. Since setEvents disables the
		// view when there are no events, touches are ignored until events exist.
		if(!isMoveable) {
			return false;
		}
		
		final int action = ev.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			final int index = ev.getPointerCount() - 1;
			mDownMotionX = ev.getX(ev.findPointerIndex(mActivePointerId = ev.getPointerId(index)));
			// Read once per gesture as the upper bound for the drag.
			now = new Date().getTime();
			onStartViewTouch();
			attemptClaimDrag();
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			if(mIsViewDraging){
				try{
					final float motionX = ev.getX(ev.findPointerIndex(mActivePointerId));
	                float diffX = motionX - mDownMotionX;

	                // Only mMoveX changes here, and the preview is derived from the committed
	                // mProgress. Example: 30 px to the right at 6666.7 ms per pixel previews 200 s
	                // earlier.
	                mMoveX = mOldMoveX + diffX;
	                invalidate();
	                onStartViewTouch();
	                attemptClaimDrag();
	                long nextProgress;
	                nextProgress = mProgress - (long) (diffX * mOnePointTime);					
					notifyProgress(nextProgress);
				}catch(Exception e){
					SmartHomeLog.e(TAG, "onTouchEvent: ", e);
				}
			}
			break;
		}

		case MotionEvent.ACTION_POINTER_DOWN: {
			final int index = ev.getPointerCount() - 1;
			// The drag so far is committed first, so the new finger's x becomes a fresh origin.
			resetCalender(mMoveX - mOldMoveX);
			mDownMotionX = ev.getX(index);
			mActivePointerId = ev.getPointerId(index);
			invalidate();
			break;
		}
		
		// Compared with the masked action, so a secondary pointer lifting lands here.
		case ACTION_POINTER_UP:
			onSecondaryPointerUp(ev);
			invalidate();
			break;
		case MotionEvent.ACTION_UP: {
            if (mIsViewDraging) {
            	onStopViewTouch();
				float motionX = ev.getX(ev.findPointerIndex(mActivePointerId));
				float diffX = motionX - mDownMotionX;
				long progress = mProgress - (long) (diffX * mOnePointTime);
                // A target past the touch-start now is clamped there through setProgress, which
                // also re-anchors the axis; otherwise the drag is committed in place.
                if (progress > (now + mlTimeSpanWithDevice) ) {
	                setProgress(now + mlTimeSpanWithDevice);
                }else {
                    resetCalender(diffX);
                }
                
                doProgressChanged(getProgress(), mlTimeSpanWithDevice);
            }
            
            invalidate();
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			if (mIsViewDraging) {
				onStopViewTouch();
				// Drops the uncommitted offset and reports the committed time again.
				mMoveX = mOldMoveX;
				notifyProgress(mProgress);
			}
			invalidate();
			break;
		}

		}

		return true;
	}

	public void setAntsCamera(AntsCamera camera) {
		this.antsCamera = camera;
	}
	/**
	 * Copies the list. Null or empty clears the spans and disables touch, and any call, even an
	 * empty one, marks the axis movable.
	 */
	public void setEvents(List<Event> events) {
		if(events == null || events.isEmpty()) {
			mEvents = null;
			this.setEnabled(false);
		} else {
			this.mEvents = new ArrayList<Event>(events);
			this.setEnabled(true);
		}
		isMoveable = true;
		this.invalidate();
	}
	
	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.progresslistener = listener;
	}
	
	/**
	 * The anchor is progress truncated to the hour, offset so that progress sits at half the
	 * visible span. Example, V_MODE at 1080 px with progress 10:20: interval = 3,600,000 -
	 * 1,200,000 = 2,400,000 ms, so mMoveX = 2400 * 0.15 = 360, and 10:20 lands at 360 + 180 = 540,
	 * the center.
	 */
	public void setProgress(final long progress) {
		Calendar newCal = new GregorianCalendar();
		newCal.setTimeInMillis(progress);
		newCal.set(Calendar.MINUTE, 0);
		newCal.set(Calendar.SECOND, 0);
		newCal.set(Calendar.MILLISECOND, 0); 
		mProgress = progress;
		mStartDrawTime = newCal.getTimeInMillis();
		int interval = (int) (bigScaleCount * HALF_HOUR / 2 - (mProgress - mStartDrawTime));
		mOldMoveX = mMoveX = (interval / 1000) * mOneSecondWidth;

		// The listener runs later on the main looper, never before setProgress returns.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() { 
			@Override
			public void run() {
				if (progresslistener != null) {
					progresslistener.onProgressChanging(progress);
				}
			}
		});
		this.invalidate();
	}
	
	/**
	 * The flag lets onAttachedToWindow restart fetching after reattachment.
	 */
	public void startGetEvents() {
		mGetEventsStarted = true;
		mHandler.post(getEventRunnable);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mGetEventsStarted) {
			mHandler.removeCallbacks(getEventRunnable);
			mHandler.post(getEventRunnable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only the periodic fetch is removed; delayed seek and re-enable posts stay queued.
		mHandler.removeCallbacks(getEventRunnable);
		super.onDetachedFromWindow();
	}
	
	public void updateTimeSpanWithDevice(long timeSpan) {
		// Non-positive values are ignored, so this method can never lower the offset to zero or
		// below.
		if (timeSpan > 0) {
			mlTimeSpanWithDevice = timeSpan;
		}
	}
}
