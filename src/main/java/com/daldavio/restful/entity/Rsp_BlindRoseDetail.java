/*
 * Holds one row of the roseDetail list in Rsp_BlindRoseType as four int fields: level, sb, bb and
 * ante. All four default to 0, and the class enforces no ordering or range rule and carries no
 * Swagger labels.
 */
package com.daldavio.restful.entity;

public class Rsp_BlindRoseDetail
{
	private int level;

	private int sb;

	private int bb;

	private int ante;
	

	public int getLevel()
	{
		return level;
	}

	public int getSb()
	{
		return sb;
	}

	public int getBb()
	{
		return bb;
	}


	public void setLevel(int level)
	{
		this.level = level;
	}

	public void setSb(int sb)
	{
		this.sb = sb;
	}

	public void setBb(int bb)
	{
		this.bb = bb;
	}

    public int getAnte()
    {
        return ante;
    }

    public void setAnte(int ante)
    {
        this.ante = ante;
    }
}
