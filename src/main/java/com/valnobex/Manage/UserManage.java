/*
 * Holds the signed-in user's profile and session values in static fields shared by the whole
 * process. It also provides a login check, a text dump of those values, and a mobile-number format
 * check. The singleton returned by getInstance carries no state of its own; its instance methods
 * read the same static fields.
 */
package com.valnobex.Manage;

import android.text.TextUtils;

/**
 * @TODO 用户登录后的字段保存
 * @describe 用户信息的储存
 */
public class UserManage {

    public static String LogoutUseId = "-1";
    public static String globalId;
    //isOnline－－是否已登录，为"1"时表示已经登录
    //@describe 通过判定这个字段值，然后判定是否已经登录成功
    public static String isOnline;
    public static String mobilePhone;
    public static String nickName;
    public static String sessionId;

    public static String realName;
    public static String userId;
    public static String sex;
    public static int cartcarCount;
    public static int orderNum;
    public static String avatarPath;// 头像
    public static String passWordPath;// 密码

    public static String HeadImageName = "portrait";

    public static String tipBeforeLog = "登录后可查看播放记录";

    public static String tipAfterLog = "你现在可以查看播放记录了";

    private static UserManage mUserManage;

    public static UserManage getInstance() {
        if (mUserManage == null)
            mUserManage = new UserManage();
        return mUserManage;
    }

    public void savePassWord() {

    }

    /**
     * @describe 返回是否登录的
     */
    public static boolean getIsLogIn() {
        // Login state is true only when isOnline equals "1" exactly; null, "0" or any other text
        // counts as logged out.
        return isOnline != null && isOnline.equals("1");
    }


    /**
     * @return
     * @describe 返回用户的数据信息
     */
    public String getUserManageinf() {

        // Builds one key=value line per field, each ending in a newline; sessionId and sex are not
        // included.
        StringBuilder builder = new StringBuilder();
        builder.append("globalId=" + globalId);
        builder.append("\n");

        builder.append("isOnline=" + isOnline);
        builder.append("\n");

        builder.append("mobilePhone=" + mobilePhone);
        builder.append("\n");

        builder.append("nickName=" + nickName);
        builder.append("\n");

        builder.append("realName=" + realName);
        builder.append("\n");

        builder.append("userId=" + userId);
        builder.append("\n");

        builder.append("cartcarCount=" + cartcarCount);
        builder.append("\n");

        builder.append("orderNum=" + orderNum);
        builder.append("\n");

        builder.append("avatarPath=" + avatarPath);
        builder.append("\n");

        builder.append("passWordPath=" + passWordPath);
        builder.append("\n");

        builder.append("getIsLogIn()=" + getIsLogIn());
        builder.append("\n");


        return builder.toString();
    }

    /**
     * 验证手机格式
     * @param mobiles 手机号码字符串
     * @return
     */
    public static  boolean isMobileNO(String mobiles) {

        // matches() needs the whole string to fit: a leading 1, then one of 3, 4, 5, 7 or 8, then
        // nine digits, for eleven digits in all. For example, 13812345678 passes, while
        // 16012345678 and +8613812345678 fail.
        String telRegex = "[1][34578]\\d{9}";

        // Null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles)) return false;

        else{
            return mobiles.matches(telRegex);
        }

    }
}
