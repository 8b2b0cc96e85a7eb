/*
 * Holds the relative request paths for club features as string constants, each made by adding an
 * action segment to the private "club/" prefix. The values are compile-time concatenations, so
 * PATH_INFO is always "club/info". The class holds values only and has no methods.
 */
package com.daldavio.restful;

public class ClubApiDefinition {

    /**
     * Private, so club endpoints are reached only through the named constants. Every path below is
     * derived from it, so changing it moves them all at once.
     */
    private static final String PATH_CLUB = "club/";
    public static final String PATH_LIST = PATH_CLUB + "list";
    public static final String PATH_SEARCH = PATH_CLUB + "search";
    public static final String PATH_CREATE_INFO = PATH_CLUB + "createInfo";
    public static final String PATH_CREATE = PATH_CLUB + "create";
    public static final String PATH_INFO = PATH_CLUB + "info";
    public static final String PATH_LEVEL_UP_INFO = PATH_CLUB + "levelUpInfo";
    public static final String PATH_LEVEL_UP = PATH_CLUB + "levelUp";
    public static final String PATH_LEVEL_UP_COST = PATH_CLUB + "levelUpCost";
    public static final String PATH_MEMBERS = PATH_CLUB + "members";
    public static final String PATH_DELETE_MEMBER = PATH_CLUB + "deleteMember";
    public static final String PATH_ADD_MANAGER = PATH_CLUB + "addManager";
    /**
     * The segment is "deleteManager", not a form of "remove", so a text search for this path must
     * use that word.
     */
    public static final String PATH_REMOVE_MANAGER = PATH_CLUB + "deleteManager";
    public static final String PATH_MEMBER_INFO = PATH_CLUB + "memberInfo";
    public static final String PATH_DISMISS = PATH_CLUB + "dismiss";
    public static final String PATH_QUIT = PATH_CLUB + "quit";
    public static final String PATH_MANAGERS = PATH_CLUB + "managers";
    public static final String PATH_MY_COIN = PATH_CLUB + "myCoin";
    /**
     * The setter paths drop the "set" word. PATH_SET_NAME is "club/name", and the introduction and
     * photo paths below follow the same pattern.
     */
    public static final String PATH_SET_NAME = PATH_CLUB + "name";
    public static final String PATH_SET_INTRODUCTION = PATH_CLUB + "introduction";
    public static final String PATH_SET_PHOTO = PATH_CLUB + "photo";
    public static final String PATH_FOUNDATION_INFO = PATH_CLUB + "foundationInfo";
    public static final String PATH_BUY_FOUNDATION_INFO = PATH_CLUB + "buyFoundationInfo";
    public static final String PATH_BUY_FOUNDATION = PATH_CLUB + "buyFoundation";
    public static final String PATH_DIAL_BACK_FOUNDATION = PATH_CLUB + "dialBackFoundation";
    public static final String PATH_FOUNDATION_COUNT = PATH_CLUB + "foundationCount";
    public static final String PATH_HAND_OUT_FOUNDATION = PATH_CLUB + "handOutFoundation";
    public static final String PATH_INVITE = PATH_CLUB + "invite";
    public static final String PATH_INVITE_LIST = PATH_CLUB + "inviteList";
    public static final String PATH_INVITE_AGREE = PATH_CLUB + "inviteAgree";
    public static final String PATH_INVITE_SEARCH_USER = PATH_CLUB + "inviteSearchUser";
    /**
     * Join requests use segments that differ from their constant names: the list is
     * "club/message", applying is "club/join" and accepting is "club/accept".
     */
    public static final String PATH_APPLY_LIST = PATH_CLUB + "message";
    public static final String PATH_APPLY = PATH_CLUB + "join";
    public static final String PATH_APPLY_ACCEPT = PATH_CLUB + "accept";
    public static final String PATH_GET_GAME_LIST = PATH_CLUB + "gameList";
    public static final String PATH_GAME_CREATE_SNG = PATH_CLUB + "createSngGame";

    /**
     * Parameter paths sit beside the create paths for each game kind. Normal games have
     * getCreateNormalGameParam next to createGame, SNG games have getCreateSngGameParam next to
     * createSngGame, and the MTT pair appears further down.
     */
    public static final String PATH_GAME_CREATE = PATH_CLUB + "createGame";

    public static final String PATH_GET_CREATE_NORMAL_GAME_PARAM = PATH_CLUB + "getCreateNormalGameParam";
    public static final String PATH_GET_CREATE_SNG_GAME_PARAM = PATH_CLUB + "getCreateSngGameParam";
    public static final String PATH_JOIN_GAME = PATH_CLUB + "joinGame";
    public static final String PATH_GET_BLIND_ROSE_INFO = PATH_CLUB + "getBlindRoseInfo";
    public static final String PATH_GET_SNG_REWARD_INFO = PATH_CLUB + "getSngRewardInfo";
    public static final String PATH_INVITE_CODE_JOIN = PATH_CLUB + "inviteCodeJoin";
    public static final String PATH_HAND_OUT_DIAMOND = PATH_CLUB + "handOutDiamond";
    public static final String PATH_JOIN_DATA = PATH_CLUB + "joinData";
    public static final String PATH_SET_MESSAGE_NOTIFY = PATH_CLUB + "messageNotify";
    public static final String PATH_SET_FROBID_SEARCH = PATH_CLUB + "forbidSearch";
    public static final String PATH_SESSION_PRIVATE = PATH_CLUB + "sessionPrivate";
    /**
     * The segment text is "conversionData", and that is the value this constant carries.
     */
    public static final String PATH_CONVERSATION_DATA = PATH_CLUB + "conversionData";
    public static final String PATH_PRIVATE_CHAT = PATH_CLUB + "privateChat";
    public static final String PATH_SET_ONLY_MANAGER_CAN_OPEN_GAME = PATH_CLUB + "onlyManagerOpenGame";

    public static final String PATH_GAME_CREATE_MTT = PATH_CLUB + "createMttGame";
    public static final String PATH_GET_CREATE_MTT_GAME_PARAM = PATH_CLUB + "getCreateMttGameParam";
    public static final String PATH_GET_MTT_REWARD_VIEW = PATH_CLUB + "getMttRewardView";

    /**
     * The MENBER spelling appears only in the constant names. The values are "club/memberEnable"
     * and "club/memberGameEnable".
     */
    public static final String PATH_MENBER_ENABLE = PATH_CLUB + "memberEnable";
    public static final String PATH_MENBER_GAME_ENABLE = PATH_CLUB + "memberGameEnable";
    /**
     * Session messages have one path for each content kind (sound, text and image) rather than a
     * single shared path.
     */
    public static final String PATH_SESSION_SEND_SOUND_MESSAGE = PATH_CLUB + "sessionSendSoundMessage";
    public static final String PATH_SESSION_SEND_TEXT_MESSAGE = PATH_CLUB + "sessionSendTextMessage";
    public static final String PATH_SESSION_SEND_IMAGE_MESSAGE = PATH_CLUB + "sessionSendImageMessage";
    public static final String PATH_TOTAL_MESSAGE_UNREAD = PATH_CLUB + "totalUnread";
    public static final String PATH_PERSONAL_MESSAGE_UNREAD = PATH_CLUB + "personalUnread";
    public static final String PATH_DIAMOND_INFO = PATH_CLUB + "diamondInfo";
    public static final String PATH_AUTO_GAME_LIST = PATH_CLUB + "autoGameList";
    public static final String PATH_REMOVE_AUTO_GAME = PATH_CLUB + "removeAutoGame";
    public static final String PATH_ENABLE_DISABLE_AUTO_GAME = PATH_CLUB + "enableDisableAutoGame";

    public static final String PATH_GET_INSURANCE_ODDS_INFO = PATH_CLUB + "getInsuranceOddsInfo";
    public static final String PATH_GET_INSURANCE_ODDS_LIST = PATH_CLUB + "getInsuranceOddsList";


    /**
     * Has the same name as UserApiDefinition.PATH_SET_NAME_COST but a different value:
     * "club/setNameCost" here against "user/setNameCost" there. The import therefore decides which
     * endpoint a bare PATH_SET_NAME_COST refers to.
     */
    public static final String PATH_SET_NAME_COST = PATH_CLUB+"setNameCost";

}
