/*
 * Base for RecyclerView adapters on UltimateViewAdapter. The library's own types stay below
 * TYPE_ITEM_START, and data rows are offset above it, so one switch routes header and load-more
 * rows to the library and data rows to subclass hooks. Binding converts the adapter position to a
 * data index by removing the header slot.
 */
package com.seldevo.msd.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * 通用列表适配器：头部和加载更多由 UltimateViewAdapter 处理，其余为数据项。
 * getItemType 收到的是适配器位置（含头部），onBindDataForItem 收到的是数据下标。
 */
public abstract class BaseAdapter<T> extends UltimateViewAdapter<BaseViewHolder> {

    /**
     * 数据项的类型从这里开始，避开 UltimateViewAdapter 的头部(1)和加载更多(2、3)
     */
    private static final int TYPE_ITEM_START = 100;

    /**
     * A reference to the caller's list, not a copy, so the owner and the adapter share its
     * contents.
     */
    protected List<T> data;

    public BaseAdapter(List<T> data) {
        this.data = data;
    }

    public abstract BaseViewHolder getViewHolder(View view);

    public abstract void onBindDataForItem(BaseViewHolder holder, int position);

    public abstract BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int type);

    public int getItemType(int position) {
        return 0;
    }

    public void clearData() {
        // Passes the shared list to the inherited clear, which acts on the owner's list too.
        clear(data);
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        // Library type 0 marks a data row; it is shifted by 100, so a getItemType result of 2
        // gives view type 102.
        return type == 0 ? TYPE_ITEM_START + getItemType(position) : type;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_ITEM_START) {
            // The offset is removed again, so type 102 reaches onCreateViewHolderItem as 2.
            return onCreateViewHolderItem(parent, viewType - TYPE_ITEM_START);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent) {
        // This single-argument creation path always builds data type 0.
        return onCreateViewHolderItem(parent, 0);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and load-more rows are skipped here.
        if (getItemViewType(position) >= TYPE_ITEM_START) {
            // With a header the first data row is adapter position 1, so adapter position 3
            // becomes data index 2.
            onBindDataForItem(holder, customHeaderView != null ? position - 1 : position);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return data.size();
    }

    @Override
    public long generateHeaderId(int position) {
        // Returns the same id, -1, for every position.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
