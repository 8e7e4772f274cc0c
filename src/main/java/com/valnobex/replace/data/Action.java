/*
 * String constants naming actions for refreshing, loading more and fetching the authorization card
 * image.
 */
package com.valnobex.replace.data;

public class Action {
	public static final String action_Refresh = "ACTION_REFRESH";
	public static final String action_getMore = "ACTION_GETMORE";
	public static final String action_getAuthorizationImage = "ACTION_GET_authorizationCardImagePath";
}
