/*
 * Wraps one body view in a vertical column of header label, body and footer label, and drives
 * pull-to-refresh and load-more from touch events. onInterceptTouchEvent claims downward drags at
 * the top, onTouchEvent turns drag distance into header padding and state, and release either
 * starts a refresh or hides the header again. An upward swipe at the bottom sets loading and calls
 * the listener. While refreshing or loading, canPull blocks new gestures until finishRefresh or
 * onLoadMoreComplete is called, so callers must call them when their work ends. Nothing reacts to
 * gestures before setBodyView has run.
 */
package com.welrera.pd.MyView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的滚动容器。内容由 setBodyView 传入，上方是刷新提示，下方是加载提示。
 * 头部靠负的 top padding 隐藏，下拉时逐渐露出。
 */
public class PullScrollView extends ScrollView {

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	// 手指移动距离与头部露出距离之比
	private static final float RESISTANCE = 2f;

	private LinearLayout container;
	private TextView headerView;
	private TextView footerView;
	/**
	 * headerPadding is the top and bottom padding of both labels; headerHeight is the header's
	 * full natural height, including that padding.
	 */
	private int headerPadding;
	private int headerHeight;
	private int headerState = STATE_NORMAL;
	private boolean loading;
	/**
	 * pulling is true while the header is being dragged out; tracking records that a down event
	 * was seen, because the down may go to a child and only moves arrive here. startY is where
	 * pull distance is measured from, while downY stays at the touch-down point for the load-more
	 * check.
	 */
	private boolean pulling;
	private boolean tracking;
	private float startY;
	private float downY;
	private final int touchSlop;
	private PullRefreshListener listener;
	// 头部在状态文字后显示的说明，如上次更新时间
	private CharSequence lastUpdatedLabel = "";

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setPullRefreshListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	public void setBodyView(View body) {
		if (container == null) {
			// Must be set before createLabel, which reads it for the labels' padding.
			headerPadding = (int) (15 * getResources().getDisplayMetrics().density);
			headerView = createLabel("下拉刷新");
			footerView = createLabel("上拉加载更多");
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			container.addView(headerView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(footerView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// A ScrollView may hold only one child, so anything from the layout file is removed
			// first.
			removeAllViews();
			addView(container, new ScrollView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Measured unconstrained after the labels got their padding, so headerHeight equals
			// the text height plus twice headerPadding.
			headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = headerView.getMeasuredHeight();
			setHeaderPull(0);
		} else {
			// 头部和尾部之间只放一个内容
			container.removeViewAt(1);
		}
		// Index 1 places the body between the header at 0 and the footer; on later calls the old
		// body has just been removed from that slot.
		container.addView(body, 1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/** 结束刷新状态，收起头部 */
	public void finishRefresh() {
		// The state must be cleared before resetPosition, which leaves the header text alone while
		// the state is still refreshing.
		headerState = STATE_NORMAL;
		resetPosition();
	}

	/** 结束加载更多状态 */
	public void onLoadMoreComplete() {
		loading = false;
		if (footerView != null) {
			footerView.setText("上拉加载更多");
		}
	}

	/** 设置头部在状态文字后显示的说明 */
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdatedLabel = label;
	}

	/** 头部回到隐藏位置 */
	public void resetPosition() {
		if (headerView == null) {
			return;
		}
		setHeaderPull(0);
		// While refreshing, the header is hidden but keeps its refreshing text.
		if (headerState != STATE_REFRESHING) {
			headerState = STATE_NORMAL;
			setHeaderText("下拉刷新");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = super.onInterceptTouchEvent(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = startY = y;
			tracking = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// 内容较短时 ScrollView 不拦截，下拉手势在这里接过来
			if (canPull() && getScrollY() == 0 && y - downY > touchSlop) {
				// Taking the event stream here sends the following moves to onTouchEvent, which
				// draws the header.
				intercept = true;
			}
			break;
		default:
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = startY = y;
			tracking = true;
			break;
		case MotionEvent.ACTION_MOVE:
			// The down event may have gone to a child, so the first move starts tracking here.
			if (!tracking) {
				downY = startY = y;
				tracking = true;
			}
			if (!canPull()) {
				break;
			}
			if (getScrollY() > 0 && !pulling) {
				// 还没滚到顶部，从到顶时的位置开始算下拉距离
				startY = y;
				break;
			}
			// Example: a 200 px drag gives pull 100; with headerHeight 80 that reaches the height,
			// so the state becomes READY.
			int pull = (int) ((y - startY) / RESISTANCE);
			if (pull > 0) {
				pulling = true;
				setHeaderPull(pull);
				if (pull >= headerHeight) {
					headerState = STATE_READY;
					setHeaderText("松开刷新");
				} else {
					headerState = STATE_NORMAL;
					setHeaderText("下拉刷新");
				}
				// Consuming the move keeps ScrollView from scrolling while the header is out.
				return true;
			}
			// Dragging back above the start point hides the header and lets ScrollView handle the
			// move again.
			if (pulling) {
				pulling = false;
				resetPosition();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			// Called first so ScrollView still ends its own drag or fling for this gesture.
			boolean handled = super.onTouchEvent(ev);
			if (pulling) {
				pulling = false;
				// A cancel never starts a refresh, even from READY.
				if (headerState == STATE_READY && ev.getActionMasked() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					resetPosition();
				}
				return true;
			}
			// Load more needs an up event, an upward swipe longer than the touch slop from the
			// down point, and no room left to scroll down.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && canPull()
					&& downY - y > touchSlop && !canScrollVertically(1)) {
				startLoadMore();
			}
			return handled;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean canPull() {
		// Also false until setBodyView has run, so the header and footer views are never used
		// while still null.
		return container != null && headerState != STATE_REFRESHING && !loading;
	}

	private void startRefresh() {
		headerState = STATE_REFRESHING;
		// Keeps the header fully shown for the whole refresh.
		setHeaderPull(headerHeight);
		setHeaderText("正在刷新...");
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		loading = true;
		footerView.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderText(String state) {
		headerView.setText(TextUtils.concat(state, " ", lastUpdatedLabel));
	}

	// pull 为头部露出的高度，0 时完全隐藏
	private void setHeaderPull(int pull) {
		// With headerHeight 80 and headerPadding 30, pull 0 gives top padding -50 and a height of
		// 20 + (-50) + 30 = 0, while pull 40 gives top padding -10 and a height of 40.
		headerView.setPadding(0, pull - headerHeight + headerPadding, 0, headerPadding);
	}

	private TextView createLabel(String text) {
		TextView label = new TextView(getContext());
		label.setText(text);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.GRAY);
		label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		label.setPadding(0, headerPadding, 0, headerPadding);
		return label;
	}
}
