// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter (item/child clicks, load more with end/fail, empty view, footers).
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int ITEM = 0, EMPTY = 1, FOOTER = 2, LOAD_MORE = 3;
    private static final int LOAD_DEFAULT = 0, LOADING = 1, LOAD_END = 2, LOAD_FAIL = 3;

    protected Context mContext;
    private final int mLayoutResId;
    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mLoadMoreListener;
    private int mLoadState = LOAD_DEFAULT;
    private FrameLayout mEmptyLayout;
    private LinearLayout mFooterLayout;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadState = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * Refreshes every row, while the library notifies only the inserted range.
     */
    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * The recyclerView argument is ignored here; the library keeps it as the adapter's
     * RecyclerView.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mLoadMoreListener = listener;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        setLoadState(LOAD_DEFAULT);
    }

    public void loadMoreEnd() {
        setLoadState(LOAD_END);
    }

    public void loadMoreFail() {
        setLoadState(LOAD_FAIL);
    }

    private void setLoadState(int state) {
        if (loadMoreCount() == 0) return;
        mLoadState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(detach(emptyView));
        notifyDataSetChanged();
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            mFooterLayout.setOrientation(LinearLayout.VERTICAL);
            mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        }
        mFooterLayout.addView(detach(footer));
        notifyDataSetChanged();
        return mFooterLayout.getChildCount() - 1;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    void onChildClick(View view, int position) {
        if (mOnItemChildClickListener != null) mOnItemChildClickListener.onItemChildClick(this, view, position);
    }

    private boolean showEmpty() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    private int footerCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int loadMoreCount() {
        return mLoadMoreListener != null && !mData.isEmpty() ? 1 : 0;
    }

    private static View detach(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        return v;
    }

    @Override
    public int getItemCount() {
        return showEmpty() ? 1 : mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty()) return EMPTY;
        if (position < mData.size()) return ITEM;
        return position == mData.size() && footerCount() > 0 ? FOOTER : LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == EMPTY) {
            view = detach(mEmptyLayout);
        } else if (viewType == FOOTER) {
            view = detach(mFooterLayout);
        } else if (viewType == LOAD_MORE) {
            // A plain TextView stands in for the library's LoadMoreView layout, so a custom
            // load-more view cannot be set.
            TextView text = new TextView(mContext);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 30, 0, 30);
            text.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            view = text;
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        // Always builds a plain BaseViewHolder, while the library creates the adapter's K subclass
        // by reflection, so K must be BaseViewHolder itself here.
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == ITEM) {
            view.setOnClickListener(v -> {
                int position = holder.getLayoutPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION)
                    mOnItemClickListener.onItemClick(this, v, position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == ITEM) {
            convert(holder, mData.get(position));
        } else if (type == LOAD_MORE) {
            ((TextView) holder.itemView).setText(mLoadState == LOAD_END ? "没有更多了" : mLoadState == LOAD_FAIL ? "加载失败，点击重试" : "加载中…");
            // 加载失败时点这一行重试
            holder.itemView.setOnClickListener(mLoadState == LOAD_FAIL ? v -> setLoadState(LOAD_DEFAULT) : null);
            if (mLoadState == LOAD_DEFAULT) {
                // 加载更多的条目出现时请求下一页，直到 loadMoreComplete/loadMoreEnd/loadMoreFail
                mLoadState = LOADING;
                mHandler.post(() -> mLoadMoreListener.onLoadMoreRequested());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
