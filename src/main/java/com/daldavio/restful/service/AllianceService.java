/*
 * Declares the alliance endpoints as a Retrofit interface, so a Retrofit instance turns each
 * method into an HTTP request on a path relative to its base URL. Write actions POST form-encoded
 * bodies, and read actions GET with query parameters. Each method only builds a Call, and nothing
 * reaches the network until execute or enqueue runs on it. A Call can run only once, so a retry
 * needs clone.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_AllianceDetail;
import com.daldavio.restful.entity.Rsp_AllianceListData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AllianceService {

    @FormUrlEncoded
    @POST("alliance/accept")
    Call<Rsp_SuccessMessage> accept(@Field("clubId") long clubId, @Field("allianceId") long allianceId, @Field("applyId") String applyId, @Field("operate") int operate);

    @FormUrlEncoded
    @POST("alliance/closeJoin")
    Call<Rsp_SuccessMessage> closeJoin(@Field("clubId") long clubId, @Field("allianceId") long allianceId, @Field("close") boolean close);

    @FormUrlEncoded
    @POST("alliance/create")
    Call<Rsp_SuccessMessage> create(@Field("clubId") long clubId, @Field("allianceName") String allianceName);

    @GET("alliance/detail")
    Call<Rsp_AllianceDetail> detail(@Query("clubId") long clubId, @Query("allianceId") long allianceId);

    @FormUrlEncoded
    @POST("alliance/dismiss")
    Call<Rsp_SuccessMessage> dismiss(@Field("clubId") long clubId, @Field("allianceId") long allianceId);

    /**
     * getInfo and join both take the allianceNo string, while the other alliance calls key on the
     * numeric allianceId.
     */
    @GET("alliance/baseInfo")
    Call<Rsp_AllianceListData> getInfo(@Query("allianceNo") String allianceNo);

    @FormUrlEncoded
    @POST("alliance/apply")
    Call<Rsp_SuccessMessage> join(@Field("clubId") long clubId, @Field("allianceNo") String allianceNo);

    @FormUrlEncoded
    @POST("alliance/kit")
    Call<Rsp_SuccessMessage> kit(@Field("clubId") long clubId, @Field("allianceId") long allianceId, @Field("targetClubId") long targetClubId);

    @GET("alliance/list")
    Call<List<Rsp_AllianceListData>> list(@Query("clubId") long clubId);

    @FormUrlEncoded
    @POST("alliance/quit")
    Call<Rsp_SuccessMessage> quit(@Field("clubId") long clubId, @Field("allianceId") long allianceId);
}
