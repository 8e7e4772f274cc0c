/*
 * Shows an order's number and amount, lets the user pick a payment method, and pays through the
 * Alipay SDK. On confirm, an order string is built and signed with the private key given at
 * construction. A worker thread passes the combined string to PayTask and posts the raw result
 * back to a Handler, which reads its status code. Shared state lives in UserManage's static fields
 * (login flag, user id, pending-order count). initData writes into views that initView looks up,
 * so the views must be found first.
 */
package com.valnobex.Fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.valnobex.Base.BaseUMFragment;
import com.valnobex.Manage.UserManage;
import com.valnobex.Util.BroadcastUtil;
import com.valnobex.Util.PayResult;
import com.valnobex.Util.SignUtils;
import com.valnobex.hundredthousandwhys.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

@SuppressLint("ValidFragment")
public class OrderFragment extends BaseUMFragment {

	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "seller@shop.example";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "";

	/**
	 * Message codes for the handler: SDK_PAY_FLAG carries the pay result string, and
	 * SDK_CHECK_FLAG carries a value shown in a toast.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	private View mView;
	private int userId; // 用户ID
	private String userName; // 用户名
	private String globalId;
	private final String orderCode;
	private final String amount;
	private RelativeLayout rl_weixin; // 微信支付
	private ImageView iv_weixin_pay;
	private RelativeLayout rl_taobao; // 支付宝支付
	private ImageView iv_bao_pay;
	private TextView tv_orderNumber; // 订单号
	private TextView tv_orderAmount; // 订单金额
	private TextView tv_authorizationCard; // 授权卡类型
	private Button bt_confirm_pay; // 确认支付
	private final ArrayList<String> catalogIdList = new ArrayList<String>();
	private final String privateKey;
	private RequestParams params;

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the fragment,
	 * so results posted from the pay thread run their toasts and finish() there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				// Status "9000" counts as success, "8000" as pending, and any other value,
				// including a cancel, as failure.
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// Success lowers the shared pending-order count, clamped at zero, so a count
					// of 0 goes to -1 and is reset to 0.
					UserManage.orderNum--;
					if (UserManage.orderNum < 0)
						UserManage.orderNum = 0;
					if (activity != null)
						BroadcastUtil.sendMyMassage(activity,
								"ACTION_USER_BUYED_BOOK");
					Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
					activity.finish();
					BroadcastUtil.sendMyMassage(activity,
							"ACTION_PAY_SUCCESS");
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT)
								.show();
					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(activity, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Leaves orderCode, amount and privateKey null.
	 */
	public OrderFragment() {
		this(null, null, null);
	}

	public OrderFragment(String orderCode, String amount, String privateKey) {
		this.orderCode = orderCode;
		this.amount = amount;
		this.privateKey = privateKey;
	}

	@Override
	protected int setResource() {
		return R.layout.activity_order;
	}

	@Override
	protected void getDataFromNet() {
		super.getDataFromNet();
	}

	@Override
	protected void initView() {
		super.initView();
		System.out.println("orderCode:" + orderCode);
		bt_confirm_pay = (Button) view.findViewById(R.id.bt_confirm_pay);
		iv_weixin_pay = (ImageView) view.findViewById(R.id.iv_weixin_pay);
		rl_weixin = (RelativeLayout) view.findViewById(R.id.rl_weixin);
		iv_bao_pay = (ImageView) view.findViewById(R.id.iv_bao_pay);
		rl_taobao = (RelativeLayout) view.findViewById(R.id.rl_taobao);

		tv_orderNumber = (TextView) view.findViewById(R.id.tv_orderNumber);
		tv_orderAmount = (TextView) view.findViewById(R.id.tv_orderAmount);
		// Both check marks start hidden, and their visibility is the only record of the chosen
		// payment method that the confirm button reads.
		iv_weixin_pay.setVisibility(View.GONE);
		iv_bao_pay.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		super.initData();
		// Integer.parseInt throws NumberFormatException if UserManage.userId is null or not
		// numeric.
		userId = Integer.parseInt(UserManage.userId);
		globalId = UserManage.globalId;
		userName = UserManage.nickName;
		tv_orderNumber.setText(orderCode);
		tv_orderAmount.setText("￥" + amount);
		initMyData();

	}

	private void initMyData() {
		rl_weixin.setOnClickListener(this);
		rl_taobao.setOnClickListener(this);
		bt_confirm_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("bt_confirm_pay");
				// Payment starts only when isOnline equals "1" and a method mark is visible;
				// onClick never makes the WeChat mark visible, so only an Alipay selection reaches
				// zhifubao().
				if (UserManage.isOnline != null
						&& "1".equals(UserManage.isOnline)) {
					if (iv_bao_pay.getVisibility() == View.GONE
							&& iv_weixin_pay.getVisibility() == View.GONE) {
						Toast.makeText(activity, "请选择支付方式！",
								Toast.LENGTH_SHORT).show();
					} else {
						zhifubao();
					}
				} else {
					Toast.makeText(activity, "您还没有登录，请先去登录！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_weixin:
			System.out.println("rl_weixin");
			// While the WeChat mark is hidden, tapping only shows a notice; a visible mark would
			// be hidden.
			if (iv_weixin_pay.getVisibility() == View.GONE) {
				Toast.makeText(activity, "暂不支持微信支付，请用支付宝支付！", Toast.LENGTH_SHORT)
						.show();
			} else if (iv_weixin_pay.getVisibility() == View.VISIBLE) {
				iv_weixin_pay.setVisibility(View.GONE);
			}
			break;
		case R.id.rl_taobao:
			System.out.println("rl_taobao");
			// Tapping the Alipay row toggles its check mark between GONE and VISIBLE.
			if (iv_bao_pay.getVisibility() == View.GONE) {
				iv_bao_pay.setVisibility(View.VISIBLE);
			} else if (iv_bao_pay.getVisibility() == View.VISIBLE) {
				iv_bao_pay.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * call alipay sdk pay. 调用SDK支付
	 * 
	 */
	public void zhifubao() {
		// Subject and body are fixed texts, and the price is the amount passed at construction.
		String orderInfo = getOrderInfo("测试的商品", "该测试商品的详细描述", amount);
		System.out.println("orderInfo:" + orderInfo);
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
			System.out.println("sign2:" + sign);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
				+ getSignType();
		System.out.println("payInfo:" + payInfo);
		// payInfo is the signed string plus sign_type; it is final so the runnable can capture it.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				// The raw result string is handed to the handler under SDK_PAY_FLAG.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		// PayTask.pay blocks until the SDK returns, so it runs on its own thread instead of the
		// caller's.
		payThread.start();
	}

	public String sign(String content) {
		return SignUtils.sign(content, privateKey);
	}

	/**
	 * Builds key="value" pairs joined by "&" in a fixed order. The signature covers this exact
	 * text, so any change to order or quoting changes the signed content. out_trade_no comes from
	 * orderCode.
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderCode + "\"";
		// The generated trade number is only printed; it is not used in the order.
		System.out.println("getOutTradeNo():" + getOutTradeNo());

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://www.payment.example/system/payTest"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		// 默认30分钟，一旦超时，该笔交易就会自动被关闭。
		// 取值范围：1m～15d。
		// m-分钟，h-小时，d-天，1c-当天（无论交易何时创建，都在0点关闭）。
		// 该参数数值不接受小数点，如1.5h，可转换为90m。
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
		orderInfo += "&return_url=\"m.alipay.com\"";

		// The caller appends sign and sign_type after these pairs.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// Ten date digits plus a random int, cut to 15 characters. For example, "0312154501" +
		// "-123456789" gives "0312154501-1234", and a negative int keeps its minus sign.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Declares RSA, matching the signing done through SignUtils.sign.
		return "sign_type=\"RSA\"";
	}

}
