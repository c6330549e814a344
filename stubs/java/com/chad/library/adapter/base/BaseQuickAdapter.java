// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): written from this
// app's callers; a RecyclerView.Adapter that binds a list of T into one item layout through convert.
package com.chad.library.adapter.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows are the data list (kept by reference, as handed to setNewData), then one load-more footer
 * while load-more is on, has a listener and the list is not empty. With an empty list and an empty
 * view set, the only row is the empty view. Positions given to listeners are data indexes.
 * Load-more: binding a row within the last preLoadNumber rows asks the listener once (posted to the
 * RecyclerView); the caller then ends it with loadMoreComplete(), loadMoreEnd() or loadMoreFail()
 * (a tap on the fail footer asks again). setNewData resets load-more to its idle state.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int LOADING_VIEW = 0x00000222;
    static final int EMPTY_VIEW = 0x00000555;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private final int itemLayoutId;
    private List<T> dataList;
    private OnItemClickListener itemClick;
    OnItemChildClickListener childClick;
    private FrameLayout emptyLayout;
    private RequestLoadMoreListener loadMoreListener;
    private LoadMoreView loadMoreView;
    private boolean loadMoreEnable, nextLoadEnable = true, loading, endGone;
    private int loadStatus = LoadMoreView.STATUS_DEFAULT;
    private int preLoadNumber = 1;
    private RecyclerView attachedTo;
    private Class<?> holderClass;

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        itemLayoutId = layoutResId;
        dataList = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** Replaces the list (the same List object is kept) and shows it from the top. */
    public void setNewData(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreEnable = true;
        }
        loading = false;
        loadStatus = LoadMoreView.STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /** Appends to the list (e.g. the next page). */
    public void addData(Collection<? extends T> newData) {
        dataList.addAll(newData);
        int count = newData.size();
        if (dataList.size() == count) notifyDataSetChanged();
        else notifyItemRangeInserted(dataList.size() - count, count);
    }

    public List<T> getData() {
        return dataList;
    }

    /** The item at a data index, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClick = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClick = listener;
    }

    /** Shown as the only row while the list is empty; a later call replaces the view. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
        }
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        emptyLayout.addView(emptyView);
        if (dataList.isEmpty()) notifyDataSetChanged();
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        loadMoreListener = listener;
        nextLoadEnable = true;
        loadMoreEnable = true;
        loading = false;
        notifyDataSetChanged();
    }

    public void setEnableLoadMore(boolean enable) {
        int before = loadMoreCount();
        loadMoreEnable = enable;
        int after = loadMoreCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(dataList.size());
        } else if (before == 0 && after == 1) {
            loadStatus = LoadMoreView.STATUS_DEFAULT;
            notifyItemInserted(dataList.size());
        }
    }

    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    /** Load-more is asked for when a row within the last n rows is bound (n is at least 1). */
    public void setPreLoadNumber(int n) {
        preLoadNumber = Math.max(1, n);
    }

    /** This page has arrived; more may follow. */
    public void loadMoreComplete() {
        if (loadMoreCount() == 0) return;
        loading = false;
        nextLoadEnable = true;
        loadStatus = LoadMoreView.STATUS_DEFAULT;
        notifyItemChanged(dataList.size());
    }

    /** No more pages: the footer shows its end state. */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: gone=true removes the footer, false shows its end state. */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreCount() == 0) return;
        loading = false;
        nextLoadEnable = false;
        endGone = gone;
        if (gone) {
            notifyItemRemoved(dataList.size());
        } else {
            loadStatus = LoadMoreView.STATUS_END;
            notifyItemChanged(dataList.size());
        }
    }

    /** The page failed: the footer shows its fail state; tapping it asks again. */
    public void loadMoreFail() {
        if (loadMoreCount() == 0) return;
        loading = false;
        loadStatus = LoadMoreView.STATUS_FAIL;
        notifyItemChanged(dataList.size());
    }

    private int loadMoreCount() {
        if (loadMoreListener == null || !loadMoreEnable) return 0;
        if (!nextLoadEnable && endGone) return 0;
        return dataList.isEmpty() ? 0 : 1;
    }

    private boolean emptyShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && dataList.isEmpty();
    }

    private void autoLoadMore(int position) {
        if (loadMoreCount() == 0 || position < getItemCount() - preLoadNumber) return;
        if (loadStatus != LoadMoreView.STATUS_DEFAULT || !nextLoadEnable) return;
        loadStatus = LoadMoreView.STATUS_LOADING;
        if (!loading) {
            loading = true;
            final RequestLoadMoreListener l = loadMoreListener;
            if (attachedTo != null) {
                attachedTo.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onLoadMoreRequested();
                    }
                });
            } else {
                l.onLoadMoreRequested();
            }
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (emptyShown()) return 1;
        return dataList.size() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (emptyShown()) return EMPTY_VIEW;
        if (position >= dataList.size()) return LOADING_VIEW;
        return itemViewType(position);
    }

    /** The view type of a data row; subclasses with several layouts say which. */
    int itemViewType(int position) {
        return 0;
    }

    /** The layout of a data row's view type. */
    int itemLayout(int viewType) {
        return itemLayoutId;
    }

    boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == LOADING_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            if (emptyLayout.getParent() instanceof ViewGroup) ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            return createBaseViewHolder(emptyLayout);
        }
        if (viewType == LOADING_VIEW) {
            View footer;
            if (loadMoreView != null) {
                footer = LayoutInflater.from(parent.getContext()).inflate(loadMoreView.getLayoutId(), parent, false);
            } else {
                TextView tv = new TextView(parent.getContext());
                tv.setGravity(Gravity.CENTER);
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                tv.setPadding(pad, pad, pad, pad);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footer = tv;
            }
            final K holder = createBaseViewHolder(footer);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadStatus == LoadMoreView.STATUS_FAIL) {
                        loadStatus = LoadMoreView.STATUS_DEFAULT;
                        notifyItemChanged(dataList.size());
                    }
                }
            });
            return holder;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout(viewType), parent, false);
        K holder = createBaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        int type = holder.getItemViewType();
        if (type == EMPTY_VIEW) return;
        if (type == LOADING_VIEW) {
            if (loadMoreView != null) {
                loadMoreView.setLoadMoreStatus(loadStatus);
                loadMoreView.convert(holder);
            } else {
                ((TextView) holder.itemView).setText(loadStatus == LoadMoreView.STATUS_FAIL ? "加载失败，点击重试"
                        : loadStatus == LoadMoreView.STATUS_END ? "没有更多了" : "正在加载...");
            }
            return;
        }
        if (itemClick != null && !holder.itemView.hasOnClickListeners()) {
            final K h = holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = h.getLayoutPosition();
                    if (itemClick != null && p >= 0 && p < dataList.size()) itemClick.onItemClick(BaseQuickAdapter.this, v, p);
                }
            });
        }
        bindItem(holder, dataList.get(position), type);
    }

    void bindItem(K holder, T item, int viewType) {
        convert(holder, item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        attachedTo = recyclerView;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? grid.getSpanCount() : old.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (attachedTo == recyclerView) attachedTo = null;
    }

    /** Makes a K for the view: BaseViewHolder, or the subclass named as K by the adapter's class. */
    @SuppressWarnings("unchecked")
    private K createBaseViewHolder(View view) {
        if (holderClass == null) {
            holderClass = BaseViewHolder.class;
            for (Class<?> c = getClass(); c != null && holderClass == BaseViewHolder.class; c = c.getSuperclass()) {
                Type t = c.getGenericSuperclass();
                if (!(t instanceof ParameterizedType)) continue;
                for (Type arg : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) holderClass = (Class<?>) arg;
                }
            }
        }
        if (holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> ctor = holderClass.getDeclaredConstructor(View.class);
                ctor.setAccessible(true);
                return (K) ctor.newInstance(view);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + holderClass.getName() + "(View)", e);
            }
        }
        return (K) new BaseViewHolder(view);
    }
}
