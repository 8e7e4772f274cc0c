/*
 * Shows a full-screen search overlay with a text input and the soft keyboard raised, a clear
 * button, a close checkbox, and a list of past searches read from shared preferences under
 * "history". Submitting with the keyboard's search action records a new word and refreshes the
 * list. It then starts SearchActivity with the word as the "searchWord" extra and closes. Tapping
 * a history row does the same without recording anything. Every dismiss, whatever causes it,
 * broadcasts ACTION_HIDED_SEARCH_BAR through BroadcastUtil.
 */
package com.valnobex.PopupWindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valnobex.Activiy.SearchActivity;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.SharedPreferencesUtil;
import com.valnobex.adpter.TextAdapter;
import com.valnobex.adpter.TextAdapter.ViewHolder;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SearchPopupWindow extends PopupWindow implements OnClickListener,
		OnEditorActionListener {
	public View view;
	public EditText searchText;
	private CheckBox cancel;
	public ListView mListView;
	public TextAdapter<String> mAdapter;
	public ArrayList<String> mList;
	private HashMap<String, Long> map;
	private Button button;
	/**
	 * SearchMode is not assigned anywhere in this class, so it keeps its default of 0. That equals
	 * SearchMode_Hostory, which makes getListData take the history branch.
	 */
	private int SearchMode;
	private int SearchMode_Hostory = 0;
	private int SearchMode_LineKage = 1;
	private String searchWord;
	private LinearLayout ll;
	private Context context;

	@SuppressLint("InflateParams")
	public SearchPopupWindow(final Context context, OnClickListener Listener) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.context = context;

		view = inflater.inflate(R.layout.popwindow_search, null);

		searchText = (EditText) view
				.findViewById(R.id.activity_search_editText);
		button = (Button) view.findViewById(R.id.activity_search_button);
		cancel = (CheckBox) view.findViewById(R.id.activity_search_CheckBox);
		mListView = (ListView) view.findViewById(R.id.light_listview_main);

		searchText.setOnEditorActionListener(this);

		// Taps on the text field go to the caller's listener, while the checkbox and the button
		// use this class's own onClick.
		searchText.setOnClickListener(Listener);

		cancel.setOnClickListener(this);

		button.setOnClickListener(this);

		LightUtil.getInstance().showSoft(context);

		// getListData must run before the adapter is created. If there is no history, mList stays
		// null and neither an adapter nor an item listener is set.
		getListData();

		if (mList != null && mList.size() > 0) {
			mAdapter = new TextAdapter<String>(context, mList);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The word is read from the row's ViewHolder tag rather than from mList by
					// position.
					ViewHolder holder = (ViewHolder) view.getTag();
					goSearchActivity(holder.Title.getText().toString());
					dismiss();
				}

			});
		}
		// 设置弹窗的View
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(view);
		this.setFocusable(true);// 不设置，就不能关掉pop window

		this.setTouchable(true);
		this.setOutsideTouchable(true);

		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0x80000000));
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.PopupAnimation);

		// 触摸弹窗区域判断
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					// Unlike the other popups, this one closes on the press itself.
					// mListView.getY() is the list's top edge in the root's frame, so a press
					// landing on the root lower than that edge dismisses the overlay.
					final float y = event.getY();
					final float listhight = mListView.getY();
					if (y > listhight) {
						dismiss();
					}
					break;
				}
				}

				return true;
			}
		});
	}

	public void getListData() {
		if (SearchMode == SearchMode_Hostory) {
			// The stored value is cast to a map from word to Long. sortMapByValue orders by those
			// Long values, and mList takes the words in the sorted map's key iteration order.
			map = (HashMap<String, Long>) SharedPreferencesUtil
					.getSharePreference(context, "history");
			if (map != null && map.size() > 0) {
				HashMap<String, Long> sortMap = (HashMap<String, Long>) LightUtil.sortMapByValue(map);
				// The existing list is reused when present, so an adapter already bound to mList
				// sees the new contents after notifyDataSetChanged.
				if (mList == null) {
					mList = new ArrayList<String>();
				} else {
					mList.clear();
				}
				for (Iterator iter = sortMap.keySet().iterator(); iter.hasNext();) {
					Object key = iter.next();
					sortMap.get(key);
					mList.add((String) key);
				}

			}
		} else if (SearchMode == SearchMode_LineKage) {

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_search_CheckBox: {
			dismiss();
			break;
		}
		case R.id.activity_search_button: {
			// The button clears the input and leaves the overlay open.
			searchText.getText().clear();
			break;
		}

		default:
			break;
		}
	}

	protected void goSearchActivity(String searchWord) {
		if (!searchWord.equals("") && searchWord != null) {
			Intent intent = new Intent(context, SearchActivity.class);
			intent.putExtra("searchWord", searchWord);
			context.startActivity(intent);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action is handled; an empty word does nothing and the overlay
		// stays open. Returning false lets the default editor-action handling run too.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			searchWord = searchText.getText().toString();
			if (searchWord != null && !(searchWord.equals(""))) {
				// 判断搜索记录中是否有相同的记录
				if (map == null || map.get(searchWord) == null) {
					// 没有重复的记录
					SharedPreferencesUtil.saveSharePreference(context,
							"history", searchWord);
				}
				// updataListView checks the map loaded before this save, so it reloads only for a
				// word that is new. It also requires a non-empty map, which keeps
				// notifyDataSetChanged off the path where no adapter was ever created.
				updataListView(context, searchWord);
				goSearchActivity(searchWord);
				dismiss();
			}
		}
		return false;
	}

	private void updataListView(Context context, String searchWord) {

		// All four conditions must hold; with no prior history, map is null or empty, so nothing
		// is reloaded.
		if (map != null && map.size() > 0 && map.get(searchWord) == null
				&& !searchWord.equals("")) {
			getListData();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void dismiss() {
		// The broadcast goes out after the window closes, on every path: item clicks, the close
		// box, presses below the list, and a submitted search.
		super.dismiss();
		BroadcastUtil.sendMyMassage(context, "ACTION_HIDED_SEARCH_BAR");
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	};

}
