/*
 * Numeric error codes carried in error responses, grouped by range. 1001 to 1017 cover account and
 * user problems, 1101 to 1141 clubs, 1201 to 1204 socket validation codes, 1301 to 1302 the shop,
 * 1401 to 1402 games, and 2000 to 2007 plus 2999 the TW club group, with 1 as a general parameter
 * error. RestCallBack turns any code other than -1 into a string resource named "error_" plus the
 * code, so code 1007 is shown as the text of error_1007. When that text is missing or empty,
 * error_0 is shown instead. Adding a code here therefore needs a matching string resource before
 * it shows anything but the generic text.
 */
package com.daldavio.restful;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below change
 * nothing. Any class that implements this interface can use the names without qualification.
 */
public interface ErrorCodeDefinition {
    /**
     * Code 1 stands apart from the four-digit ranges and has no comment text of its own. Like
     * every other code, it reaches the user through RestCallBack.onError(int), which looks up
     * error_1. showErrorDialog instead shows nothing at all if that resource is absent.
     */
    public static final int ERR_PARAM_ERROR = 1;

    /**
     * 手机号格式错误
     **/
    public static final int ERR_PHONE_FORMAT_ERROR =1001;

    /**
     * 手机号已经被使用
     */
    public static final int ERR_PHONE_BE_USED=1002;

    /**
     * 昵称太短
     */
    public static final int ERR_NICKNAME_TOO_SMALL =1003;

    /**
     * 昵称太长
     */
    public static final int ERR_NICKNAME_TOO_LONG=1004;

    /**
     * 昵称已经被使用
     */
    public static final int ERR_NICKNAME_BE_USED =1005;

    /**
     * 账号不存在
     */
    public static final int ERR_ACCOUNT_NOT_EXISTS =1006;

    /**
     * 钻石不足
     */
    public static final int ERR_DIAMON_NOT_ENOUGH=1007;

    /**
     * 金豆不足
     */
    public static final int  ERR_CLUB_COIN_NOT_ENOUGH=1008;

    /**
     * 密码错误
     */
    public static final int ERR_USER_PASSWORD_ERROR=1009;

    /**
     * 已经绑定
     */
    public static final int ERR_USER_VISITOR_ALREADY_BIND =1010;


    /**
     * 体验用户不能更换头像
     */
    public static final int ERR_USER_VISITOR_CANT_CHANGE_HEAD=1011;

    /**
     * 体验用户不能更换昵称
     */
    public static final int ERR_USER_VISITOR_CANT_CHANGE_NAME=1012;

    /**
     * 密码过短
     */
    public static final int ERR_PASSWORD_TOO_SMALL=1013;

    /**
     * 密码过长
     */
    public static final int ERR_PASSWORD_TOO_LONG=1014;

    /**
     * 名片备注过长
     */
    public static final int ERR_REMARK_TOO_LONG = 1015;

    /**
     * 游戏用户不存在
     */
    public static final int ERR_USER_NOT_FOUND = 1016;

    /**
     * 转账失败
     */
    public static final int ERR_TRANSFER_COIN_FAILED = 1017;

    /**
     * 俱乐部不存在
     */
    public static final int ERR_CLUB_NOT_EXIST = 1101;

    /**
     * 用户已经存在
     */
    public static final int ERR_CLUB_USER_ALREADY_EXIST = 1102;

    /**
     * 没有老板的权限
     */
    public static final int ERR_CLUB_NOT_CHAIRMAN_PERMISSION = 1106;

    /**
     * 没有管理权限
     */
    public static final int ERR_CLUB_NOT_MANAGER_PERMISSION=1104;

    /**
     * 不可以删除球会之主
     */
    public static final int ERR_CLUB_CANNOT_DELETE_CHAIRMAN = 1105;

    /**
     * 球会被禁用
     */
    public static final int ERR_CLUB_DISABLED = 1107;

    /**
     * 球会等级不够
     */
    public static final int ERR_CLUB_INVALID_LEVEL = 1108;

    /**
     * 创建失败
     */
    public static final int ERR_CLUB_CREATE_FAILED = 1111;

    /**
     * 升级失败
     */
    public static final int ERR_CLUB_LEVEL_UP_FAILED = 1110;

    /**
     * 添加人失败
     */
    public static final int ERR_CLUB_ADD_MEMBER_FAILED = 1112;

    /**
     * 移除人失败
     */
    public static final int ERR_CLUB_REMOVE_MEMBER_FAILED = 1113;

    /**
     * 不是球会成员
     */
    public static final int ERR_CLUB_NOT_MEMBER = 1114;

    /**
     * 球会基金不够
     */
    public static final int ERR_CLUB_FOUNDATION_NOT_ENOUGH = 1115;

    /**
     * 分发球会基金失败
     */
    public static final int ERR_CLUB_FOUNDATION_HAND_OUT_ERROR = 1116;

    /**
     * 买基金失败
     */
    public static final int ERR_CLUB_FOUNDATION_BUY_ERROR = 1117;

    /**
     * 撤销基金失败
     */
    public static final int ERR_CLUB_FOUNDATION_DIAL_BACK_ERROR = 1118;

    /**
     * 球会名称错误
     */
    public static final int ERR_CLUB_NAME_ERROR = 1119;

    /**
     * 球会已经存在
     */
    public static final int ERR_CLUB_EXISTS= 1120;

    /**
     * 球会已经邀请，等待对方响应
     */
    public static final int ERR_CLUB_ALREADY_INVITE= 1121;

    /**
     * 邀请未找到
     */
    public static final int ERR_CLUB_INVITE_NOT_FOUND = 1122;

    /**
     * "被邀请人已经是会员，不能邀请"
     */
    public static final int ERR_CLUB_INVITE_ALREADY_MEMBER=1123;

    /**
     * 球会等级天数无效
     */
    public static final int ERR_CLUB_INVALID_LEVEL_DAY = 1109;

    /**
     * 您在此球会被禁用
     */
    public static final int ERR_CLUB_MEMBER_DISABLED = 1124;
    /**
     * 游戏已经结束
     */
    public static final int ERR_GAME_END=1402;


    /**
     * 游戏未找到
     */
    public static final int ERR_GAME_NOT_FOUND = 1401;

    /**
     * socket验证码失效
     */
    public static final int ERR_VALIDATE_CODE_EXPIRE = 1201;

    /**
     * "socket验证码错误"
     */
    public static final int ERR_VALIDATE_CODE_ERROR = 1202;

    /**
     * socket验证码验证失败
     */
    public static final int ERR_VALIDATE_CODE_FAIL=1203;

    /**
     * socket验证码需重新验证
     */

    public static final int ERR_VALIDATE_CODE_AGAIN = 1204;

    /**
     * 管理员数量已达上限
     */
    public static final int ERR_CLUB_MANAGER_LIMIT = 1140;

    /**
     * 您已经申请加入，等待对方同意!
     */
    public static final int ERR_CLUB_APPLY_EXIST = 1141;

    /**
     * 修改球会名称失败
     */
    public static final int ERR_CLUB_CHANGE_NAME_FAILED = 1128;

    /**
     * 球会数量超过限制
     */
    public static final int ERR_CLUB_COUNT_OVER_SIZE = 1129;

    /**
     * 年度会员不能转为月度会员
     */
    public static final int ERR_SHOP_VIP_YEAR_TO_MONTH = 1301;

     /**
     * 购买失败
     */
    public static final int ERR_SHOP_BUY_FAILED = 1302;

    //系统错误
    public static final int ERR_CLUB_TW_SYSTEM_ERROR = 2999;
    //查询会员错误，不存在
    public static final int ERR_CLUB_TW_MEMBER_NOT_EXIST = 2000;
    //会员被禁用
    public static final int ERR_CLUB_TW_MEMBER_DISABLE = 2001;
    //临时系统错误，请稍后再试
    public static final int ERR_CLUB_TW_TRY_LATTER = 2002;
    //经销商不存在
    public static final int ERR_CLUB_TW_AGENT_NOT_EXISTS = 2003;
    //经销商被禁用
    public static final int ERR_CLUB_TW_AGENT_DISABLE = 2004;
    //球会被禁用
    public static final int ERR_CLUB_TW_CLUB_DISABLE = 2005;
    //球会被解散
    public static final int ERR_CLUB_TW_CLUB_DISMISS = 2006;
    //验证码验证错误
    public static final int ERR_CLUB_TW_CODE_ERROR = 2007;
    /**
     * 邀请码验证失败
     */
    public static final int ERR_CLUB_CHECK_INVITE_CODE_FAILED = 1134;

    /**
     * The values in this block are listed out of numeric order, running from 1130 to 1139, while
     * 1140 and 1141 appear earlier in the file. Scan the whole file before choosing a value for a
     * new code. Each value must stay unique, because the resource lookup in RestCallBack is keyed
     * on the number alone, so two constants sharing a value would show the same text.
     */
    public static final int ERR_CLUB_GAME_CANT_CREATE_AUTO = 1136;
    //用户在球会的游戏被禁用
    public static final int ERR_CLUB_USER_GAME_DISABLED = 1133;
    //球会游戏禁用黑名单
    public static final int ERR_CLUB_GAME_IN_BLACK_LIST = 1135;
    //球会介绍过长
    public static final int ERR_CLUB_INTRODUCTION_TOO_LONG = 1137;
    /**
     * 球会游戏受限
     */
    public static final int ERR_CLUB_GAME_LIMIT = 1138;
    /**
     * 不能创建邀请游戏
     */
    public static final int ERR_CLUB_GAME_CANT_CREATE_INVITE = 1139;
    /**
     * 球会游戏被禁用
     */
    public static final int ERR_CLUB_GAME_DISABLED = 1132;
    /**
     * 球会只有掌主能建局
     */
    public static final int ERR_CLUB_ONLY_MANAGER_CAN_CREATE = 1130;

    /**
     * 被解散的球会
     */
    public static final int ERR_CLUB_DISMISSED = 1131;
    /**
     * 球会私聊失败
     */
    public static final int ERR_CLUB_PRIVATE_CHAT_FAIL = 1127;
    /**
     * 不能和自己聊天
     */
    public static final int ERR_CLUB_CAN_NOT_CHAT_SELF = 1126;
    /**
     * 球会只能和'老板'聊天
     */
    public static final int ERR_CLUB_ONLY_CHAT_WITH_CHAIRMAN = 1125;

}
