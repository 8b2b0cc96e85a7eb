/*
 * Relative endpoint paths for alliance actions, each formed by adding an action word to the
 * "alliance/" prefix, so PATH_CREATE is "alliance/create".
 */
package com.daldavio.restful;

public interface AllianceDefinition {

    /**
     * Interface fields are implicitly public, static and final, so this prefix is visible to
     * callers too.
     */
    String PATH_ALLIANCE = "alliance/";

    String PATH_CREATE = PATH_ALLIANCE + "create";

    String PATH_DISMISS = PATH_ALLIANCE + "dismiss";

    String PATH_APPLY = PATH_ALLIANCE + "apply";

    String PATH_ACCEPT = PATH_ALLIANCE + "accept";

    String PATH_QUIT = PATH_ALLIANCE + "quit";

    String PATH_DETAIL = PATH_ALLIANCE + "detail";

    String PATH_GET_BASE_INFO = PATH_ALLIANCE + "baseInfo";

    String PATH_KIT = PATH_ALLIANCE + "kit";

    String PATH_LIST = PATH_ALLIANCE + "list";

    String PATH_SEARCH = PATH_ALLIANCE + "search";

    String PATH_CLOSE_JOIN= PATH_ALLIANCE + "closeJoin";
}
