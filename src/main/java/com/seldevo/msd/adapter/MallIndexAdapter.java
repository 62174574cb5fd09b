package com.seldevo.msd.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.seldevo.msd.adapter.base.BaseAdapter;
import com.seldevo.msd.adapter.base.BaseViewHolder;
import com.seldevo.msd.bean.index.bean.vo.IndexMoudleVo;

import java.util.List;

// SKELETON: replaced under its own issue
public class MallIndexAdapter extends BaseAdapter<IndexMoudleVo> {

    public MallIndexAdapter(List<IndexMoudleVo> data, DisplayMetrics outMetrics, Activity activity) {
        super(data);
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new BaseViewHolder(view) {
            @Override
            public void initItemView(View itemView) {
            }
        };
    }

    @Override
    public void onBindDataForItem(BaseViewHolder holder, int position) {
    }

    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int type) {
        return getViewHolder(new View(parent.getContext()));
    }
}
