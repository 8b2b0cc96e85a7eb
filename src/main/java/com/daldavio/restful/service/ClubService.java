/*
 * Declares the club management endpoints: membership and invitations, settings, foundation and
 * diamond transfers, level-up, search and photo upload. Reads are GETs with query parameters.
 * Writes are POSTs: some are form-encoded with @Field, and others carry only @Query values, which
 * put their data in the URL instead of the body. Each method returns a Call that does nothing
 * until execute or enqueue, and a Call can run only once.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubApplyItem;
import com.daldavio.restful.entity.Rsp_ClubBuyFoundationConfig;
import com.daldavio.restful.entity.Rsp_ClubConversionData;
import com.daldavio.restful.entity.Rsp_ClubCreateInfo;
import com.daldavio.restful.entity.Rsp_ClubDiamondInfo;
import com.daldavio.restful.entity.Rsp_ClubFoundationCount;
import com.daldavio.restful.entity.Rsp_ClubFoundationInfo;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_ClubInviteInfo;
import com.daldavio.restful.entity.Rsp_ClubLevelUpCost;
import com.daldavio.restful.entity.Rsp_ClubLevelUpInfo;
import com.daldavio.restful.entity.Rsp_ClubListData;
import com.daldavio.restful.entity.Rsp_ClubMessageUnread;
import com.daldavio.restful.entity.Rsp_ClubMyCoin;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;
import com.daldavio.restful.entity.Rsp_InsuranceOdds;
import com.daldavio.restful.entity.Rsp_User;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ClubService {

    /**
     * applyId is a String and is left out of the form body when null; operate is sent exactly as
     * given.
     */
    @FormUrlEncoded
    @POST("club/accept")
    Call<Rsp_SuccessMessage> accept(@Field("clubId") long clubId, @Field("applyId") String applyId, @Field("operate") int operate);

    @FormUrlEncoded
    @POST("club/join")
    Call<Rsp_SuccessMessage> apply(@Field("clubId") long clubId);

    @POST("club/buyFoundation")
    Call<Rsp_SuccessMessage> buyFoundation(@Query("clubId") long clubId, @Query("type") int type, @Query("count") int count);

    @GET("club/info")
    Call<Rsp_ClubInfoData> clubInfo(@Query("clubId") long clubId);

    @FormUrlEncoded
    @POST("club/create")
    Call<Rsp_SuccessMessage> create(@Field("clubName") String clubName);

    /**
     * memberUserId, clubId and foundation go into the URL in that order. foundation is a long
     * here, while handOutDiamond's diamond is an int.
     */
    @POST("club/dialBackFoundation")
    Call<Rsp_SuccessMessage> dialBackFoundation(@Query("memberUserId") long memberUserId, @Query("clubId") long clubId, @Query("foundation") long foundation);

    @FormUrlEncoded
    @POST("club/dismiss")
    Call<Rsp_SuccessMessage> dismiss(@Field("clubId") long clubId);

    @GET("club/message")
    Call<List<Rsp_ClubApplyItem>> getApplyList(@Query("clubId") long clubId);

    @GET("club/buyFoundationInfo")
    Call<List<Rsp_ClubBuyFoundationConfig>> getBuyFoundationInfo(@Query("clubId") long clubId);

    @GET("club/foundationCount")
    Call<Rsp_ClubFoundationCount> getClubFoundationCount(@Query("clubId") long clubId);

    /**
     * Unlike most reads here, this one is keyed only by a String conversionId, not by clubId.
     */
    @GET("club/conversionData")
    Call<Rsp_ClubConversionData> getConversationData(@Query("conversionId") String conversionId);

    /**
     * Takes no parameters, so the request is the bare path club/createInfo resolved against the
     * base URL.
     */
    @GET("club/createInfo")
    Call<Rsp_ClubCreateInfo> getCreateInfo();

    @GET("club/diamondInfo")
    Call<Rsp_ClubDiamondInfo> getDiamondInfo(@Query("clubId") long clubId);

    @GET("club/foundationInfo")
    Call<Rsp_ClubFoundationInfo> getFoundationInfo(@Query("clubId") long clubId);

    @GET("club/getInsuranceOddsInfo")
    Call<Rsp_InsuranceOdds> getInsuranceOdds(@Query("clubId") long clubId, @Query("gamePlayType") int gamePlayType);

    /**
     * level and type are longs sent as decimal query values, and levelUp posts the same three keys
     * as a form body.
     */
    @GET("club/levelUpCost")
    Call<Rsp_ClubLevelUpCost> getLevelUpCost(@Query("clubId") long clubId, @Query("level") long level, @Query("type") long type);

    @GET("club/levelUpInfo")
    Call<Rsp_ClubLevelUpInfo> getLevelUpInfo(@Query("clubId") long clubId);

    @GET("club/memberInfo")
    Call<Rsp_ClubUserInfo> getMemberInfo(@Query("clubId") long clubId, @Query("targetUserId") long targetUserId);

    @GET("club/myCoin")
    Call<Rsp_ClubMyCoin> getMyCoin(@Query("clubId") long clubId);

    @GET("club/totalUnread")
    Call<Rsp_ClubMessageUnread> getTotalMessageUnread();

    /**
     * This is a query-only POST. diamond is an int, so it cannot carry amounts above
     * Integer.MAX_VALUE; handOutFoundation takes a long.
     */
    @POST("club/handOutDiamond")
    Call<Rsp_SuccessMessage> handOutDiamond(@Query("targetUserId") long targetUserId, @Query("clubId") long clubId, @Query("diamond") int diamond);

    @POST("club/handOutFoundation")
    Call<Rsp_SuccessMessage> handOutFoundation(@Query("targetUserId") long targetUserId, @Query("clubId") long clubId, @Query("foundation") long foundation);

    @POST("club/invite")
    Call<Rsp_SuccessMessage> invite(@Query("clubId") long clubId, @Query("targetUserId") long targetUserId);

    /**
     * inviteId is a String and is dropped from the URL when null; agree goes out as agree=true or
     * agree=false.
     */
    @POST("club/inviteAgree")
    Call<Rsp_SuccessMessage> inviteAgree(@Query("inviteId") String inviteId, @Query("agree") boolean agree);

    @GET("club/inviteList")
    Call<List<Rsp_ClubInviteInfo>> inviteList();

    /**
     * Retrofit URL-encodes keyword, so spaces and reserved characters reach the server escaped.
     */
    @GET("club/inviteSearchUser")
    Call<List<Rsp_User>> inviteSearchUser(@Query("clubId") long clubId, @Query("keyword") String keyword);

    @FormUrlEncoded
    @POST("club/inviteCodeJoin")
    Call<Rsp_SuccessMessage> joinInviteCode(@Field("clubId") long clubId, @Field("inviteCode") String inviteCode);

    @FormUrlEncoded
    @POST("club/levelUp")
    Call<Rsp_SuccessMessage> levelUp(@Field("clubId") long clubId, @Field("level") long level, @Field("type") long type);

    @GET("club/search")
    Call<List<Rsp_ClubListData>> search(@Query("pattern") String pattern);

    @POST("club/sessionPrivate")
    Call<Rsp_SuccessMessage> sessionPrivate(@Query("clubId") long clubId, @Query("targetUserId") long targetUserId);

    @FormUrlEncoded
    @POST("club/onlyManagerOpenGame")
    Call<Rsp_SuccessMessage> setCreateGamePermission(@Field("clubId") long clubId, @Field("onlyManagerOpen") boolean onlyManagerOpen);

    /**
     * The form key is frobidSearch, as the annotation spells it, so renaming the Java parameter
     * alone does not change what the server receives.
     */
    @FormUrlEncoded
    @POST("club/forbidSearch")
    Call<Rsp_SuccessMessage> setForbiddenSearch(@Field("clubId") long clubId, @Field("frobidSearch") boolean frobidSearch);

    /**
     * introduction travels as a query parameter, so the whole text is URL-encoded into the request
     * line instead of being sent in a body.
     */
    @POST("club/introduction")
    Call<Rsp_SuccessMessage> setIntroduce(@Query("clubId") long clubId, @Query("introduction") String introduction);

    @POST("club/messageNotify")
    Call<Rsp_SuccessMessage> setMessageNotify(@Query("clubId") long clubId, @Query("messageNotify") boolean messageNotify);

    @POST("club/name")
    Call<Rsp_SuccessMessage> setName(@Query("clubId") long clubId, @Query("name") String name);

    @Multipart
    @POST("club/photo")
    Call<Rsp_SuccessMessage> uploadPhoto(@Part List<MultipartBody.Part> photos);
}
