package com.valnobex.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters: keeps the context, the caller's list (not a copy) and an inflater;
 * subclasses write getView.
 */
public abstract class mBaseAdapter<T> extends BaseAdapter {
	protected Context con;
	protected List<T> list;
	protected LayoutInflater inflater;

	public mBaseAdapter(Context con, List<T> list) {
		this.con = con;
		this.list = list;
		this.inflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		// A null list throws here, so the list must never be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are added or removed.
		return position;
	}
}
