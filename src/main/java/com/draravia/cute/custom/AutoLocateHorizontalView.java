package com.draravia.cute.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向选择器: a horizontal list that shows {@link #itemCount} items across and always settles with
 * one item in the middle, the selected one. The adapter is told which items are selected
 * ({@link ItemSelectAdapter#onViewSelected}), the listener which position is.
 */
public class AutoLocateHorizontalView extends RecyclerView {

    /** Items shown across the view; each item is this fraction of the width. */
    public int itemCount = 7;
    /** The selected position, also the one the list opens at ({@link #setInitPos}). */
    public int selectPos = 0;
    public ItemSelectAdapter itemSelectAdapter;
    public OnSelectedPositionChangedListener listener;
    private boolean firstLayout = true;

    public AutoLocateHorizontalView(@NonNull Context context) {
        this(context, null);
    }

    public AutoLocateHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLocateHorizontalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipToPadding(false);
        new LinearSnapHelper().attachToRecyclerView(this);
    }

    public interface ItemSelectAdapter {
        void onViewSelected(boolean isSelect, int pos, ViewHolder viewHolder, int measuredWidth);

        View getCurrentView();
    }

    public interface OnSelectedPositionChangedListener {
        void onSelectedPositionChanged(int pos);
    }

    public void setOnSelectedPositionChangedListener(OnSelectedPositionChangedListener listener) {
        this.listener = listener;
    }

    /** The position the list opens at; call it before setAdapter. */
    public void setInitPos(int pos) {
        selectPos = pos;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(@Nullable Adapter adapter) {
        itemSelectAdapter = adapter instanceof ItemSelectAdapter ? (ItemSelectAdapter) adapter : null;
        firstLayout = true;
        super.setAdapter(adapter == null ? null : new ItemWidthAdapter(adapter));
        locateInitPos();
    }

    /** The width of one item. */
    public int getItemWidth() {
        int width = getWidth();
        if (width == 0 && getLayoutManager() != null) {
            // While measuring, only the layout manager knows the width.
            width = getLayoutManager().getWidth();
        }
        return width / Math.max(1, itemCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Room on both sides, so that the first and the last item can stand in the middle.
        int side = (w - getItemWidth()) / 2;
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        locateInitPos();
    }

    /** Once the width is known and there are items: the list opens at selectPos, in the middle. */
    private void locateInitPos() {
        Adapter<?> adapter = getAdapter();
        if (!firstLayout || getWidth() == 0 || adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        firstLayout = false;
        selectPos = Math.max(0, Math.min(selectPos, adapter.getItemCount() - 1));
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(selectPos, 0);
        }
        post(this::notifySelected);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            int pos = centerPosition();
            if (pos != NO_POSITION && pos != selectPos) {
                selectPos = pos;
                notifySelected();
            }
        }
    }

    /** The adapter position of the item under the middle of the view. */
    public int centerPosition() {
        int middle = getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLeft() <= middle && child.getRight() >= middle) {
                return getChildAdapterPosition(child);
            }
        }
        return NO_POSITION;
    }

    /** Tells the adapter which of the shown items is selected, then the listener. */
    public void notifySelected() {
        if (itemSelectAdapter != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                ViewHolder holder = getChildViewHolder(child);
                int pos = holder.getAdapterPosition();
                if (pos != NO_POSITION) {
                    itemSelectAdapter.onViewSelected(pos == selectPos, pos, holder, child.getMeasuredWidth());
                }
            }
        }
        if (listener != null) {
            listener.onSelectedPositionChanged(selectPos);
        }
    }

    /** Passes everything to the caller's adapter, giving each item its share of the width. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class ItemWidthAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;

        ItemWidthAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            });
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = inner.onCreateViewHolder(parent, viewType);
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(getItemWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = getItemWidth();
            holder.itemView.setLayoutParams(params);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            inner.onBindViewHolder(holder, position);
            if (itemSelectAdapter != null) {
                itemSelectAdapter.onViewSelected(position == selectPos, position, holder, getItemWidth());
            }
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }
    }
}
