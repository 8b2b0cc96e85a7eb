/*
 * Maps small integer codes to Android resource ids, using array position as the code. Every array
 * is public, static and non-final, so one copy is shared by the whole process.
 */
package com.daldavio;

public class ResDefinition {
    public static int DEFAULT_USER_HEAD[] = {
        R.drawable.icon_logo,
        R.drawable.icon_default_museum
    };

    /**
     * Three slots cover codes 0 to 2, the range of ClubType; slots 1 and 2 hold the same crown
     * image.
     */
    public static int CLUB_TYPE[] = {
        R.drawable.common_normal_club,
        R.drawable.common_crown_club,
        R.drawable.common_crown_club
    };

    public static int GAME_TYPE[] = {
        R.drawable.text_normal,
        R.drawable.text_sng,
        R.drawable.text_mtt
    };

    /**
     * Two slots cover codes 0 and 1, the range of Gender, as do SEX_STR and SEX_SWITCH.
     */
    public static int SEX[] = {
            R.drawable.icon_male,
            R.drawable.icon_female
    };

    public static int SEX_STR[] = {
            R.string.text_male,
            R.string.text_female
    };

    public static int SEX_SWITCH[] = {
            R.drawable.change_male,
            R.drawable.change_female
    };

    /**
     * Three slots match Vip codes 0 to 2; an index outside that range throws
     * ArrayIndexOutOfBoundsException, whereas Vip.valueOf falls back to NORMAL.
     */
    public static int VIP_ICO[] = {
            R.drawable.icon_vip_normal,
            R.drawable.icon_vip_monthly,
            2131231146
    };

    public static int VIP_STR[] = {
            R.string.text_normal_vip,
            R.string.text_month_vip,
            R.string.text_year_vip
    };

    /**
     * The four SHOP_ITEM arrays each hold six entries, and position i across them gives one item's
     * icon, name, description and price.
     */
    public static int SHOP_ITEM_ICON[] = {
            R.drawable.pay_item_1,
            R.drawable.pay_item_2,
            R.drawable.pay_item_3,
            R.drawable.pay_item_4,
            R.drawable.icon_vip_monthly,
            2131231146
    };

    public static int SHOP_ITEM_NAME[] = {
            R.string.text_diamond_string,
            2131690368,
            2131690371,
            2131690374,
            R.string.text_server_manager,
            2131690380
    };

    public static int SHOP_ITEM_DESC[] = {
            R.string.text_diamond_notice,
            2131690367,
            2131690370,
            2131690373,
            R.string.text_manager_notice,
            2131690379
    };

    public static int SHOP_ITEM_PRICE[] = {
            R.string.text_price_1,
            R.string.text_price_2,
            R.string.text_price_3,
            R.string.text_price_4,
            R.string.text_price_5,
            R.string.text_price_6
    };

    /**
     * The three SHOP_PAY_ITEM arrays each hold five entries, read in parallel for one payment
     * option per position.
     */
    public static int SHOP_PAY_ITEM_ICON[] = {
            R.drawable.alipay,
            R.drawable.weixinpay,
            R.drawable.applepay,
            R.drawable.duilie_icon,
            2131231244
    };

    public static int SHOP_PAY_ITEM_NAME[] = {
            R.string.text_ali_pay,
            R.string.text_we_chat_pay,
            R.string.text_apple_pay,
            R.string.text_cdkey,
            2131690394
    };

    public static int SHOP_PAY_ITEM_DESC[] = {
            R.string.text_thirdpay_notice,
            2131690387,
            2131690389,
            R.string.text_cdkey_notice,
            2131690393
    };
}
