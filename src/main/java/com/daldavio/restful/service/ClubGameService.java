/*
 * Declares the club game-creation endpoints: one form-encoded POST for each game kind (normal,
 * MTT, SNG), and GET calls that fetch the parameters each creation form offers, plus the club's
 * game list and SNG reward info. Each method just builds a Call, and the request is sent when the
 * caller runs execute or enqueue. Boxed parameters such as allianceId and autoType, and String
 * values, are left out of the request when null. Primitive ints and booleans are sent even when
 * they are zero or false.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubGameData;
import com.daldavio.restful.entity.Rsp_CreateNormalGameParam;
import com.daldavio.restful.entity.Rsp_CreateSngGameParam;
import com.daldavio.restful.entity.Rsp_SngReward;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClubGameService {

    /**
     * Retrofit writes the fields in parameter order into an application/x-www-form-urlencoded
     * body, with booleans as true or false and ints as decimal text. A null allianceId sends no
     * allianceId key at all, whereas 0L would send allianceId=0. autoType is boxed and is dropped
     * when null, but autoTimeHour, autoTimeMinute and the two trigger values are primitives and
     * are still sent, for example as autoTimeHour=0.
     */
    @FormUrlEncoded
    @POST("club/createGame")
    Call<Rsp_SuccessMessage> createGame(@Field("clubId") long clubId,
                                        @Field("allianceId") Long allianceId,
                                        @Field("gamePlayType") int gamePlayType,
                                        @Field("name") String name,
                                        @Field("sb") int sb,
                                        @Field("bb") int bb,
                                        @Field("chip") int chip,
                                        @Field("maxChip") int maxChip,
                                        @Field("time") int time,
                                        @Field("userCount") int userCount,
                                        @Field("minOpenUserCount") int minOpenUserCount,
                                        @Field("ante") int ante,
                                        @Field("limitBuy") int limitBuy,
                                        @Field("isGpsLimit") boolean isGpsLimit,
                                        @Field("isIpLimit") boolean isIpLimit,
                                        @Field("isInsurance") boolean isInsurance,
                                        @Field("isDisableLeave") boolean isDisableLeave,
                                        @Field("isInvite") boolean isInvite,
                                        @Field("inviteUserIdStr") String inviteUserIdStr,
                                        @Field("autoType") Integer autoType,
                                        @Field("autoTimeHour") int autoTimeHour,
                                        @Field("autoTimeMinute") int autoTimeMinute,
                                        @Field("autoTriggerRemainTime") int autoTriggerRemainTime,
                                        @Field("autoTriggerPlayerCount") int autoTriggerPlayerCount,
                                        @Field("lang") String lang);

    @FormUrlEncoded
    @POST("club/createMttGame")
    Call<Rsp_SuccessMessage> createMTTGame(@Field("clubId") long clubId,
                                           @Field("gamePlayType") int gamePlayType,
                                           @Field("allianceId") Long allianceId,
                                           @Field("name") String name,
                                           @Field("chip") int chip,
                                           @Field("beginBlindRoseLevel") int beginBlindRoseLevel,
                                           @Field("blindRoseTime") int blindRoseTime,
                                           @Field("blindRoseTypeId") long blindRoseTypeId,
                                           @Field("fee") int fee,
                                           @Field("serviceFee") int serviceFee,
                                           @Field("rewardId") String rewardId,
                                           @Field("minPlayerCount") int minPlayerCount,
                                           @Field("maxPlayerCount") int maxPlayerCount,
                                           @Field("tableMaxPlayerCount") int tableMaxPlayerCount,
                                           @Field("startTime") int startTime,
                                           @Field("rebuyMaxLevel") int rebuyMaxLevel,
                                           @Field("addBuy") boolean addBuy,
                                           @Field("rest") boolean rest,
                                           @Field("rebuyCount") int rebuyCount,
                                           @Field("hunterPercent") int hunterPercent,
                                           @Field("permmit") boolean permit,
                                           @Field("lang") String lang);

    /**
     * rewardId and rewardComment are Strings and are left out of the body when null. The autoType
     * rule from createGame also applies here, so a null autoType still leaves autoTimeHour and
     * autoTimeMinute in the body.
     */
    @FormUrlEncoded
    @POST("club/createSngGame")
    Call<Rsp_SuccessMessage> createSngGame(@Field("clubId") long clubId,
                                           @Field("allianceId") Long allianceId,
                                           @Field("gamePlayType") int gamePlayType,
                                           @Field("name") String name,
                                           @Field("chip") int chip,
                                           @Field("beginBlindRoseLevel") int beginBlindRoseLevel,
                                           @Field("blindRoseTime") int blindRoseTime,
                                           @Field("blindRoseTypeId") long blindRoseTypeId,
                                           @Field("playerCount") int playerCount,
                                           @Field("fee") int fee,
                                           @Field("serviceFee") int serviceFee,
                                           @Field("rewardId") String rewardId,
                                           @Field("controlIn") boolean controlIn,
                                           @Field("isGpsLimit") boolean isGpsLimit,
                                           @Field("isIpLimit") boolean isIpLimit,
                                           @Field("autoType") Integer autoType,
                                           @Field("autoTimeHour") int autoTimeHour,
                                           @Field("autoTimeMinute") int autoTimeMinute,
                                           @Field("rewardComment") String rewardComment,
                                           @Field("lang") String lang);

    /**
     * The body is converted into a List of Rsp_ClubGameData by the Retrofit instance's converter.
     * The call takes only clubId and has no paging keys.
     */
    @GET("club/gameList")
    Call<List<Rsp_ClubGameData>> getGameList(@Query("clubId") long clubId);

    /**
     * The result is typed Rsp_CreateSngGameParam, so the body is read into the same class that
     * getSngGameParam uses. A null lang drops that key; for example, (7, 1, null) requests
     * club/getCreateMttGameParam?clubId=7&gamePlayType=1.
     */
    @GET("club/getCreateMttGameParam")
    Call<Rsp_CreateSngGameParam> getMTTGameParam(@Query("clubId") long clubId, @Query("gamePlayType") int gamePlayType, @Query("lang") String lang);

    /**
     * This call sends the same query keys as the MTT and SNG parameter calls; only the path and
     * the result type Rsp_CreateNormalGameParam differ.
     */
    @GET("club/getCreateNormalGameParam")
    Call<Rsp_CreateNormalGameParam> getNormalGameParam(@Query("clubId") long clubId, @Query("gamePlayType") int gamePlayType, @Query("lang") String lang);

    /**
     * Shares Rsp_CreateSngGameParam with getMTTGameParam, so a change to that class affects both
     * calls.
     */
    @GET("club/getCreateSngGameParam")
    Call<Rsp_CreateSngGameParam> getSngGameParam(@Query("clubId") long clubId, @Query("gamePlayType") int gamePlayType, @Query("lang") String lang);

    /**
     * rewardId is a String query value, the same type that createMTTGame and createSngGame send in
     * their rewardId field.
     */
    @GET("club/getSngRewardInfo")
    Call<Rsp_SngReward> getSngRewardInfo(@Query("clubId") long clubId, @Query("rewardId") String rewardId);
}
