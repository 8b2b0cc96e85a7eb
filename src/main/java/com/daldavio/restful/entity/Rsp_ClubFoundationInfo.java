/*
 * Pairs a foundation balance with its list of Rsp_ClubFoundationRecord entries, matching
 * Rsp_ClubDiamondInfo field for field. The list is stored as given, and the balance is neither
 * summed from nor checked against the records.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "基金界面数据")
public class Rsp_ClubFoundationInfo
{
    @ApiModelProperty(value = "基金数")
    private long foundation;

    @ApiModelProperty(value = "基金记录")
    private List<Rsp_ClubFoundationRecord> records;

    public long getFoundation()
    {
        return foundation;
    }

    public void setFoundation(long foundation)
    {
        this.foundation = foundation;
    }

    public List<Rsp_ClubFoundationRecord> getRecords()
    {
        return records;
    }

    public void setRecords(List<Rsp_ClubFoundationRecord> records)
    {
        this.records = records;
    }
}
