/*
 * Groups a named type, identified by typeId, with its maxLevel and its list of Rsp_BlindRoseDetail
 * rows. The accessors only read and write fields, so nothing checks that the list length or its
 * level values agree with maxLevel.
 */
package com.daldavio.restful.entity;

import java.util.List;

public class Rsp_BlindRoseType
{
	private String name;

	private int maxLevel;

	private List<Rsp_BlindRoseDetail> roseDetail;
	
	private long typeId;

	public String getName()
	{
		return name;
	}

	public int getMaxLevel()
	{
		return maxLevel;
	}

	public List<Rsp_BlindRoseDetail> getRoseDetail()
	{
		return roseDetail;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setMaxLevel(int maxLevel)
	{
		this.maxLevel = maxLevel;
	}

	public void setRoseDetail(List<Rsp_BlindRoseDetail> roseDetail)
	{
		this.roseDetail = roseDetail;
	}

    public long getTypeId()
    {
        return typeId;
    }

    public void setTypeId(long typeId)
    {
        this.typeId = typeId;
    }
	
}
