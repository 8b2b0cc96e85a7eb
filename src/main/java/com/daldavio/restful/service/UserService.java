/*
 * Declares the HTTP endpoints for account sign-up and login (by phone, visitor id or token),
 * profile edits, photo upload and purchases as a Retrofit interface. Retrofit generates the
 * implementation, and each method returns a Call that the caller must execute or enqueue before
 * any request is sent. @Query values go into the URL query string. @Field values go into a
 * form-encoded body, and Retrofit only accepts @Field on a method marked @FormUrlEncoded.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_CreateVisitor;
import com.daldavio.restful.entity.Rsp_SetUserNameCost;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.entity.Rsp_UserLogin;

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

public interface UserService {
    @GET("user/sign/smsCode")
    Call<Rsp_SuccessMessage> getRegisterCode(@Query("phone") String phone);

    /**
     * Unlike bindGuest, which takes the same four values as form fields, this POST puts all four
     * values, the password included, into the URL query string.
     */
    @POST("user/sign/create")
    Call<Rsp_SuccessMessage> signCreate(@Query("phone") String phone, @Query("smsCode") String smsCode, @Query("password") String password, @Query("nickname") String nickname);

    @FormUrlEncoded
    @POST("user/sign/login")
    Call<Rsp_UserLogin> login(@Field("phone") String phone, @Field("password") String password);

    @GET("user/sign/verifySmsCode")
    Call<Rsp_SuccessMessage> validateSmsCode(@Query("phone") String phone, @Query("smsCode") String smsCode);

    /**
     * Takes no arguments, so the POST carries no body.
     */
    @POST("user/sign/createVisitor")
    Call<Rsp_CreateVisitor> createVisitor();

    @FormUrlEncoded
    @POST("user/sign/loginVisitor")
    Call<Rsp_UserLogin> loginVisitor(@Field("visitorId") String visitorId);

    @FormUrlEncoded
    @POST("user/sign/bindVisitor")
    Call<Rsp_SuccessMessage> bindGuest(@Field("phone") String phone, @Field("smsCode") String smsCode, @Field("password") String password, @Field("nickname") String nickname);

    @GET("user/info")
    Call<Rsp_User> getUserInfo();

    /**
     * All ids travel in one query value; how several ids are joined into that string is left to
     * the caller.
     */
    @GET("user/otherInfo")
    Call<List<Rsp_User>> getOtherUserInfo(@Query("userIds") String userIds);

    @FormUrlEncoded
    @POST("user/setSex")
    Call<Rsp_SuccessMessage> setSex(@Field("sex") int sex);

    @FormUrlEncoded
    @POST("user/addr")
    Call<Rsp_SuccessMessage> setUserAddress(@Field("region") String region, @Field("province") String province, @Field("city") String city);

    @GET("user/sign/smsCodeForgetPassword")
    Call<Rsp_SuccessMessage> getForgetPasswordSmsCode(@Query("phone") String phone);

    @FormUrlEncoded
    @POST("user/sign/editPassword")
    Call<Rsp_SuccessMessage> changePassword(@Field("phone") String phone, @Field("smsCode") String smsCode, @Field("password") String password);

    @FormUrlEncoded
    @POST("user/nickname")
    Call<Rsp_SuccessMessage> setName(@Field("nickname") String nickname);

    @FormUrlEncoded
    @POST("user/personalRemark")
    Call<Rsp_SuccessMessage> setRemark(@Field("personalRemark") String remark);

    @POST("user/alias")
    Call<Rsp_SuccessMessage> setAlias(@Query("targetUserId") long targetUserId, @Query("alias") String alias);

    /**
     * Each MultipartBody.Part in the list becomes one part of the request body, and the caller
     * builds the parts, including their names and media types.
     */
    @Multipart
    @POST("user/photo")
    Call<Rsp_SuccessMessage> uploadPhoto(@Part List<MultipartBody.Part> listParts);

    @GET("user/setNameCost")
    Call<Rsp_SetUserNameCost> getSetNameCost();

    /**
     * The Java parameter is named itemIndex, but it is sent under the form name "type"; buyVip
     * sends its value as "itemIndex".
     */
    @FormUrlEncoded
    @POST("user/addCoin")
    Call<Rsp_SuccessMessage> buyCoin(@Field("type") int itemIndex);

    @FormUrlEncoded
    @POST("user/shopBuy")
    Call<Rsp_SuccessMessage> buyVip(@Field("itemIndex") int itemIndex);

    /**
     * The purchase data and signature strings are passed through as given, as two form fields.
     */
    @FormUrlEncoded
    @POST("user/addDiamonAndroid")
    Call<Rsp_SuccessMessage> addDiamond(@Field("purchaseData") String purchaseData,@Field("purchaseSignature") String purchaseSignature);

    @FormUrlEncoded
    @POST("user/sign/loginWithToken")
    Call<Rsp_UserLogin> loginWithToken(@Field("token") String token);
}
