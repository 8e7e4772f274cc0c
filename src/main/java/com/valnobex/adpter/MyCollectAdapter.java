/*
 * Renders a single generic list in one of twelve row layouts, chosen by the Mode value:
 * collections, history, downloaded and downloading videos, search results, products, a
 * three-column shelf, book picks and a shopping cart. getView dispatches each row to one
 * setContentViewByModeN method, which reuses or builds a holder tagged on the row view and fills
 * it from the bean at that position. Selection state for edit mode is shared between isSelect
 * (position to checked), checkNum and isEdit. A caller turns on setIsEdit(true), toggles rows with
 * switchCurrentItem, then calls delteSelected or getSelectList, and leaves edit mode with
 * setSelectNoEdit. The download modes read DownLoadData.ControllerList by the same index as the
 * list, and several handlers delete items on the server and then broadcast refresh actions.
 */
package com.valnobex.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.duowan.mobile.netroid.toolbox.FileDownloader;
import com.valnobex.Bean.ClassBean;
import com.valnobex.Bean.ProductBean;
import com.valnobex.Bean.VideoBean;
import com.valnobex.Interface.DownLoadData;
import com.valnobex.Manage.UserManage;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.FileUtile;
import com.valnobex.Util.LightUtil;
import com.valnobex.Util.MyUtils;
import com.valnobex.Util.NetroidUtil;
import com.valnobex.Util.NetworkState;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.hundredthousandwhys.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each setContentViewByModeN casts list elements to VideoBean, ProductBean or ClassBean, so T must
 * match the bean type that the chosen mode expects.
 */
public class MyCollectAdapter<T> extends mBaseAdapter<T> {

	//选中项
	public int checkNum;//记录选中的条目数量
	/**
	 * Keys are row positions from 0 to list.size()-1 and values are checkbox states;
	 * rebuildIsSelectMap, delteSelected and the cart delete handler replace the whole map, so
	 * avoid holding on to the old instance.
	 */
	public HashMap<Integer, Boolean> isSelect;
	//编辑
	public Boolean isEdit = false;
	//全选
	public Boolean isEdited = false;

	private int Mode;
	//多种列表布局
	public static int Modef1 = -1;
	/**
	 * The numeric values of these constants are the literals tested in getView, so changing one
	 * breaks its branch there.
	 */
	public static int Mode0 = 0;
	public static int Mode1 = 1;
	public static int Mode2 = 2;
	public static int Mode3 = 3;
	public static int Mode4 = 4;
	public static int Mode_Search = 5;
	public static int Mode6 = 6;
	public static int Mode_Prouct =7;
	public static int Mode_Shelf =8;
	public static int Mode_AddBook = 9;
	public static int Mode_ShoppingCart = 10;
	
	 
	

	/**
	 * Builds the selection map unconditionally but leaves isOpenEditMode false, so getView will
	 * not rebuild the map on its own later.
	 */
	public MyCollectAdapter(Context con, List<T> list) {
		super(con, list);
		rebuildIsSelectMap(list);
	}

	public MyCollectAdapter(Context con, List<T> list, int Mode) {
		super(con, list);
		this.Mode = Mode;

		// Only these list types show checkboxes; a mode set later through setMode does not update
		// isOpenEditMode.
		if (Mode == Mode0 || Mode == Mode2	|| Mode==Mode3 || Mode == Mode4 || Mode== Mode_AddBook  || Mode== Mode_ShoppingCart) {
			isOpenEditMode = true;
		}

		if (isOpenEditMode) {
			rebuildIsSelectMap(list);
		}

	}

	/**
	 * Every position starts unchecked; checkNum is not reset here, so a caller that rebuilds the
	 * map must also handle the count.
	 */
	private void rebuildIsSelectMap(List<T> list) {
		isSelect = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelect.put(i, false);
		}
	}

	/**
	 * @return the mode
	 */
	public int getMode() {
		return Mode;
	}

	/**
	 * @param mode
	 *            the mode to set
	 */
	public void setMode(int mode) {
		Mode = mode;
	}

	/**
	 * Holds the last padded count that getCount worked out for shelf mode.
	 */
	private int fakeSize;
	@Override
	public int getCount() {
		int i =0;
		if(Mode ==Mode_Shelf){
			int yushu =  list.size()%3;
			int fan = 3-yushu;
			i = list.size()+fan;
			// The padded positions past list.size() are drawn as the "buy other books" tile and
			// blank cells in setContentViewByMode8.
			fakeSize = i;
		}else{
			i = super.getCount();
		}
		return i;
	}
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			

			// The list can be changed outside the adapter, so a size mismatch triggers a rebuild
			// to keep every get(position) on the map non-null; the rebuild clears all existing
			// checkmarks.
			if ((isOpenEditMode && isSelect != null && list != null && isSelect
					.size() != list.size())) {
				rebuildIsSelectMap(list);
			}
			
			// -1 and 0 to 6 are tested as literals here and match Modef1 and Mode0 to Mode6; an
			// unknown mode returns convertView unchanged, which is null for a new row.
			if (Mode==0) {
				convertView = setContentViewByMode0(position, convertView);
			} else if (Mode==-1) {
				convertView = setContentViewByModef1(position, convertView);
			} else if (Mode == 1) {
				convertView = setContentViewByMode1(position, convertView);
			} else if (Mode == 2) {
				convertView = setContentViewByMode2(position, convertView);
			} else if (Mode == 3) {
				convertView = setContentViewByMode3(position, convertView);
			} else if (Mode == 4) {
				convertView = setContentViewByMode4(position, convertView);
			} else if (Mode == Mode_Search) {
				convertView = setContentViewByMode5(position, convertView);
			} else if (Mode == 6) {
				convertView = setContentViewByMode6(position, convertView);
			} else if (Mode ==Mode_Prouct) {
				convertView = setContentViewByMode7(position, convertView);
			} else if (Mode ==Mode_Shelf) {
				convertView = setContentViewByMode8(position, convertView);
			}else if (Mode ==Mode_AddBook) {
				convertView = setContentViewByMode9(position, convertView);
			}else if (Mode ==Mode_ShoppingCart) {
				convertView = setContentViewByMode10(position, convertView);
			}

			return convertView;

		} catch (Exception e) {
			// Any exception while binding is logged together with the current mode, and the row
			// view becomes null.
			LightUtil.log("adpter适配异常--->MyCollectAdapter.Mode=" + Mode);
			e.printStackTrace();

		}
		return null;

	}

	 

	

	/**
	 * True for the modes listed in the three-argument constructor; it gates the size check at the
	 * top of getView.
	 */
	private boolean isOpenEditMode;

	/**
	 * History row: shows title, catalog, a trimmed time and a thumbnail, with the checkbox hidden
	 * unless editing.
	 */
	private View setContentViewByModef1(int position, View convertView) {
		ViewHolder_Hostory holder = null;
		// Bean数据
		VideoBean mBean = (VideoBean) list.get(position);

		if (convertView == null) {
			holder = new ViewHolder_Hostory();
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder_Hostory) convertView.getTag();
		}
		CheckBox mCheckBox = holder.mCheckBox;
		// When not editing, the box is set to GONE; because it is never set VISIBLE again, a
		// recycled row keeps it hidden after edit mode is switched on.
		if (isEdit) {
			mCheckBox.setChecked(isSelect.get(position));
		} else {
			mCheckBox.setVisibility(View.GONE);
		}
		holder.Title.setText(mBean.title);
		holder.mClass.setText(mBean.catalogName);

		if (Mode==-1) {
		}
		// A timestamp longer than 10 characters keeps only its first 10, so a 19-character value
		// such as "YYYY-MM-DD hh:mm:ss" shows just the date part; a null time clears the text so a
		// recycled row does not keep an old value.
		if(mBean.createdTime != null){
			String str ="";
			if(mBean.createdTime.length()>10){
				str = mBean.createdTime.substring(0,10);
			}else{
				str = mBean.createdTime;
			}
			holder.time.setText(str);
		}else{
			holder.time.setText("");
		}
		
		if (mBean.imgSrc != null) {
			VolleyUtil.setImageFromNetByLoader(holder.image, con, mBean.imgSrc);
		}

		return convertView;
	}

	/**
	 * Collection row with a checkbox that is INVISIBLE outside edit mode, so the text layout keeps
	 * its space.
	 */
	private View setContentViewByMode0(int position, View convertView) {
		ViewHolder holder = null;
		// Bean数据
		VideoBean mBean = (VideoBean) list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CheckBox mCheckBox = holder.mCheckBox;
		if (isEdit) {
			mCheckBox.setVisibility(View.VISIBLE);

			// isSelect.get returns a Boolean that is unboxed here, so the map must hold this
			// position; getView's size check ensures that in edit-enabled modes.
			mCheckBox.setChecked(isSelect.get(position));
		} else {
			mCheckBox.setVisibility(View.INVISIBLE);
		}
		holder.Title.setText(mBean.title);
		holder.mClass.setText(mBean.catalogName);

		if (Mode==-1) {
			holder.timeName.setText("观看时间：");
		}
		holder.time.setText(mBean.createdTime);

		return convertView;
	}

	/**
	 * Plain text row for video titles with a star that marks free items.
	 */
	private View setContentViewByMode1(int position, View convertView) {
		ViewHolder2 holder = null;
		// Bean数据
		VideoBean mBean = (VideoBean) list.get(position);

		if (convertView == null) {
			holder = new ViewHolder2();
			convertView = holder.v;
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder2) convertView.getTag();
		}
		// 赋值
		holder.Title.setText(mBean.title);
		//价格为0时显示星标志，大于0时隐藏
		if (mBean.price == 0) {//显示星
			holder.image_isPurchase.setVisibility(View.VISIBLE);
		} else if (mBean.price > 0) {//不显示星
			holder.image_isPurchase.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Downloaded list: title, catalog, formatted file size and thumbnail, with a checkbox shown
	 * only in edit mode.
	 */
	private View setContentViewByMode2(int position, View convertView) {//已下载列表
		ViewHolder_DownLoaded holder = null;
		// Bean数据
		VideoBean mBean = (VideoBean) list.get(position);

		if (convertView == null) {
			holder = new ViewHolder_DownLoaded();
			convertView = holder.v;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_DownLoaded) convertView.getTag();
		}


		// Rebuilds the selection map here as well, because this path also runs when the mode was
		// set after construction.
		if (isSelect.size() != list.size()) {
			rebuildIsSelectMap(list);
		}
		// 赋值

		CheckBox mCheckBox = holder.mCheckBox;
		if (isEdit) {
			mCheckBox.setVisibility(View.VISIBLE);
			mCheckBox.setChecked(isSelect.get(position));
		} else {
			mCheckBox.setVisibility(View.GONE);
          
		}

		holder.Title.setText(mBean.title);
		holder.mClass.setText(mBean.catalogName);
		holder.size.setText(FileUtile.setFileSize(mBean.fileSize));
		if (mBean.imgSrc != null) {
			VolleyUtil.setImageFromNetByLoader(holder.image, con, mBean.imgSrc);
		}

		// Refreshes isEdited after each bind so a "select all" control follows the current
		// checkNum.
		upIsSelectAll();
		return convertView;

	}

	/**
	 * Downloading row: syncs the bean's state from its download controller, then draws the
	 * progress, sizes and state icon and wires the click handler.
	 */
	private View setContentViewByMode3(int position, View convertView) {
		VideoBean mBean = (VideoBean) list.get(position);
		// ControllerList is read with the row position, so it must stay in the same order as the
		// list; status 3 is never copied into the bean here, and the copy only happens while a
		// network is available.
		if (NetworkState.isNetworkAvailable(con) && DownLoadData.ControllerList != null  && !DownLoadData.ControllerList.isEmpty()) {
			FileDownloader.DownloadController controller = DownLoadData.ControllerList .get(position);
			if(controller.getStatus() != 3){
				   mBean.downloadState =controller.getStatus();
	            }
		}
		if(DownLoadData.ControllerList != null  && !DownLoadData.ControllerList.isEmpty() && DownLoadData.ControllerList.get(position) != null){
			LightUtil.log(mBean.title + "--cntrol下载状态:"+ DownLoadData.ControllerList.get(position).getStatus());
		}
		
		
	 
		if (isSelect.size() != list.size()) {
			rebuildIsSelectMap(list);
		}

		ViewHolder_DownLoading holder = null;
		if (convertView == null) {
			holder = new ViewHolder_DownLoading();
			convertView = holder.v;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder_DownLoading) convertView.getTag();
		}

		
		// 赋值

		CheckBox mCheckBox = holder.mCheckBox;
		  ProgressBar mProgressBar = holder.mProgressBar;
		if (isEdit) {
			mCheckBox.setChecked(isSelect.get(position));
		}
		 
		
		// The click listener is replaced on each bind, so it always captures the current position
		// and bean instead of the ones the recycled row showed before.
		initListener(position, holder, mBean, mCheckBox);
		 


		// Percent is downloaded over total times 100, truncated: 512 of 2048 bytes gives 0.25*100
		// = 25; either size being 0 shows 0 so the division never runs with a zero total.
		if (mBean.downloadSize != 0 && mBean.fileSize != 0) {
			mProgressBar.setProgress((int)((float)mBean.downloadSize/(float)mBean.fileSize*100));
		}else{
			mProgressBar.setProgress(0);
		}
		long fSize = 0;
		// A file size of exactly 1 is shown as a total of 0.
		if(mBean.fileSize == 1){
			fSize = 0;
		}else{
			fSize = (long) mBean.fileSize;
		}
		
		holder.size.setText(FileUtile.setFileSize((long) mBean.downloadSize)+ "/" + FileUtile.setFileSize(fSize));
		holder.Title.setText(mBean.title);
		
		// State text and icon are set after the progress so that the edit-mode delete icon set in
		// setDownlaodState overrides the state icon.
		setDownlaodState(holder, mBean, position, mCheckBox);
				
		
		if (mBean.imgSrc != null) {
			VolleyUtil.setImageFromNetByLoader(holder.image, con, mBean.imgSrc);
		}

		upIsSelectAll();
		return convertView;
	}

	
	/**
	 * 检测下载状态
	 * 当文件未下载完且控制器状态为3时
	 * 1.如果没有网络,改变状态为暂停
	 * 2.如果有网络,当记录的用户配置状态是暂停时暂停任务
	 * ---	否则当配置状态为下载时重新开始下载
	*/ 
	private void cheeckDownLoadState(VideoBean mBean,int position) {
		// Acts only on a started, unfinished file whose controller reports status 3; without a
		// network the bean becomes state 2, which setDownlaodState shows as paused, while a saved
		// state 2 pauses the controller but leaves the bean's state as it was.
		if ( mBean.fileSize!=0 && mBean.fileSize !=mBean.downloadSize && DownLoadData.ControllerList.get(position).getStatus() ==  3) {
			if (!NetworkState.isNetworkAvailable(con)) {
				DownLoadData.ControllerList.get(position).pause();
				mBean.downloadState = 2;
			}else{
				int thisState = NetroidUtil.getInstance().getUserSetDState(mBean.videoId);
				if(thisState==2){
					DownLoadData.ControllerList.get(position).pause();
				}else if(thisState==1){
					DownLoadData.ControllerList.get(position).resume();
					mBean.downloadState = 1;
				}
			}
		}
	}

	/**
	 * Collection list of favourites: every row starts checked, and unchecking it asks for
	 * confirmation before removing the favourite on the server.
	 */
	private View setContentViewByMode4(int position, View convertView) {
		ViewHolderImageAndText holder = null;
		final VideoBean mBean = (VideoBean) list.get(position);
		if (convertView == null) {
			holder = new ViewHolderImageAndText(2);
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolderImageAndText) convertView.getTag();
		}

		// 赋值
		holder.Title.setText(mBean.title);
		holder.tip2.setText(mBean.createdTime);

		if (holder.image != null && mBean.imgSrc != null) {
			VolleyUtil.setImageFromNetByLoader(holder.image, con, mBean.imgSrc);
		}

		// Every row in this list counts as collected, so the box is always checked at bind time;
		// this happens before the new listeners are attached, and a true value does nothing in the
		// old change listener anyway.
		mBean.isCollect =1;//收藏即1
		
		if (mBean.isCollect == 1) {
			holder.checkBox.setChecked(true);
		}
		final CheckBox mCheckBox = holder.checkBox;
		 
		/**
		 *	点击checkbox时若无网络，提示取消收藏失败并恢复原状态
		 */
		mCheckBox.setOnClickListener(new View.OnClickListener() {
			// Captured when the listener is created, right after the box was checked, so a failed
			// tap without a network restores the checked state.
			boolean isc = mCheckBox.isChecked();

			@Override
			public void onClick(View arg0) {

				if (!NetworkState.isNetworkAvailable(con)) {
					LightUtil.toastNomal(con, "取消收藏失败,请检查网络连接!");
					/**
					 * 失败时状态恢复
					 */
					mCheckBox.setChecked(isc);

				}

			}
		});

		/**
		 * CheckBox显示两种状态：收藏和取消收藏 判断checkbox是否处于选中状态，如果不是，询问用户是否取消收藏。
		 */
		mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Only unchecking prompts; the setChecked(true) calls in the dialog fire this
				// listener again with true and do nothing, which keeps them from looping.
				if (!arg1) {
					String tip = "确定要取消收藏吗?";
					if  (mBean != null) {
						if(!mBean.title.equals("")){
						tip = "确定要取消收藏:"+mBean.title+"吗?";
					}
					}
					LightUtil.getInstance().getDoubleButtonAlertDialog(con,
							tip , "确定",
							"取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										// The box is checked again before the request because the
										// row is only removed after the server confirms.
										mCheckBox.setChecked(true);
										int[] videoIdList = {mBean.videoId};
										NetWorkHelper.deleteCollect(con, UserManage.userId, videoIdList, new Response.Listener<String>() {
										    @Override
										    public void onResponse(String response) {
										    	LightUtil.toastNomal(con, "取消收藏"+mBean.title+"成功!");
												// delteSelected deletes only while isEdit is true,
												// so the flag is raised around the call and then
												// cleared; lastIndexOf finds the bean's current
												// index even if rows moved after binding.
												isEdit = true;
												delteSelectSingle(list.lastIndexOf(mBean),mCheckBox);
												isEdit =false;
												
												BroadcastUtil.sendMyMassage(con, "ACTION_REFRESH_MY_COLLECT");
										    }
										});
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										/**
										 * 未取消收藏，恢复选中
										 */
										if (mCheckBox != null) {
											mCheckBox.setChecked(true);
										}

										break;

									default:
										break;
									}

								}
							});

				}

			}
		});

		return convertView;
	}
 

 
	/**
	 * Search result row with catalog name, a star for free items and an image loaded through
	 * MyUtils.
	 */
	private View setContentViewByMode5(int position, View convertView) {
		ViewHolderImageAndText holder = null;
		// Bean数据
		final VideoBean mBean = (VideoBean) list.get(position);
		if (convertView == null) {
			holder = new ViewHolderImageAndText(1);
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolderImageAndText) convertView.getTag();
		}
		// 赋值
		holder.Title.setText(mBean.title);
		holder.tip2.setText(mBean.catalogName);

		if (mBean.price == 0) {//显示星
			holder.image_isPurchase.setVisibility(View.VISIBLE);
		} else if (mBean.price>0) {//不显示星
			holder.image_isPurchase.setVisibility(View.GONE);
		}

		if (holder.image != null && mBean.imgSrc != null) {
			// The context is cast to Activity, so this mode needs an adapter built with an
			// Activity context.
			MyUtils.loadImageBySrc(holder.image, mBean.imgSrc, (Activity) con);
		}
		return convertView;

	}

	/**
	 * Same holder layout as search mode, but the star is always shown and the image comes from the
	 * Volley loader.
	 */
	private View setContentViewByMode6(int position, View convertView) {

		ViewHolderImageAndText holder = null;
		// Bean数据
		VideoBean mBean = (VideoBean) list.get(position);
		if (convertView == null) {
			holder = new ViewHolderImageAndText(1);
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolderImageAndText) convertView.getTag();
		}
		// 赋值
		holder.Title.setText(mBean.title);
		holder.tip2.setText(mBean.catalogName);
		
		holder.image_isPurchase.setVisibility(View.VISIBLE);
		if (holder.image != null && mBean.imgSrc != null) {
			VolleyUtil.setImageFromNetByLoader(holder.image, con, mBean.imgSrc);
		}
		return convertView;

	}
	
	
	
	/**
	 * Product row showing the title, active type, remark and icon image from a ProductBean.
	 */
	private View setContentViewByMode7(int position, View convertView) {
		ViewHolder_Product holder = null;

		// Bean数据
		ProductBean mBean = (ProductBean) list.get(position);

		if (convertView == null) {
			holder = new ViewHolder_Product();
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder_Product) convertView.getTag();
		}

		// 赋值
		holder.Title.setText(mBean.title);
		holder.category.setText(mBean.activeType);
		holder.introduce.setText(mBean.remark);
		if (mBean.imgiconSrc != null) {
			VolleyUtil.setImageFromNetByLoader(holder.image, con,mBean.imgiconSrc);
		}
		return convertView;
	}
	
	
	/**
	 * Shelf cell for the padded grid: real positions show a book, position list.size() shows the
	 * add tile, and later positions are blank.
	 */
	private View setContentViewByMode8(int position, View convertView) {
		ViewHolder_Shelf holder = null;
		if (convertView == null) {
			holder = new ViewHolder_Shelf();
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder_Shelf) convertView.getTag();
		}

		// Only positions below list.size() can index the list; the padded ones from getCount never
		// reach list.get.
		if (position < list.size()) {
			// Bean数据
			ClassBean mBean = (ClassBean) list.get(position);

			// 赋值
			holder.Title.setText(mBean.catalogName);

			holder.image.setImageResource(R.drawable.pic_03);

			// Padding, scale and alpha are reset because a recycled cell may have been the padded
			// add tile or a transparent blank.
			holder.image.setPadding(0, 0, 0, 0);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

			holder.image.setAlpha(255);

		} else if (position == list.size()) {
			holder.Title.setText("购买其他图书");
			holder.image.setImageResource(R.drawable.plus2x_03);
			//设置背景转正方行
			holder.image.setPadding(10, 10, 10, 10);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.image.setBackgroundColor(con.getResources().getColor(R.color.base_title));
			holder.image.setAlpha(255);
		} else {
			holder.Title.setText("");
			holder.image.setBackgroundColor(con.getResources().getColor(
					R.color.white));
			// Alpha 0 hides the image of filler cells so the last row looks empty but still keeps
			// its grid spacing.
			holder.image.setAlpha(0);
			holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		return convertView;

	}
	
	
	
	
	
	
	/**
	 * Book row with an optional selection checkbox, catalog name and cover image from imagePath.
	 */
	private View setContentViewByMode9(int position, View convertView) {//购买更多图书
		ViewHolderImageAndText2 holder = null;
		// Bean数据
		final ClassBean mBean = (ClassBean) list.get(position);
		if (convertView == null) {
			holder = new ViewHolderImageAndText2();
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolderImageAndText2) convertView.getTag();
		}
		
		
		CheckBox mCheckBox = holder.mCheckBox;
		if (isEdit) {
			mCheckBox.setVisibility(View.VISIBLE);
			mCheckBox.setChecked(isSelect.get(position));
		}else{
			mCheckBox.setVisibility(View.GONE);
		}
		
		
		
		// 赋值
		holder.Title.setText(mBean.catalogName);
		 

		VolleyUtil.setImageFromNetByLoader(holder.image, con,mBean.imagePath);
		holder.image.setPadding(0, 0, 0, 0);
		holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.image.setAlpha(255);

		return convertView;

		 
	}
	
	/**
	 * 
	 * 购物车列表
	 * */
	private View setContentViewByMode10(int position, View convertView) {
		ViewHolder_ShoppingCart holder = null;
		// Bean数据
		final ClassBean mBean = (ClassBean) list.get(position);
		if (convertView == null) {
			holder = new ViewHolder_ShoppingCart();
			convertView = holder.v;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder_ShoppingCart) convertView.getTag();
		}
		
		
		CheckBox mCheckBox = holder.mCheckBox;
		if (isEdit) {
			mCheckBox.setVisibility(View.VISIBLE);
			mCheckBox.setChecked(isSelect.get(position));
		}else{
			mCheckBox.setVisibility(View.GONE);
		}
		
		
		// 赋值
		holder.Title.setText(mBean.title);
		 
		VolleyUtil.setImageFromNetByLoader(holder.image, con,mBean.imagePath);
		holder.priceValue.setText("¥"+mBean.price);
		//点击删除按钮删除
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//通过catalogId删除该数据
				//调用接口
				int[] videoIds ={Integer.parseInt(mBean.catalogId)};
				NetWorkHelper.DeleteCartcar(con, UserManage.userId, videoIds, new Response.Listener<String>() {
				    @Override
				    public void onResponse(String response) {
				    	// The index is looked up again when the response arrives because earlier
				    	// deletions may have shifted the bean's position since the row was bound.
				    	int index = list.lastIndexOf(mBean);
						if (index >= 0) {
							if (isSelect.get(index) != null && isSelect.get(index)) {
								checkNum--;
							}
							list.remove(index);
							// Keys after the removed index shift down by one so each checkmark
							// stays with its item: removing index 1 of 4 maps new 0 to old 0, new
							// 1 to old 2 and new 2 to old 3.
							HashMap<Integer, Boolean> shifted = new HashMap<Integer, Boolean>();
							for (int i = 0; i < list.size(); i++) {
								Boolean b = isSelect.get(i < index ? i : i + 1);
								shifted.put(i, b != null && b);
							}
							isSelect = shifted;
							// An empty cart sends the same action that delteSelected sends after
							// all tasks are deleted.
							if (list.isEmpty()) {
								BroadcastUtil.sendMyMassage(con,"ACTION_HAVED_DELETED_TASK");
							}
						}
						notifyDataSetChanged();
						
						// The cached cart count drops by the number of ids sent, which is always 1
						// here, even if the bean was no longer in the list.
						UserManage.cartcarCount -=videoIds.length;
						
						BroadcastUtil.sendMyMassage(con, "ACTION_SHOPPING_CART_CHANGED");
				    }
				});
				
				
				
			}
		});
		
		return convertView;

		 
	}

	/**
	 * 下载中列表状态刷新
	 * */
	private void setDownlaodState(ViewHolder_DownLoading holder,
			VideoBean mBean, int position, CheckBox mCheckBox) {
			// Made visible first because state 3 hides the button and a recycled row would
			// otherwise stay hidden.
			holder.image_state.setVisibility(View.VISIBLE);
			
			int State = 2;
			LightUtil.log(mBean.title +  "--Bean下载状态:"+mBean.downloadState);
			
			// Without a controller for this position the row is always shown as paused, whatever
			// the bean says.
			if (DownLoadData.ControllerList == null  || DownLoadData.ControllerList.isEmpty() || DownLoadData.ControllerList.get(position) == null ) {
				State = 2;
			} else {
				State = mBean.downloadState;
			}
			

			switch (State) {
			case 0:
				holder.state.setText("等待中");
				holder.image_state
						.setImageResource(R.drawable.download_state_pause);
				break;
			case 1:
				holder.state.setText("下载中");
				holder.image_state
						.setImageResource(R.drawable.download_state_pause);
				break;
			case 2:
				holder.state.setText("已暂停");
				holder.image_state
						.setImageResource(R.drawable.download_state_download);
				break;
			case 3:
				holder.state.setText("已完成");
				holder.image_state.setVisibility(View.INVISIBLE);
				break;
			case 4:
				holder.state.setText("已取消");
				break;
			default:
				break;
			}
			// In edit mode the state button turns into a delete button, matching the branch in
			// initListener.
			if (isEdit) {
				holder.image_state.setVisibility(View.VISIBLE);
				holder.image_state.setImageResource(R.drawable.download_state_delete);
			}
	}

	/**
	 * Binds the state button of a downloading row: in edit mode it deletes the row at once,
	 * otherwise it toggles its download between paused and running.
	 */
	private void initListener(final int position,
			final ViewHolder_DownLoading holder, final VideoBean mBean ,final CheckBox mCheckBox ) {
		holder.image_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isEdit) {
					
					isDeleteAtOnce = true;
					if(isDeleteAtOnce){
						LightUtil.toast(con, "删除当前项");
						// delteSelectSingle marks this position and runs delteSelected, which also
						// removes the download task in modes 2 and 3.
						delteSelectSingle(position,mCheckBox);
						notifyDataSetChanged();
					}
				}else{
					
					if (!NetworkState.isNetworkAvailable(con)) {
						LightUtil.toastNomal(con, "没有网啊,亲!");
					} else {
						// 非编辑状态下
						// 下载中或暂停：
						// 点击事件：
						// 1. 如果当前下载状态是"等待"，点击暂停
						// 2.如果当前状态是"下载中"，点击暂停
						// 3.如果当前状态是"暂停"，点击下载中
						if (DownLoadData.DownLoadMap.get(mBean.videoId) != null) {
							if (mBean.downloadState == 2) {
								DownLoadData.ControllerList.get(position).resume();
							}

							if (mBean.downloadState == 1 && DownLoadData.ControllerList != null  && !DownLoadData.ControllerList.isEmpty()) {
								DownLoadData.ControllerList.get(position).pause();
							}
							if (mBean.downloadState == 0 && DownLoadData.ControllerList != null  && !DownLoadData.ControllerList.isEmpty()) {
								LightUtil.log("position---被点击--->" + position);
								DownLoadData.ControllerList.get(position).pause();
								LightUtil
										.log("DownLoadData.ControllerList.get(position).getStatus()----->"
												+ DownLoadData.ControllerList
														.get(position)
														.getStatus());

							}

							notifyDataSetChanged();
						}
					}
				}

			}

		});

	}

	public boolean isDeleteAtOnce;

	/**
	 * Each holder inflates its layout in a field initializer using the outer adapter's inflater,
	 * so it can only be created through an adapter instance; the view is then tagged with the
	 * holder for reuse.
	 */
	public class ViewHolder_Shelf {
		public View v = inflater.inflate(R.layout.item_my_collect_text_image5,
				null);

		public TextView Title = (TextView) v
				.findViewById(R.id.item_textImage_text);
		public ImageView image = (ImageView) v
				.findViewById(R.id.item_textImage_image);
	}
	
	
	public class ViewHolder_Product {
		public View v = inflater.inflate(R.layout.item_szzl_product_text, null);
		public TextView Title = (TextView) v
				.findViewById(R.id.item_textImage_text);

		public TextView category = (TextView) v
				.findViewById(R.id.item_textImage_text3);

		public TextView introduce = (TextView) v
				.findViewById(R.id.item_textImage_text4);

		public ImageView image = (ImageView) v
				.findViewById(R.id.item_textImage_image);
	}

	public class ViewHolderImageAndText {

		public static final int mode0 = 0;
		public static final int mode1 = 1;
		public static final int mode2 = 2;

		public View v;
		public TextView Title;
		public TextView tip1;
		public TextView tip2;
		public ImageView image;
		 
		public ImageView image_isPurchase;
		public CheckBox checkBox;

		public ViewHolderImageAndText() {
			v = inflater.inflate(R.layout.item_my_collect_text_image3, null);
			Title = (TextView) v.findViewById(R.id.item_textImage_text);
			tip1 = (TextView) v.findViewById(R.id.item_textImage_text2);
			tip2 = (TextView) v.findViewById(R.id.item_textImage_text3);

			image = (ImageView) v.findViewById(R.id.item_textImage_image);
		}

		/**
		 * Mode must be 0, 1 or 2 to pick a layout; any other value leaves v null and the following
		 * findViewById fails.
		 */
		public ViewHolderImageAndText(int Mode) {
			if (Mode == mode0) {
				v = inflater.inflate(R.layout.item_my_collect_text_image3, null);
			} else if (Mode == ViewHolderImageAndText.mode1) {
				v = inflater.inflate(R.layout.item_my_collect_text_image4, null);
			}else if (Mode == ViewHolderImageAndText.mode2) {
				v = inflater.inflate(R.layout.item_my_collect_text_image3_2, null);
			} 
			
			Title = (TextView) v.findViewById(R.id.item_textImage_text);
			tip1 = (TextView) v.findViewById(R.id.item_textImage_text2);
			tip2 = (TextView) v.findViewById(R.id.item_textImage_text3);
			image = (ImageView) v.findViewById(R.id.item_textImage_image);
			
			// Present only in the layouts used by the mode constructor; the no-argument
			// constructor leaves image_isPurchase and checkBox null.
			image_isPurchase = (ImageView) v
			.findViewById(R.id.item_textImage_isPurchase_image);
			checkBox = (CheckBox) v.findViewById(R.id.item_textImage_checkBox);
			
		}

	}
	
	public class ViewHolderImageAndText2 {

		  
		public View v = inflater.inflate(R.layout.item_my_collect_text_image2, null);
		public TextView Title = (TextView) v.findViewById(R.id.item_textImage_text);
		public ImageView image = (ImageView) v.findViewById(R.id.item_textImage_image);
		public CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.my_collect_checkBox);
			
		 
	}

	public class ViewHolder_Hostory {
		public View v = inflater.inflate(R.layout.item_my_collect_text_image6,
				null);

		public TextView Title = (TextView) v.findViewById(R.id.my_collect_title);
		public TextView mClass = (TextView) v.findViewById(R.id.my_collect_class);

		public TextView timeName = (TextView) v
		
				.findViewById(R.id.user_light_size);
		public TextView time = (TextView) v.findViewById(R.id.my_collect_size_value);
		
		public CheckBox mCheckBox = (CheckBox) v
				.findViewById(R.id.my_collect_checkBox);
		public ImageView image = (ImageView) v
				.findViewById(R.id.my_download_imageView);
	}
	
	public class ViewHolder2 {
		public View v = inflater.inflate(R.layout.item_text_list, null);

		public TextView Title = (TextView) v
				.findViewById(R.id.item_search_textView);

		public ImageView image_isPurchase = (ImageView) v
				.findViewById(R.id.item_textImage_isPurchase_image);

	}

	public class ViewHolder {
		public View v = inflater.inflate(R.layout.item_my_collect_text, null);

		public TextView Title = (TextView) v.findViewById(R.id.my_collect_title);
		public TextView mClass = (TextView) v.findViewById(R.id.my_collect_class);

		public TextView timeName = (TextView) v
				.findViewById(R.id.my_collect_timeName);
		public TextView time = (TextView) v.findViewById(R.id.my_collect_time);
		public CheckBox mCheckBox = (CheckBox) v
				.findViewById(R.id.my_collect_checkBox);
		public ImageView image;
	}

	public class ViewHolder_DownLoading {
		public View v = inflater.inflate(R.layout.item_download_downloading,
				null);
		public TextView Title = (TextView) v.findViewById(R.id.my_collect_title);

		public TextView size = (TextView) v.findViewById(R.id.user_light_tip);
		public TextView state = (TextView) v.findViewById(R.id.my_collect_class);
		public ImageView image = (ImageView) v
				.findViewById(R.id.my_download_imageView);
		public ImageButton image_state = (ImageButton) v
				.findViewById(R.id.my_download_imageView2);
		public CheckBox mCheckBox = (CheckBox) v
				.findViewById(R.id.my_collect_checkBox);
		public ProgressBar mProgressBar = (ProgressBar) v
				.findViewById(R.id.my_download_ProgressBar);
	}

	public class ViewHolder_DownLoaded {
		public View v = inflater.inflate(R.layout.item_download_downloaded,
				null);

		public TextView Title = (TextView) v.findViewById(R.id.my_collect_title);
		public TextView mClass = (TextView) v.findViewById(R.id.my_collect_class);

		public TextView size = (TextView) v
				.findViewById(R.id.my_collect_size_value);
		public CheckBox mCheckBox = (CheckBox) v
				.findViewById(R.id.my_collect_checkBox);
		public ImageView image = (ImageView) v
				.findViewById(R.id.my_download_imageView);
	}
	public class ViewHolder_ShoppingCart {
		public View v = inflater.inflate(R.layout.item_my_collect_text_image_my_shopping_cart,
				null);

		public TextView Title = (TextView) v.findViewById(R.id.item_textImage_text);
		public TextView priceValue = (TextView) v.findViewById(R.id.item_textImage_text_priceValue);
		public TextView delete = (TextView) v.findViewById(R.id.item_textImage_text_delete);
		public ImageView image = (ImageView) v.findViewById(R.id.item_textImage_image);
		public CheckBox mCheckBox = (CheckBox) v.findViewById(R.id.my_collect_checkBox);
		
		
	}
 

	/**
	 * 设置编辑状态
	 */
	public void setIsEdit(Boolean isEdit) {
		this.isEdit = isEdit;
	}

	public Boolean getIsEdit() {
		return isEdit;
	}

	/**
	 * 状态全选
	 */
	public void setSelectAllState() {
		// Has no effect outside edit mode; it sets every entry to true and sets checkNum to the
		// map size so isEdited becomes true.
		if (isEdit) {
			for (int i = 0; i < isSelect.size(); i++) {
				isSelect.put(i, true);
			}
			checkNum = isSelect.size();
			upIsSelectAll();
		}
	}

	public boolean upIsSelectAll() {
		// An empty map with checkNum 0 also counts as all selected.
		if (checkNum == isSelect.size()) {
			isEdited = true;
		} else {
			isEdited = false;
		}
		return isEdited;
	}

	/**
	 * 设置为不选中任何item
	 */
	public void setSelectNoThingState() {
		// Like select all, this only acts in edit mode, clearing every entry and the count.
		if (isEdit) {
			for (int i = 0; i < isSelect.size(); i++) {
				isSelect.put(i, false);
			}
			checkNum = 0;
		}
	}

	/**
	 * 删除当前选中的项
	 */
	public void delteSelectSingle(long id, CheckBox mCheckBox) {
		mCheckBox.setChecked(true);
		isSelect.put((int) id, mCheckBox.isChecked());
		if (mCheckBox.isChecked()) {
			checkNum++;
		} else {
			checkNum--;
		}
		delteSelected();
		
		
		
	}

	public ArrayList<Object> delteSelected() {
		ArrayList<Object> mArrayList = new ArrayList<Object>();
		// Nothing is removed unless editing with at least one checked row; the returned list is
		// then empty.
		if (isEdit && checkNum > 0) {
			int i = 0;
			for (i = 0; i < isSelect.size(); i++) {
				LightUtil.log("isSelect" + isSelect.toString());
				LightUtil.log("i" + i);
				LightUtil.log("isSelect.get(i)" + isSelect.get(i));
				if (isSelect.get(i) != null && isSelect.get(i)) {
					mArrayList.add(list.get(i));

					// In the two download modes each removed bean's download task is also deleted
					// through NetroidUtil.
					if (Mode == MyCollectAdapter.Mode2 || Mode==MyCollectAdapter.Mode3) {
						if (list.get(i) instanceof VideoBean) {
							delteSelectDownLoadTask((VideoBean) list.get(i));
						}
					}
				}
			}

			// Removing every row ends edit mode and broadcasts that all tasks were deleted, so the
			// screen can react to an empty list.
			if (list.size() == mArrayList.size() && list.size() > 0) {
				this.isEdit = false;
				BroadcastUtil.sendMyMassage(con,"ACTION_HAVED_DELETED_TASK");
			}
			// The list is changed before the map is rebuilt, so the new map has one unchecked
			// entry for each remaining position and checkNum returns to 0.
			list.removeAll(mArrayList);

			isSelect = new HashMap<Integer, Boolean>();
			for (i = 0; i < list.size(); i++) {
				isSelect.put(i, false);
			}
			checkNum = 0;
		}
		return mArrayList;
	}

	/**
	 * Returns the checked items in position order, or null when not editing or nothing is checked,
	 * so callers must test for null.
	 */
	public ArrayList getSelectList() {
		ArrayList mArrayList = new ArrayList();
		if (isEdit && checkNum > 0) {
			for (int i = 0; i < isSelect.size(); i++) {
				if (isSelect.get(i)) {
					mArrayList.add(list.get(i));
				}
			}
		}else{
			mArrayList =null;
 		}
		return mArrayList;
	}

	/**
	 * 删除下载任务
	 */
	public void delteSelectDownLoadTask(VideoBean mVideoBean) {
		NetroidUtil.getInstance().delteSelectDownLoadTask(mVideoBean);
	}

	/**
	 * 关闭编辑
	 */
	public void setSelectNoEdit() {
		// Clears every checkmark and the count when leaving edit mode, so the next edit session
		// starts empty.
		setIsEdit(false);
		int i = 0;
		for (i = 0; i < isSelect.size(); i++) {
			isSelect.put(i, false);
		}
		checkNum = 0;

	}
	
	/**
	 * Toggles the tapped row's box and records its new state under the position id; a null
	 * checkbox changes nothing, and the count rises or falls with the new state.
	 */
	public void switchCurrentItem(long id, CheckBox mCheckBox) {//点击响应的CheckBox 和 切换CheckBox的状态
		Boolean b = false;
		
		if(mCheckBox != null){
			mCheckBox.setChecked(!mCheckBox.isChecked()?true:false);
			
			isSelect.put((int) id, mCheckBox.isChecked());
			
			if (mCheckBox.isChecked()) {
				checkNum++;
			} else {
				checkNum--;
			}
			
		}
		
		
	}

}
