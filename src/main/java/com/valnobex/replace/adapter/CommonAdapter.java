package com.valnobex.replace.adapter;

import android.content.Context;

import com.valnobex.adpter.mBaseAdapter;

import java.util.List;

/**
 * mBaseAdapter whose subclasses read the context as "context".
 */
public abstract class CommonAdapter<T> extends mBaseAdapter<T> {
	protected Context context;

	public CommonAdapter(Context context, List<T> list) {
		super(context, list);
		// This is the same object as mBaseAdapter.con, kept under the name subclasses use.
		this.context = context;
	}
}
