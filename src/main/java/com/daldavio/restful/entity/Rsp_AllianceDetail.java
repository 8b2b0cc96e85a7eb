/*
 * Carries an alliance's detail view as a plain bean: it extends Rsp_AllianceListData with creator
 * names, a join-closed flag, a member list and two head counts. Each accessor only reads or writes
 * its own field. Swagger's ApiModel and ApiModelProperty annotations supply the API documentation
 * labels, and no member computes or checks anything.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "联盟详情数据")
public class Rsp_AllianceDetail extends Rsp_AllianceListData
{
    @ApiModelProperty(value = "创建者昵称")
    private String creatorName;

    @ApiModelProperty(value = "创建者俱乐部名称")
    private String creatorClubName;

    @ApiModelProperty(value = "是否禁止加入")
    private boolean closeJoin;

    /**
     * Holds the list reference exactly as given; the setter neither copies it nor checks it
     * against memberCount.
     */
    @ApiModelProperty(value = "联盟成员列表")
    private List<Rsp_AllianceMember> member;

    /**
     * memberCount and maxMemberCount are independent ints, so nothing here keeps the current count
     * at or below the maximum or equal to the size of member.
     */
    @ApiModelProperty(value = "当前人数")
    private int memberCount;

    @ApiModelProperty(value = "最大人数")
    private int maxMemberCount;

    public String getCreatorName()
    {
        return creatorName;
    }

    public String getCreatorClubName()
    {
        return creatorClubName;
    }

    public boolean isCloseJoin()
    {
        return closeJoin;
    }

    public void setCreatorName(String creatorName)
    {
        this.creatorName = creatorName;
    }

    public void setCreatorClubName(String creatorClubName)
    {
        this.creatorClubName = creatorClubName;
    }

    public void setCloseJoin(boolean closeJoin)
    {
        this.closeJoin = closeJoin;
    }

    public List<Rsp_AllianceMember> getMember()
    {
        return member;
    }

    public void setMember(List<Rsp_AllianceMember> member)
    {
        this.member = member;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public int getMaxMemberCount()
    {
        return maxMemberCount;
    }

    public void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    public void setMaxMemberCount(int maxMemberCount)
    {
        this.maxMemberCount = maxMemberCount;
    }
}
