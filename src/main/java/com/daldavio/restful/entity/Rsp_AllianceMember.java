/*
 * Describes one club as an entry in an alliance's member list. It holds the club's id and name,
 * the healUrl string, the chairman's name, two head counts, a self flag and an int type code.
 * Every member is a field getter or setter with no logic, and the Swagger annotations give each
 * field its API label.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "联盟成员数据")
public class Rsp_AllianceMember
{
    @ApiModelProperty(value = "id")
    private long id;

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "头像")
    private String healUrl;

    @ApiModelProperty(value = "会长名称")
    private String chairmanName;

    @ApiModelProperty(value = "成员数")
    private int memberCount;

    @ApiModelProperty(value = "最大成员数")
    private int maxMemberCount;
    
    /**
     * Swagger describes self as whether this is the caller's current club; the bean only stores
     * whatever the producer sets and defaults to false.
     */
    @ApiModelProperty(value = "是否自己当前的俱乐部")
    private boolean self;
    
    /**
     * type is a bare int with no constants or range check here, so its allowed values are fixed
     * only by the code that fills it.
     */
    @ApiModelProperty(value = "俱乐部类型")
    private int type;

    public long getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getHealUrl()
    {
        return healUrl;
    }

    public String getChairmanName()
    {
        return chairmanName;
    }

    public int getMemberCount()
    {
        return memberCount;
    }

    public int getMaxMemberCount()
    {
        return maxMemberCount;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setHealUrl(String healUrl)
    {
        this.healUrl = healUrl;
    }

    public void setChairmanName(String chairmanName)
    {
        this.chairmanName = chairmanName;
    }

    public void setMemberCount(int memberCount)
    {
        this.memberCount = memberCount;
    }

    public void setMaxMemberCount(int maxMemberCount)
    {
        this.maxMemberCount = maxMemberCount;
    }

    public boolean isSelf()
    {
        return self;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setSelf(boolean self)
    {
        this.self = self;
    }
}
