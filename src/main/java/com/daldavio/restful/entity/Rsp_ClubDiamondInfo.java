/*
 * Combines a diamond balance with its list of Rsp_ClubDiamondRecord entries for one screen of
 * data. The setter stores the list reference as given, and the balance is neither derived from nor
 * checked against the records.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "钻石界面数据")
public class Rsp_ClubDiamondInfo
{
    @ApiModelProperty(value = "钻石数")
    private long diamond;

    @ApiModelProperty(value = "钻石记录")
    private List<Rsp_ClubDiamondRecord> records;

    public long getDiamond()
    {
        return diamond;
    }

    public void setDiamond(long diamond)
    {
        this.diamond = diamond;
    }

    public List<Rsp_ClubDiamondRecord> getRecords()
    {
        return records;
    }

    public void setRecords(List<Rsp_ClubDiamondRecord> records)
    {
        this.records = records;
    }
}
