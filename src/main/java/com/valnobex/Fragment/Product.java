/*
 * Shows a product screen made of a network-loaded header image and an embedded Listing child
 * fragment. initView builds the Listing with pull-to-refresh disabled and attaches it to the
 * container, and getDataFromNet asks for the "productImage" entry through mHandler. The reply
 * comes back to myHandleMessage as a JSON string, which is parsed into a FragmentImageBean whose
 * picUrl is loaded into the image. The Listing's own data load waits until
 * whenFirstWindowFocusChanged is called.
 */
package com.valnobex.Fragment;

import android.os.Message;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Bean.FragmentImageBean;
import com.valnobex.Interface.Data;
import com.valnobex.NetWork.NetWorkHelper;
import com.valnobex.Util.GsonUtil;
import com.valnobex.Util.VolleyUtil;
import com.valnobex.adpter.MyCollectAdapter;
import com.valnobex.hundredthousandwhys.R;

public class Product extends BaseUMFragment {

	private ImageView image;
	private Listing listing;
	private FrameLayout frameLayout;

	@Override
	protected int setResource() {
		return R.layout.fragment_product;
	}

	@Override
	protected void initView() {
		super.initView();
		image = (ImageView) view.findViewById(R.id.fragment_product_image);
		frameLayout = (FrameLayout) view.findViewById(R.id.fragment_product_fragment);

		// The child list is created in collect-video product mode with pull-to-refresh turned off,
		// so it only loads when told to.
		listing = new Listing<>(MyCollectAdapter.Mode_Prouct, 5, Data.CollectVideoList);
		listing.setPullToRefreshMode(PullToRefreshBase.Mode.DISABLED);
		// The child is attached only when the layout has the container; otherwise listing exists
		// but is never shown.
		if (frameLayout != null)
			mFragmentManager.beginTransaction().add(R.id.fragment_product_fragment, listing, "Product").commit();
	}

	@Override
	protected void getDataFromNet() {
		super.getDataFromNet();
		NetWorkHelper.getFragmentImage(activity, mHandler, "productImage");
	}

	public void whenFirstWindowFocusChanged() {
		// listing is null until initView has run, so an early call is ignored.
		if (listing != null)
			listing.getDataFromNetUpCache();
	}

	@Override
	protected void myHandleMessage(Message msg) {
		super.myHandleMessage(msg);

		String value = null;
		// A non-String obj leaves value null, and parsing that is expected to give no bean.
		if (msg.obj instanceof String) {
			value = (String) msg.obj;
		}

		switch (msg.what) {
		case 1: {
			FragmentImageBean bean = GsonUtil.parseJsonObject(value, FragmentImageBean.class);
			// No bean means the image keeps whatever the layout set.
			if (bean != null)
				VolleyUtil.setImageFromNetByLoader(image, activity, bean.picUrl);
		}
			break;

		default:
			break;
		}
	}
}
