/*
 * Checks the length of user-entered names, passwords, aliases, remarks and club or alliance texts
 * against limits read from integer resources. init must run first: until it does, every limit is 0
 * and every message null, so every check returns null. Each check returns null when the input is
 * acceptable and otherwise returns the matching hint message, which the getters also expose. Most
 * texts are measured with each Chinese character counted twice.
 */
package com.daldavio.util;

import android.content.Context;

import com.daldavio.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputStrUtil {
    static int user_name_min;
    static int user_name_max;
    static String user_name_placeholder;
    static int user_password_min;
    static int user_password_max;
    static String user_password_placeholder;
    static int user_alias_min;
    static int user_alias_max;
    static String user_alias_placeholder;
    static int user_remark_min;
    static int user_remark_max;
    static String user_remark_placeholder;
    static int club_introduction_min;
    static int club_introduction_max;
    static String club_introduction_placeholder;
    static int club_name_min;
    static int club_name_max;
    static String club_name_placeholder;
    static int alliance_name_min;
    static int alliance_name_max;
    static String alliance_name_placeholder;

    /**
     * Matches one character in the CJK ideograph range U+4E00 to U+9FA5.
     */
    static Pattern cnpattern = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * Plain character count used only for passwords; null and empty both give 0.
     */
    static int countStr(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        } else {
            return str.length();
        }
    }

    /**
     * Tests each char on its own, so characters outside this BMP range, including surrogate pairs,
     * are never counted. The argument must not be null; countStrChEn checks for that before
     * calling.
     */
    static int getCnCount(String str) {
        int n = 0;
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            Matcher matcher = cnpattern.matcher(String.valueOf(chars[i]));
            if (matcher.matches())
                n++;
        }

        return n;
    }

    /**
     * Each CJK character counts 2 and every other char counts 1. For "ab中文", the length is 4 and
     * the CJK count is 2, so the result is 4 - 2 + 2*2 = 6.
     */
    static int countStrChEn(String str) {
        if (str == null || str.isEmpty()) {
            return 0;
        } else {
            int cnCount = getCnCount(str);
            return str.length() - cnCount + cnCount * 2;
        }
    }


    /**
     * Each en_cn hint is formatted with max/2 and max, because a CJK character counts double. A
     * max of 12 gives 6 and 12. The password hint is formatted with min and max instead.
     */
    public static void init(Context context) {
        user_name_min = context.getResources().getInteger(R.integer.user_name_min);
        user_name_max = context.getResources().getInteger(R.integer.user_name_max);
        user_name_placeholder = context.getResources().getString(R.string.place_holder_en_cn, user_name_max / 2, user_name_max);

        user_password_min = context.getResources().getInteger(R.integer.user_password_min);
        user_password_max = context.getResources().getInteger(R.integer.user_password_max);
        user_password_placeholder = context.getResources().getString(R.string.place_holder_password, user_password_min, user_password_max);

        user_alias_min = context.getResources().getInteger(R.integer.user_alias_min);
        user_alias_max = context.getResources().getInteger(R.integer.user_alias_max);
        user_alias_placeholder = context.getResources().getString(R.string.place_holder_en_cn, user_alias_max / 2, user_alias_max);

        user_remark_min = context.getResources().getInteger(R.integer.user_remark_min);
        user_remark_max = context.getResources().getInteger(R.integer.user_remark_max);
        user_remark_placeholder = context.getResources().getString(R.string.place_holder_en_cn, user_remark_max / 2, user_remark_max);

        club_name_min = context.getResources().getInteger(R.integer.club_name_min);
        club_name_max = context.getResources().getInteger(R.integer.club_name_max);
        club_name_placeholder = context.getResources().getString(R.string.place_holder_en_cn, club_name_max / 2, club_name_max);

        club_introduction_min = context.getResources().getInteger(R.integer.club_introduction_min);
        club_introduction_max = context.getResources().getInteger(R.integer.club_introduction_max);
        club_introduction_placeholder = context.getResources().getString(R.string.place_holder_en_cn, club_introduction_max / 2, club_introduction_max);

        alliance_name_min = context.getResources().getInteger(R.integer.alliance_name_min);
        alliance_name_max = context.getResources().getInteger(R.integer.alliance_name_max);
        alliance_name_placeholder = context.getResources().getString(R.string.place_holder_en_cn, alliance_name_max / 2, alliance_name_max);
    }

    /**
     * Null or empty names count as 0, so they fail whenever user_name_min is above 0.
     */
    public static String checkUserName(String name) {
        int count = countStrChEn(name);
        if (count < user_name_min || count > user_name_max) {
            return user_name_placeholder;
        }

        return null;
    }

    public static String getUserNamePlaceHolder() {

        return user_name_placeholder;
    }

    /**
     * Passwords are counted one per char, with no CJK weighting, and must also be made up only of
     * ASCII letters, digits and underscores. A length failure short-circuits before the matches()
     * call.
     */
    public static String checkUserPassword(String password) {
        int count = countStr(password);
        if (count < user_password_min || count > user_password_max || !password.matches("[A-Za-z0-9_]+")) {
            return user_password_placeholder;
        }

        return null;
    }

    public static String getUserPasswordPlaceHolder() {

        return user_password_placeholder;
    }

    public static String checkUserAlias(String name) {
        int count = countStrChEn(name);
        if (count < user_alias_min || count > user_alias_max) {
            return user_alias_placeholder;
        }

        return null;
    }

    public static String getUserAliasPlaceHolder() {

        return user_alias_placeholder;
    }

    public static String checkUserRemark(String name) {
        int count = countStrChEn(name);
        if (count < user_remark_min || count > user_remark_max) {
            return user_remark_placeholder;
        }

        return null;
    }

    public static String getUserRemarkPlaceHolder() {

        return user_remark_placeholder;
    }

    public static String checkClubName(String name) {
        int count = countStrChEn(name);
        if (count < club_name_min || count > club_name_max) {
            return club_name_placeholder;
        }

        return null;
    }

    public static String getClubNamePlaceHolder() {

        return club_name_placeholder;
    }

    public static String checkClubIntroduction(String name) {
        int count = countStrChEn(name);
        if (count < club_introduction_min || count > club_introduction_max) {
            return club_introduction_placeholder;
        }

        return null;
    }

    public static String getClubIntroductionPlaceHolder() {

        return club_introduction_placeholder;
    }

    public static String checkAllianceName(String name) {
        int count = countStrChEn(name);
        if (count < alliance_name_min || count > alliance_name_max) {
            return alliance_name_placeholder;
        }

        return null;
    }

    public static String getAllianceNamePlaceHolder() {

        return alliance_name_placeholder;
    }
}
