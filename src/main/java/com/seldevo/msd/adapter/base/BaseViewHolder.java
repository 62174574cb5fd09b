/*
 * Base RecyclerView holder that lets subclasses look up their child views once, when the holder is
 * created.
 */
package com.seldevo.msd.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项的 ViewHolder，创建时调用 initItemView 查找子控件
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // This runs from the super constructor, before a subclass's field initializers; a subclass
        // field with an initializer would overwrite what initItemView set.
        initItemView(itemView);
    }

    public abstract void initItemView(View itemView);
}
