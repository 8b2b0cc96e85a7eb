/*
 * Relative lobby paths built on the private "lobby/" prefix, pairing a list path with a quick path
 * for each of the normal, SNG and MTT game kinds.
 */
package com.daldavio.restful;

public class LobbyApiDefinition {
    private static final String PATH_LOBBY = "lobby/";

    public static final String PATH_LOBBY_NORMAL_GAME = PATH_LOBBY + "normalGameList";

    public static final String PATH_LOBBY_NORMAL_QUICK = PATH_LOBBY + "normalQuick";

    public static final String PATH_LOBBY_SNG_GAME = PATH_LOBBY + "sngGameList";

    public static final String PATH_LOBBY_SNG_QUICK = PATH_LOBBY + "sngQuick";

    public static final String PATH_LOBBY_MTT_GAME = PATH_LOBBY + "mttGameList";

    public static final String PATH_LOBBY_MTT_QUICK = PATH_LOBBY + "mttQuick";

}
