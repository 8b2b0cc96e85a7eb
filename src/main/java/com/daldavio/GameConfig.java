/*
 * Holds the current game session's settings in static fields shared process-wide; Native reads
 * them, narrowing clubId to int.
 */
package com.daldavio;

public class GameConfig {
    public static String gameId; // 当前的游戏id
    public static String gameInfoId; // 比赛赛赛事id
    public static String tableId; // 当前的牌桌id
    public static long clubId;
    public static int type; // 当前的游戏类型
    public static int playType; // 当前的play类型
    public static int maxPlayerCount; // 当前的牌桌玩家数
    public static boolean isGpsLimit; // 是否GPS LIMIT
    public static String ip;
    public static int port;

}
