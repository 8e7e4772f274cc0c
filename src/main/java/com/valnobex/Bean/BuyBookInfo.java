/*
 * Groups one purchase's order code, amount, catalog and user details with partner, key and
 * signature-type strings.
 */
package com.valnobex.Bean;

public class BuyBookInfo {

	 public String info;//该字段传给支付宝

	 public String globalId;

	 public double amount;

	 public String systemName;

	 public int catalogId;

	 public String userName;

	 public int userId;

	 public String orderCode;



	 public String partner;//merchant_code

	 public String ali_public_key;//该字段传给支付宝

	 public String sign_type;

	 public String private_key;
}
