/*
 * Runs a single video search and shows the result through the Recommend grid, skipping Recommend's
 * handler path. getDataFromNet asks for page 1 with 10 items and parses the reply in its own
 * listener. Code 200 replaces mList with the parsed list and calls initOther, while codes 502 and
 * 101 show the server message as a toast.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.widget.Toast;

import com.android.volley.Response;
import com.valnobex.Bean.GuessLikeBean;
import com.valnobex.Bean.HomeBean;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.LightUtil;

@SuppressLint("ValidFragment")
public class SearchResult extends Recommend {

	/**
	 * These are separate from Recommend's own fields, which stay null, so the parent's mode and
	 * search settings are not used.
	 */
	private String searchWord;
	private String catalogId;

	public SearchResult(String searchWord) {
		this.searchWord = searchWord;
	}

	public SearchResult(String searchWord, String catalogId) {
		this.searchWord = searchWord;
		this.catalogId = catalogId;
	}

	@Override
	protected void getDataFromNet() {
		// The page and size are fixed, so each call fetches the same first ten results.
		NetWorkHelper.getVideoList(activity, "1", "10", searchWord, catalogId, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LightUtil.log(response);
				HomeBean mBean = GsonUtil.parseJsonObject(response, HomeBean.class);
				// A reply that cannot be parsed is dropped with no message.
				if (mBean == null) return;
				int code = mBean.code;
				String message = mBean.message;

				switch (code) {
				case 200:
					GuessLikeBean mDataBean = GsonUtil.parseJsonObject(mBean.date, GuessLikeBean.class);
					// The list is replaced rather than added to, so mAdapter, if one exists, still
					// holds the old list.
					mList = mDataBean.list;
					initOther();
					break;
				case 502:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					break;
				case 101:
					Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}

		});
	}
}
