/*
 * Generic ListView adapter over a list of items. Subclasses build the row view, and getView simply
 * delegates to that method. Item ids are list positions.
 */
package com.seldevo.msd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 的通用适配器，子类只需提供每一项的 View
 */
public abstract class QBaseAdapter<T> extends BaseAdapter {

    /**
     * Public and mutable, so callers may also change it directly; the ListView sees changes only
     * after notifyDataSetChanged.
     */
    public List<T> datas = new ArrayList<>();
    protected LayoutInflater mInflater;

    public QBaseAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addOneData(T data) {
        // Only appends; no refresh is triggered here.
        datas.add(data);
    }

    public abstract View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAdapterViewAtPosition(position, convertView, parent);
    }
}
