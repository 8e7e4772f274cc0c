/*
 * Holds a video id and its praise count, both as strings.
 */
package com.valnobex.Bean;

public class ZanInfo {

	public String videoId;

	public String praiseNum;
}
