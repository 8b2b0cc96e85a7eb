/*
 * Declares the game endpoints, mostly under game/, with the auto-game ones under club/. They cover
 * MTT sign-up, rebuy, start and forced end, auto-game toggles, game lists and status, MTT detail
 * views, and joining a game. Form-encoded POSTs carry @Field values in the body, while the other
 * POSTs and all GETs carry @Query values in the URL. Calls run only on execute or enqueue.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_AutoGameInfo;
import com.daldavio.restful.entity.Rsp_BlindRoseType;
import com.daldavio.restful.entity.Rsp_ClubGameData;
import com.daldavio.restful.entity.Rsp_GameJoin;
import com.daldavio.restful.entity.Rsp_GameStatus;
import com.daldavio.restful.entity.Rsp_MTTDetailPlayer;
import com.daldavio.restful.entity.Rsp_MTTDetailReward;
import com.daldavio.restful.entity.Rsp_MTTDetailStatus;
import com.daldavio.restful.entity.Rsp_MTTDetailTable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameService {

    /**
     * clubId is boxed, so a null clubId leaves that key out of the body while gameId and sign are
     * still sent.
     */
    @FormUrlEncoded
    @POST("game/signMtt")
    Call<Rsp_SuccessMessage> MTTGameSign(@Field("clubId") Long clubId, @Field("gameId") String gameId, @Field("sign") boolean sign);

    @POST("game/mttRebuy")
    Call<Rsp_SuccessMessage> MTTRebuy(@Query("gameId") String gameId);

    @POST("club/enableDisableAutoGame")
    Call<Rsp_SuccessMessage> ableAutoGame(@Query("autoGameId") String autoGameId, @Query("clubId") long clubId, @Query("enable") boolean enable);

    @FormUrlEncoded
    @POST("game/forceEndMtt")
    Call<Rsp_SuccessMessage> forceEndMTT(@Field("gameId") String gameId);

    @GET("club/autoGameList")
    Call<List<Rsp_AutoGameInfo>> getAutoGameList(@Query("clubId") long clubId);

    @GET("game/getBlindRoseInfo")
    Call<Rsp_BlindRoseType> getBlindRoseInfo(@Query("blindRoseId") int blindRoseId);

    /**
     * Paging values are sent as given; for example, (20, 40, 1) requests
     * game/list?limit=20&skip=40&queryType=1.
     */
    @GET("game/list")
    Call<List<Rsp_ClubGameData>> getGameList(@Query("limit") int limit, @Query("skip") int skip, @Query("queryType") int queryType);

    @GET("game/status")
    Call<Rsp_GameStatus> getGameStatus(@Query("gameId") String gameId);

    @GET("game/getMttGameDetailPayers")
    Call<Rsp_MTTDetailPlayer> getMTTGameDetailPlayer(@Query("gameId") String gameId);

    @GET("game/getMttGameDetailRewards")
    Call<Rsp_MTTDetailReward> getMTTGameDetailReward(@Query("gameId") String gameId);

    @GET("game/getMttGameDetailStatus")
    Call<Rsp_MTTDetailStatus> getMTTGameDetailStatus(@Query("gameId") String gameId);

    @GET("game/getMttGameDetailTables")
    Call<Rsp_MTTDetailTable> getMTTGameDetailTable(@Query("gameId") String gameId);

    /**
     * This is a GET. Each of the four values is a Long or a String, so any that is null is dropped
     * from the query string, leaving only the keys that have values.
     */
    @GET("game/join")
    Call<Rsp_GameJoin> joinGame(@Query("clubId") Long clubId, @Query("conversationId") String conversationId, @Query("gameId") String gameId, @Query("tableId") String tableId);

    /**
     * targetUserId is a boxed Long, so null drops it from the form while gameId and agree remain.
     */
    @FormUrlEncoded
    @POST("game/mttPermmit")
    Call<Rsp_SuccessMessage> mttPermmit(@Field("gameId") String gameId, @Field("targetUserId") Long targetUserId, @Field("agree") boolean agree);

    @POST("club/removeAutoGame")
    Call<Rsp_SuccessMessage> removeAutoGame(@Query("autoGameId") String autoGameId, @Query("clubId") long clubId);

    @FormUrlEncoded
    @POST("game/startMtt")
    Call<Rsp_SuccessMessage> startMtt(@Field("gameId") String gameId);
}
