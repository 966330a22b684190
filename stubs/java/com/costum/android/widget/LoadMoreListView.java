package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Stand-in for the LoadMoreListView library, which no registry serves: a ListView that calls its
 * OnLoadMoreListener once when a scroll brings its last row into view, and not again until
 * onLoadMoreComplete(). A layout that leaves the first visible row where it was is no scroll.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading;
	private int lastFirstVisible;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A later setOnScrollListener replaces this listener in this stub, unlike the library,
		// which chains it.
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean scrolled = firstVisibleItem != lastFirstVisible;
		lastFirstVisible = firstVisibleItem;
		if (onLoadMoreListener != null && !loading && scrolled
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
