/*
 * Holds a version string, URL, imprint text and two integer flags.
 */
package com.valnobex.Bean;

//版本信息Bean
public class UpVersionBean {

	public String version;
	public String url;
	public String imprint;
	public int isforce;//是否强制.1代表可以取消,0不可取消
	public int whetherToUpgrade;//是否升级     1提示,0不提示
}
