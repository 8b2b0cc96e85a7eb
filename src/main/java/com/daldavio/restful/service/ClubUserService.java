/*
 * Declares the club roster endpoints: listing the caller's clubs and a club's members, and POSTing
 * form-encoded changes to managers and membership. Each Call is sent only when execute or enqueue
 * runs.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubListData;
import com.daldavio.restful.entity.Rsp_ClubUserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClubUserService {

    @FormUrlEncoded
    @POST("club/addManager")
    Call<Rsp_SuccessMessage> addManager(@Field("clubId") long clubId, @Field("targetUserId") long targetUserId);

    /**
     * Takes no parameters, so the list is not scoped by any clubId.
     */
    @GET("club/list")
    Call<List<Rsp_ClubListData>> getClubList();

    @GET("club/members")
    Call<List<Rsp_ClubUserInfo>> getMemberList(@Query("clubId") long clubId);

    @FormUrlEncoded
    @POST("club/quit")
    Call<Rsp_SuccessMessage> quit(@Field("clubId") long clubId);

    @FormUrlEncoded
    @POST("club/deleteManager")
    Call<Rsp_SuccessMessage> removeManager(@Field("clubId") long clubId, @Field("targetUserId") long targetUserId);

    /**
     * removeMember sends the key memberUserId, while addManager and removeManager send
     * targetUserId.
     */
    @FormUrlEncoded
    @POST("club/deleteMember")
    Call<Rsp_SuccessMessage> removeMember(@Field("clubId") long clubId, @Field("memberUserId") long memberUserId);
}
