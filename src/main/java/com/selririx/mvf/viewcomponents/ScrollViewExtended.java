/*
 * Extends ScrollView to page the rows of cellSequence entries as the user scrolls. Reaching the
 * bottom after a touch advances a sequence's start and reloads its content. Pulling down at the
 * top, or a scroll target at or above zero, steps back through moveUp. ScrollView's private
 * mScroller is read once through reflection and wrapped as an IScroller. onScrollChanged consumes
 * the shared fields expextedPosY, isFling and wasTouched, which touch, fling and scrollTo set.
 */
package com.selririx.mvf.viewcomponents;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.IScroller;
import android.widget.OverScroller;
import android.widget.OverScrollerImpl;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.ScrollerImpl;

import com.caldavik.jmustache.MustacheException;
import com.selririx.mvf.Event;
import com.selririx.mvf.Listener;
import com.selririx.mvf.parser.Screen;
import com.selririx.mvf.parser.View;
import com.selririx.mvf.parser.beans.view.cellSequence;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ScrollViewExtended extends ScrollView implements Event{
	private ArrayList<View> listOfSequences;
	private Activity context;
	private Screen parentScreen;
	/**
	 * Set at the end of each onTouchEvent that is not a pull-down; onScrollChanged clears it, so
	 * each bottom load needs a fresh touch event.
	 */
	private boolean wasTouched;
	/**
	 * True from fling until the next onScrollChanged; while it is set, scrollTo leaves
	 * expextedPosY at the fling's final position.
	 */
	private boolean isFling;
	private String scrollerFieldName = "mScroller";
	private IScroller scroller;
	private int touchYPos;
	/**
	 * Scroll Y where movement is expected to end; when the scroller's current Y equals it,
	 * sub-elements are redrawn, and a value of 0 or less triggers the step back.
	 */
	private int expextedPosY;

	private int scrollPosition;
	private boolean scrollToCmdCalled;
	private List<Listener> listeners = new ArrayList<Listener>();

	public ScrollViewExtended(Activity context, Screen screen,
			ArrayList<View> listOfSequences) {
		super(context);
		wasTouched = false;
		isFling = false;
		touchYPos =0;
		expextedPosY=0;
		scrollPosition=0;
		scrollToCmdCalled = false;
		
		this.context = context;
		this.parentScreen = screen;
		this.listOfSequences = listOfSequences;
		// Access the private scroller of ScrollView through reflection
		try {
			// The field is looked up on the superclass of the runtime class, which is ScrollView
			// for a direct instance; any failure aborts construction with a RuntimeException.
			Field f = super.getClass().getSuperclass()
					.getDeclaredField(scrollerFieldName); 
			f.setAccessible(true); 
			scroller = ScrollFactory.getInstance(f.get(this)); 
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		this.setFocusable(false);

		super.setVerticalScrollBarEnabled(false);
		super.setHorizontalScrollBarEnabled(false);
		
		if (context instanceof Listener) {
			addListener((Listener) context);
		}
	}

	private void moveUp(cellSequence cellSequence, android.view.View childById)
			throws MustacheException, IOException {
		// Steps back two element counts from the current start, e.g. start 40 with elementCount 20
		// gives 0, then draws the earlier records.
		cellSequence.setStartOfElementUp(cellSequence.getStartOfElement()
				- cellSequence.getElementCount() * 2);
		cellSequence.drawPreviousRecords();
		cellSequence.drawSubElements(context, parentScreen);

	}

	@Override
	public void addListener(Listener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	@Override
	public void addView(android.view.View view) {
		super.removeView(view);
		if (super.getChildCount() > 0) {
			if (super.getChildAt(0) instanceof ViewGroup) {
				((ViewGroup) super.getChildAt(0)).removeView(view);
				((ViewGroup) super.getChildAt(0)).addView(view);
			}

		} else {
			super.addView(view);
		}
	}

	@Override
	public void addView(android.view.View view, int width, int height) {
		super.removeView(view);
		if (super.getChildCount() > 0) {
			if (super.getChildAt(0) instanceof ViewGroup) {
				((ViewGroup) super.getChildAt(0)).removeView(view);
				((ViewGroup) super.getChildAt(0)).addView(view, width, height);
			}

		} else {
			super.addView(view, width, height);
		}
	}

	@Override
	public void addView(android.view.View view, ViewGroup.LayoutParams params) {
		super.removeView(view);
		if (super.getChildCount() > 0) {
			if (super.getChildAt(0) instanceof ViewGroup) {
				((ViewGroup) super.getChildAt(0)).removeView(view);
				((ViewGroup) super.getChildAt(0)).addView(view, params);
			}

		} else {
			super.addView(view, params);
		}
	}

	@Override
	public void fling(int velocityY) {
		// Set before super.fling so scrollTo calls during the fling keep the target; after
		// super.fling the scroller holds the fling's final Y.
		isFling = true;
		super.fling(velocityY);
		expextedPosY = scroller.getFinalY();
	}
	
	public int getCurrentY() {
		return scroller.getCurrY();
	}

	public int getScrollPosition() {
		return scrollPosition;
	}

	public boolean isScrollToCmdCalled() {
		return scrollToCmdCalled;
	}

	@Override
	public void notifyListeners() {
		for (Listener listener : listeners) {
			listener.handleEvent();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Queues a redraw of every sequence at the current scroll Y, which runs after this event
		// has been handled.
		handler.sendEmptyMessage(0);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchYPos = (int)ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		isFling = false;
		// A drag moves the view without scrollTo or the scroller, so its position is the target.
		if (scroller.isFinished()) {
			expextedPosY = t;
		}
		try {
			for (int i = 0; listOfSequences != null
					&& i < listOfSequences.size(); i++) {
				if (!listOfSequences.isEmpty()
						&& listOfSequences.get(i) instanceof cellSequence) {
					final cellSequence cellSequence = (cellSequence) listOfSequences
							.get(i);
					android.view.View childById = getChildAt(0);

					// Bottom reached within one pixel: content 2000 high, view 800 and scrollY
					// 1201 give 1999 <= 2001. The check only fires after a touch.
					if (childById.getMeasuredHeight() - 1 <= getScrollY()
							+ getHeight() && wasTouched) {
						scroller.forceFinished(true);
						// With the scroll stopped, the current Y becomes the target, so the
						// equality check below matches and redraws at once.
						expextedPosY = scroller.getCurrY();
						wasTouched = false;
						int newStartPosition = cellSequence.getStartOfElement()
								+ cellSequence.getElementCount();
						// Advances one page only while rows remain: start 0, count 20 and total 50
						// give 20; at start 40 the new start 60 is not below 50, so nothing loads.
						if (newStartPosition < cellSequence
								.getTotalLayoutRows()) {
							cellSequence.setStartOfElement(newStartPosition);
							// The reload runs 100 ms later on the UI thread, and any exception it
							// throws is rethrown there as a RuntimeException.
							super.postDelayed(new Runnable() {

								@Override
								public void run() {
									try {
										cellSequence.initViewContent(context,
												parentScreen);
									} catch (Exception e) {
										throw new RuntimeException(e);
									}

								}
							}, 100);
						}
					} else if (expextedPosY <= 0) {
						scrollTo(0, -1);
						moveUp(cellSequence, childById);
						cellSequence.drawSubElements(context, parentScreen);
					}						
					if (scroller.getCurrY() == expextedPosY) {
						cellSequence.drawSubElements(context, parentScreen);
					}
				}
			}

		} catch (Exception e) {			
			throw new RuntimeException(e);			
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		scroller.forceFinished(true);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (context != null) {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
		}	
		notifyListeners();

		try {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				for (int i = 0; i < listOfSequences.size(); i++) {
					if (!listOfSequences.isEmpty()
							&& listOfSequences.get(i) instanceof cellSequence) {
						cellSequence cellSequence = (cellSequence) listOfSequences
								.get(i);
						android.view.View childById = getChildAt(i);
						// A finger below its down point while at the top is a pull-down: the
						// previous page loads, is drawn from offset 0, and the method returns
						// early without setting wasTouched.
						if (event.getY() > touchYPos && getScrollY() == 0) {
							isFling = false;
							moveUp(cellSequence, childById);
							cellSequence.drawSubElements(context, parentScreen, 0);
							cellSequence.drawSubElements(context, parentScreen);
							return super.onTouchEvent(event);
						} else {
							cellSequence.drawSubElements(context, parentScreen);
						}
					}
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		wasTouched = true;
		return super.onTouchEvent(event);
	}
	

	@Override
	public void removeListener(Listener l) {
		if (l != null) {
			listeners.remove(l);
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		if(!isFling){
		this.expextedPosY = y;
		}
		super.scrollTo(x, y);
	}

	public void scrollToRow(int row) throws MustacheException, IOException {
		// Only the first entry is consulted, and only if it is a cellSequence.
		if(!listOfSequences.isEmpty()
				&& listOfSequences.get(0) instanceof cellSequence) {
			cellSequence cellSequence = (cellSequence) listOfSequences
					.get(0);	
			cellSequence.scrollToRow(row);
		}
	}

	public void setScrollPosition(int scrollPosition) {
		this.scrollPosition = scrollPosition;
	}

	public void setScrollToCmdCalled(boolean scrollToCmdCalled) {
		this.scrollToCmdCalled = scrollToCmdCalled;
	}

	/**
	 * Bound to the looper of the thread that constructs the view; each message redraws every
	 * cellSequence at the current scroll Y.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			for (int i = 0; listOfSequences != null
					&& i < listOfSequences.size(); i++) {
				if (!listOfSequences.isEmpty()
						&& listOfSequences.get(i) instanceof cellSequence) {					
					cellSequence cellSequence = (cellSequence) listOfSequences.get(i);					
					try {
						cellSequence.drawSubElements(context, parentScreen, getScrollY());
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		}

	};

	/**
	 * The context must be an Activity; with no screen and an empty list, no sequences are ever
	 * paged.
	 */
	public ScrollViewExtended(Context context) {
		this((Activity) context, null, new ArrayList<View>());
	}
	
	private static class ScrollFactory {

		public static IScroller getInstance(Object o) {
			// Above API level 8 ScrollView's scroller is an OverScroller, otherwise a Scroller;
			// each is wrapped in the matching IScroller adapter.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
				return new OverScrollerImpl((OverScroller) o);
			else
				return new ScrollerImpl((Scroller) o);

		}
	}
}
