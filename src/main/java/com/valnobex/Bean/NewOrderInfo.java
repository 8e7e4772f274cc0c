package com.valnobex.Bean;

/**
 * Order created for payment; amount is a String, and status and payType are int codes.
 */
public class NewOrderInfo {

	 public int id;//主键

	 public String info;//该字段传给支付宝

	 public String private_key;//该字段传给支付宝

	 public String orderCode;//订单号码

	 public String amount;//总价

	 /**
	  * 0 means invalid and 1 means valid.
	  */
	 public int status;//状态  0:无效 1:有效

	 /**
	  * 1 means Alipay and 2 means WeChat.
	  */
	 public int payType;//支付方式   1:支付宝 2:微信

	 public String createdTime;

	 public String userId;//用户ID

	 public String systemName;

	 public String userName;

}
