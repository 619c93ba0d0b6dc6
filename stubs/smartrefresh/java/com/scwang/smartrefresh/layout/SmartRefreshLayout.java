package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout 1.x: holds its content (the first XML child) between a header and a footer.
 * A pull down released past the header refreshes; a pull up released past the footer loads more, unless
 * load-more is off or the last load said there is no more data (a refresh clears that).
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mListener;
    private boolean mEnableLoadMore = true, mNoMoreData;
    private int mRunning; // 1 refreshing, -1 loading more
    private int mOffset;
    private float mDownY;
    private final int mTrigger, mSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrigger = (int) (60 * getResources().getDisplayMetrics().density);
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        mFooter = sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        addView(mHeader.getView());
        addView(mFooter.getView());
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // Both setters write one field, so setting a plain refresh listener after a load-more one
        // stops the load-more callbacks; SmartRefreshLayout keeps separate refresh and load-more
        // listeners.
        mListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    public void finishRefresh() {
        if (mRunning == 1) {
            mRunning = 0;
            mHeader.setState(DONE);
            setOffset(0);
        }
    }

    public void finishLoadMore() {
        finishLoadMore(0, true, null);
    }

    public void finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        finishLoadMore(delayed, success, (Boolean) noMoreData);
    }

    private void finishLoadMore(int delayed, boolean success, Boolean noMoreData) {
        postDelayed(() -> {
            if (noMoreData != null) {
                mNoMoreData = noMoreData;
            }
            if (mRunning == -1) {
                mRunning = 0;
                mFooter.setState(mNoMoreData ? NO_MORE : success ? DONE : FAILED);
                setOffset(0);
            }
        }, delayed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mRunning == 0 && mContent != null) {
            float dy = e.getY() - mDownY;
            int dir = dy > mSlop ? -1 : dy < -mSlop && mEnableLoadMore ? 1 : 0;
            return dir != 0 && !canScroll(mContent, e.getX() - mContent.getLeft(), e.getY() - mContent.getTop(), dir);
        }
        return false;
    }

    /** Whether the view under (x, y), or one of its parents up to v, can scroll further in direction dir. */
    private static boolean canScroll(View v, float x, float y, int dir) {
        if (v.canScrollVertically(dir)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            float gx = x + g.getScrollX(), gy = y + g.getScrollY();
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                if (c.getVisibility() == VISIBLE && gx >= c.getLeft() && gx < c.getRight() && gy >= c.getTop() && gy < c.getBottom()) {
                    return canScroll(c, gx - c.getLeft(), gy - c.getTop(), dir);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mRunning != 0 || mContent == null) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The pull is half the finger's travel with no upper bound; SmartRefreshLayout
                // also uses a drag rate of one half, but it damps the pull toward a maximum drag.
                int dy = (int) (e.getY() - mDownY) / 2;
                if (dy < 0 && !mEnableLoadMore) {
                    dy = 0;
                }
                setOffset(dy);
                int state = Math.abs(dy) >= mTrigger ? RELEASE : PULLING;
                if (dy > 0) {
                    mHeader.setState(state);
                } else if (dy < 0) {
                    mFooter.setState(mNoMoreData ? NO_MORE : state);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mOffset >= mTrigger) {
                    mRunning = 1;
                    mNoMoreData = false;
                    mHeader.setState(RUNNING);
                    setOffset(mTrigger);
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (-mOffset >= mTrigger && !mNoMoreData) {
                    mRunning = -1;
                    mFooter.setState(RUNNING);
                    setOffset(-mTrigger);
                    if (mListener instanceof OnRefreshLoadMoreListener) {
                        ((OnRefreshLoadMoreListener) mListener).onLoadMore(this);
                    }
                } else {
                    setOffset(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setOffset(0);
                break;
        }
        return true;
    }

    private void setOffset(int offset) {
        // Children jump straight to the new offset with no animation, whereas SmartRefreshLayout
        // animates the header or footer to its new position.
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            c.measure(w, MeasureSpec.makeMeasureSpec(c == mContent ? getMeasuredHeight() : mTrigger, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, w, h);
        }
        if (mHeader != null) {
            mHeader.getView().layout(0, -mTrigger, w, 0);
            mFooter.getView().layout(0, h, w, h + mTrigger);
        }
    }
}
