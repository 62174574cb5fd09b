/*
 * Holder for a text row with title, time and content.
 */
package com.seldevo.msd.adapter.base;

import android.view.View;
import android.widget.TextView;

import com.seldevo.msd.R;

/**
 * 文字列表项（layout_text_item）：标题、时间和内容，内容为空时隐藏
 */
public class TextItemViewHolder extends BaseViewHolder {

    /**
     * These fields have no initializers, so the values assigned in initItemView during the super
     * constructor are kept.
     */
    private TextView tvTitle, tvTime, tvContent;

    public TextItemViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initItemView(View itemView) {
        tvTitle = itemView.findViewById(R.id.tv_item_title);
        tvTime = itemView.findViewById(R.id.tv_item_time);
        tvContent = itemView.findViewById(R.id.tv_item_content);
    }

    public void show(String title, String time, String content) {
        tvTitle.setText(title);
        tvTime.setText(time);
        tvContent.setText(content);
        // Only null hides the content; an empty string leaves an empty but visible view.
        tvContent.setVisibility(content == null ? View.GONE : View.VISIBLE);
    }
}
