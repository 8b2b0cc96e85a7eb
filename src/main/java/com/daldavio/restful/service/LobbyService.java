/*
 * Declares the lobby GETs that list normal, SNG and MTT games and fetch a quick-start result for
 * each kind. Every one is keyed by a single int query value named type.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.entity.Rsp_LobbyMttGameItem;
import com.daldavio.restful.entity.Rsp_LobbyNormalGameItem;
import com.daldavio.restful.entity.Rsp_LobbyQuickStart;
import com.daldavio.restful.entity.Rsp_LobbySngGameItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LobbyService {

    @GET("lobby/mttGameList")
    Call<List<Rsp_LobbyMttGameItem>> getLobbyMttGameList(@Query("type") int type);

    @GET("lobby/normalGameList")
    Call<List<Rsp_LobbyNormalGameItem>> getLobbyNormalGameList(@Query("type") int type);

    @GET("lobby/sngGameList")
    Call<List<Rsp_LobbySngGameItem>> getLobbySngGameList(@Query("type") int type);

    /**
     * The gamePlayType argument is sent under the query key type, as in the three list calls.
     */
    @GET("lobby/mttQuick")
    Call<Rsp_LobbyQuickStart> mttQuick(@Query("type") int gamePlayType);

    @GET("lobby/normalQuick")
    Call<Rsp_LobbyQuickStart> normalQuick(@Query("type") int gamePlayType);

    @GET("lobby/sngQuick")
    Call<Rsp_LobbyQuickStart> sngQuick(@Query("type") int gamePlayType);
}
