/*
 * Holds a club coin balance together with a list of Rsp_ClubFoundationRecord entries documented as
 * the transfer-back records; both are set and read through plain accessors with no checks.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 我的金币界面数据。
 */
@ApiModel(value = "我的金币界面数据")
public class Rsp_ClubMyCoin {

    @ApiModelProperty(value = "金币数")
    private long coin;

    @ApiModelProperty(value = "回拨记录")
    private List<Rsp_ClubFoundationRecord> records;

    //-----------------get set --------------------


    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public List<Rsp_ClubFoundationRecord> getRecords() {
        return records;
    }

    /**
     * Keeps the given list reference itself, so a null list stays null.
     */
    public void setRecords(List<Rsp_ClubFoundationRecord> records) {
        this.records = records;
    }
}
