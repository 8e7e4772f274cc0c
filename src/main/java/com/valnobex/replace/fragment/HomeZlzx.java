/*
 * Fills the home screen inherited from HomeBase with three separate network loads: banner items,
 * hot-point videos, and the first subject's catalogue list. Each request goes through the AppApi
 * singleton with its own callback. Successful replies write into fields and views owned by the
 * parent class. Error callbacks are empty, so a failed load leaves that part of the screen as it
 * was. The three requests are issued one after another without waiting, and nothing here orders
 * their replies.
 */
package com.valnobex.replace.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.valnobex.Bean.HotPointList;
import com.valnobex.Manage.JumpActivityManager;
import com.valnobex.replace.adapter.VideoDetialListAdapter;
import com.valnobex.replace.adapter.VideoListAdapter;
import com.valnobex.replace.api.AppApi;
import com.valnobex.replace.bean.BannerTempBean;
import com.valnobex.replace.bean.CatalogMessageTwo;
import com.valnobex.replace.bean.HotPointInfo;
import com.valnobex.replace.bean.Response;
import com.valnobex.replace.bean.TwoHomeBean;
import com.valnobex.replace.data.gkzx.url.MyConstances;
import com.valnobex.replace.presenter.RecycleViewPagerPresenter;
import com.valnobex.replace.requst.BannerListRequst;
import com.valnobex.replace.requst.HotRequst;
import com.valnobex.replace.requst.TwoHomeRequst;

import java.util.List;

public class HomeZlzx extends HomeBase
{

	@Override
	protected void initView() {
		super.initView();
	}
	
	@Override
	protected void getRealData() {
		
		//1、获取轮播图的数据
		AppApi.getInstance().getData(new AppApi.CallBack<BannerTempBean>() {
            @Override
            public void success(Response<BannerTempBean> response) {
            	try {
            		//赋值给父类的数据
					bannerdatalist = response.date.list;
					
					 // The presenter is built only on the first banner reply; a later reply
					 // replaces the bannerdatalist field, but the existing presenter keeps the
					 // list it was built with.
					 if(pagerPresenter == null){
	            		 pagerPresenter = new RecycleViewPagerPresenter(activity, bannerdatalist, vp_index_banner,ll_point,tv_desc);
	                     pagerPresenter.init();
	                 }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

            @Override
            public void error(Response<BannerTempBean> response) {
            	
            }
        },new BannerListRequst().setUrl(MyConstances.BANNER_URL));
		
		//二、获取热点数据
		AppApi.getInstance().getData(new AppApi.CallBack<HotPointList>() {
            @Override
            public void success(Response<HotPointList> response) {
            	// The list and click wiring run later, on the looper of the thread that created
            	// this Handler, not inside the callback.
            	new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						try {
							// Final so the click listener below can read the same list when an
							// item is tapped.
							final List<HotPointInfo> list = response.date.list;
							//视频列表显示
	                    	mVideoDetialListAdapter = new VideoDetialListAdapter(activity,list);
							gv_hot.setAdapter(mVideoDetialListAdapter);
							gv_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							         // arg3 is the row id, used as an index into list, so this
							         // relies on the adapter giving each row its position as its
							         // id.
							         JumpActivityManager.goToVideoDetailActivity(activity, list.get((int) arg3).videoId);
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				});
	             
            }

            @Override
            public void error(Response<HotPointList> response) {
            }
        },new HotRequst().setUrl(MyConstances.HOT_POINT));
    
		
		//三、获取专题视频列表
		AppApi.getInstance().getData(new AppApi.CallBack<TwoHomeBean>() {
			@Override
			public void success(Response<TwoHomeBean> response) {
				try {
					// The outer catch also covers creating the Handler, which throws on a thread
					// without a Looper.
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							try {
							// Only the first subject is shown; an empty keyList makes get(0)
							// throw, and the inner catch prints it and leaves the grid unchanged.
							CatalogMessageTwo catalogMessageTwo = response.date.keyList.get(0);
							bookname = catalogMessageTwo.bookName;
							setCatalogeBookName(bookname);
							
							//视频列表显示
	                    	 VideoListAdapter mVideoListAdapter = new  VideoListAdapter(activity, response.date.keyList.get(0).catalogList);
							 gv_animation.setAdapter(mVideoListAdapter);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				} 
				
			}

			@Override
			public void error(Response<TwoHomeBean> response) {
				
			}
		},new TwoHomeRequst().setUrl(MyConstances.SUBJECT_URL));
	}
}
