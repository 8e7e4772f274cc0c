/*
 * Holds a mobile phone number, auth id, auth code and minute difference, all strings.
 */
package com.valnobex.Bean;

public class CodeInfo {
	public String mobilePhone;

	public String authId;

	public String authCode;

	public String difMinute;
}
