/*
 * Relative request paths for user accounts, sign-in, SMS codes, the shop, coin transfer and game
 * records, as string constants built from short prefixes. Most use the private "user/" prefix.
 * Sign-in paths use "user/sign/", SMS paths use "sms/", and record paths use the public "record/"
 * prefix, so PATH_RECORD_DAY is "record/day". The class holds values only.
 */
package com.daldavio.restful;

public class UserApiDefinition {

    private static final String PATH_USER = "user/";
    public static final String PATH_USER_SETPHOTO = PATH_USER + "photo";
    public static final String PATH_USER_SETNICKNAME = PATH_USER + "nickname";
    public static final String PATH_USER_SET_ALIAS = PATH_USER + "alias";

    public static final String PATH_USER_INFO = PATH_USER + "info";
    /**
     * The diamond paths carry the DIAMON spelling in their values as well as their names, for
     * example "user/diamon" and "user/addDiamon".
     */
    public static final String PATH_USER_DIAMON = PATH_USER + "diamon";
    public static final String PATH_USER_COIN = PATH_USER + "coin";
    public static final String PATH_USER_SETPERSONALREMARK = PATH_USER + "personalRemark";

    public static final String PATH_USER_STRADDLE = PATH_USER + "straddle";


    public static final String PATH_USER_ADD_DIAMON = PATH_USER + "addDiamon";
    public static final String PATH_USER_ADD_COIN = PATH_USER + "addCoin";

    /**
     * These two add "sign/" to PATH_USER, which gives the same "user/sign/" prefix that PATH_SIGN
     * declares below.
     */
    public static final String PATH_USER_SIGN_SMSCODE = PATH_USER + "sign/smsCode";
    public static final String PATH_USER_SMSCODE_FORGET_PASSWORD = PATH_USER + "sign/smsCodeForgetPassword";

    private static final String PATH_SIGN = "user/sign/";
    public static final String PATH_LOGIN = PATH_SIGN + "login";
    public static final String PATH_LOGOUT = PATH_SIGN + "logout";
    public static final String PATH_LOGIN_VISITOR = PATH_SIGN + "loginVisitor";
    public static final String PATH_LOGIN_WITH_TOKEN = PATH_SIGN + "loginWithToken";
    /**
     * The SING spelling appears only in the constant names. Their values are
     * "user/sign/createVisitor" and "user/sign/create".
     */
    public static final String PATH_SING_CREATE_VISITOR = PATH_SIGN + "createVisitor";
    public static final String PATH_SING_CREATE = PATH_SIGN + "create";
    public static final String PATH_SIGN_VISITOR_BIND = PATH_SIGN + "bindVisitor";
    public static final String PATH_SIGN_VERIFY_SMSCODE = PATH_SIGN + "verifySmsCode";
    public static final String PATH_PHONE_RESET_PASSWORD = "phoneResetPassword";
    public static final String PATH_EDIT_PASSWORD = PATH_SIGN +"editPassword";

    private static final String PATH_SMS = "sms/";
    public static final String PATH_SMS_SEND_SIGN_CODE = PATH_SMS + "sendSignCode";
    public static final String PATH_SMS_VALIDATE_SIGN_CODE = PATH_SMS + "validateSignCode";
    public static final String PATH_SMS_SEND_RESET_CODE = PATH_SMS + "sendResetCode";


    public static final String PATH_USER_ADD_DIAMON_ANDROID = PATH_USER + "addDiamonAndroid";
    public static final String PATH_USER_SHOP_INFO = PATH_USER + "shopInfo";
    public static final String PATH_USER_SHOP_BUY = PATH_USER + "shopBuy" ;

    /**
     * Shares its name with ClubApiDefinition.PATH_SET_NAME_COST, whose value is
     * "club/setNameCost"; this one is "user/setNameCost".
     */
    public static final String PATH_SET_NAME_COST = PATH_USER + "setNameCost";
    public static final String PATH_TRANSFER_COIN_COST = PATH_USER+"getTransferCoinCost";

    public static final String PATH_TRANSFER_COIN = PATH_USER+"transferCoin";
    public static final String PATH_OTHER_USER_INFO = PATH_USER+"otherInfo";

    public static final String PATH_IS_CLUB_MEMBER = PATH_USER+"isClubMember";
    public static final String PATH_USER_ADDR = PATH_USER+"addr";
    public static final String PATH_USER_SET_SEX = PATH_USER+"setSex";
    public static final String PATH_VERSION_UPDATE = PATH_USER+"versionUpdate";
    public static final String PATH_USER_SETHEADURL = PATH_USER+"setHeadUrl";
    public static final String PATH_GET_BY_NO = PATH_USER+"getByNo";

    /**
     * Unlike the other prefixes, this one is public, so code outside the class can build record
     * paths from it.
     */
    public static final String PATH_RECORD = "record/";
    public static final String PATH_RECORD_MAIN_DATA = PATH_RECORD+"mainData";
    public static final String PATH_RECORD_GAME_LIST = PATH_RECORD+"gameList";
    public static final String PATH_RECORD_GAME_INFO = PATH_RECORD+"gameInfo";
    public static final String PATH_RECORD_GAME_DETAIL_LIST = PATH_RECORD+ "gameDetailList";

    public static final String PATH_RECORD_CLUB_LIST = PATH_RECORD+"clubList";
    /**
     * The day, week, month and total paths differ only in their last segment, one for each period.
     */
    public static final String PATH_RECORD_DAY = PATH_RECORD+"day";
    public static final String PATH_RECORD_WEEK = PATH_RECORD+"week";
    public static final String PATH_RECORD_MONTH = PATH_RECORD+"month";
    public static final String PATH_RECORD_TOTAL = PATH_RECORD+"total";

    public static final String PATH_RECORD_REPLAY = PATH_RECORD+"replay";

    public static final String PATH_RECORD_GAME_SEQUENCE_COLLECT = PATH_RECORD+"sequenceCollect";
    public static final String PATH_RECORD_GAME_SEQUENCE_COLLECT_LIST = PATH_RECORD+"sequenceCollectList";



}
