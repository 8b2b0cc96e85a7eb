/*
 * Relative request paths for game endpoints, each the private "game/" prefix plus an action
 * segment. Most of them cover MTT details, sign-up, rebuy, start and forced end.
 */
package com.daldavio.restful;

public class GameApiDefinition {

    private static final String PATH_GAME = "game/";
    public static final String PATH_GAME_LIST = PATH_GAME + "list";
    public static final String PATH_GAME_STATUS = PATH_GAME + "status";

    public static final String PATH_GAME_JOIN = PATH_GAME + "join";
    public static final String PATH_GAME_GET_BLINDROSEINFO = PATH_GAME + "getBlindRoseInfo";
    public static final String PATH_GAME_GET_MTT_GAME_DETAIL_STATUS=PATH_GAME + "getMttGameDetailStatus";
    public static final String PATH_GAME_GET_MTT_GAME_DETAIL_PLAYERS=PATH_GAME + "getMttGameDetailPayers";
    public static final String PATH_GAME_GET_MTT_GAME_DETAIL_TABLES=PATH_GAME + "getMttGameDetailTables";
    public static final String PATH_GAME_GET_MTT_GAME_DETAIL_REWARDS=PATH_GAME +"getMttGameDetailRewards";
    public static final String PATH_GAME_MTT_PERMMIT=PATH_GAME +"mttPermmit";
    public static final String PATH_GAME_MTT_GAME_SIGN=PATH_GAME +"signMtt";

    public static final String PATH_GAME_FORCE_END_MTT=PATH_GAME +"forceEndMtt";
    /**
     * These two constants begin with PPATH rather than PATH, and references must use that exact
     * spelling. Their values are "game/startMtt" and "game/mttRebuy".
     */
    public static final String PPATH_GAME_START_MTT=PATH_GAME +"startMtt";
    public static final String PPATH_GAME_MTT_REBUY=PATH_GAME +"mttRebuy";

    public static final String PATH_GAME_GET_MTT_REWAED_INFO = PATH_GAME + "getMttRewardInfo";
}
