/*
 * Declares the record GETs: totals, day, week and month summaries, game and detail lists, replays
 * and collected sequences. One POST also sets a sequence's collect flag. Boxed clubId and
 * gamePlayType values are left out of the URL when null. Each method only builds a Call, which
 * runs on execute or enqueue.
 */
package com.daldavio.restful.service;

import com.daldavio.restful.entity.Rsp_GameDetailListItem;
import com.daldavio.restful.entity.Rsp_GameInfo;
import com.daldavio.restful.entity.Rsp_GameListItem;
import com.daldavio.restful.entity.Rsp_RecordInfo;
import com.daldavio.restful.entity.Rsp_RecordInfoDay;
import com.daldavio.restful.entity.Rsp_RecordInfoMonth;
import com.daldavio.restful.entity.Rsp_RecordInfoWeek;
import com.daldavio.restful.entity.Rsp_RecordMainData;
import com.daldavio.restful.entity.Rsp_Replay;
import com.daldavio.restful.entity.Rsp_SequenceCollectInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RecordService {

    @GET("record/clubList")
    Call<List<Rsp_RecordInfo>> getClubList();

    @GET("record/day")
    Call<List<Rsp_RecordInfoDay>> getDay(@Query("clubId") Long clubId);

    /**
     * This overload shares its path with the next method, and Java tells the two apart by
     * parameter types. With nulls, for example, (20, 0, 1, null, null) requests
     * record/gameDetailList?limit=20&skip=0&queryType=1.
     */
    @GET("record/gameDetailList")
    Call<List<Rsp_GameDetailListItem>> getGameDetailList(@Query("limit") int limit, @Query("skip") int skip, @Query("queryType") int queryType, @Query("clubId") Long clubId, @Query("gamePlayType") Integer gamePlayType);

    /**
     * This overload sends gameInfoId instead of queryType, clubId and gamePlayType.
     */
    @GET("record/gameDetailList")
    Call<List<Rsp_GameDetailListItem>> getGameDetailList(@Query("limit") int limit, @Query("skip") int skip, @Query("gameInfoId") String gameInfoId);

    @GET("record/gameInfo")
    Call<Rsp_GameInfo> getGameInfo(@Query("gameId") String gameId);

    @GET("record/gameList")
    Call<List<Rsp_GameListItem>> getGameList(@Query("limit") int limit, @Query("skip") int skip, @Query("queryType") int queryType, @Query("clubId") Long clubId, @Query("gamePlayType") Integer gamePlayType, @Query("havePlay") boolean havePlay);

    @GET("record/mainData")
    Call<Rsp_RecordMainData> getMainData();

    @GET("record/month")
    Call<List<Rsp_RecordInfoMonth>> getMonth(@Query("clubId") Long clubId);

    @GET("record/replay")
    Call<Rsp_Replay> getReplay(@Query("seqId") String seqId, @Query("serverHost") String serverHost, @Query("lang") String lang);

    @GET("record/sequenceCollectList")
    Call<List<Rsp_SequenceCollectInfo>> getSequenceCollectInfoList(@Query("gamePlayType") Integer gamePlayType);

    @GET("record/total")
    Call<Rsp_RecordInfo> getTotal(@Query("clubId") Long clubId);

    @GET("record/week")
    Call<List<Rsp_RecordInfoWeek>> getWeek(@Query("clubId") Long clubId);

    /**
     * The result is typed Call<Object>, so the body is converted to a plain Object instead of a
     * response class. isCollect goes out as true or false in the query string.
     */
    @POST("record/sequenceCollect")
    Call<Object> setGameCollect(@Query("isCollect") boolean isCollect, @Query("gameSequenceUserId") String gameSequenceUserId);
}
