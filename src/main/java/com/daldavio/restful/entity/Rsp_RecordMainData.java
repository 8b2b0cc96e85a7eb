/*
 * Groups the main record screen's data into three Rsp_RecordInfo parts: an overall summary, a
 * lobby summary and a list of club summaries. Each part is set whole through its setter, so a part
 * left unset stays null in the response.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;

@ApiModel(value = "战绩里主界面的数据")
public class Rsp_RecordMainData {
	@ApiModelProperty(value = "总战绩")
	private Rsp_RecordInfo     totalInfo;
	@ApiModelProperty(value = "大厅战绩")
	private Rsp_RecordInfo     lobbyInfo;
	/**
	 * The setter keeps the caller's list reference, and nothing here limits the list to three
	 * entries.
	 */
	@ApiModelProperty(value = "Top3俱乐部战绩")
	private ArrayList<Rsp_RecordInfo> top3ClubInfo;

	public Rsp_RecordInfo getTotalInfo() {
		return totalInfo;
	}

	public void setTotalInfo(Rsp_RecordInfo totalInfo) {
		this.totalInfo = totalInfo;
	}

	public Rsp_RecordInfo getLobbyInfo() {
		return lobbyInfo;
	}

	public void setLobbyInfo(Rsp_RecordInfo lobbyInfo) {
		this.lobbyInfo = lobbyInfo;
	}

	public ArrayList<Rsp_RecordInfo> getTop3ClubInfo() {
		return top3ClubInfo;
	}

	public void setTop3ClubInfo(ArrayList<Rsp_RecordInfo> top3ClubInfo) {
		this.top3ClubInfo = top3ClubInfo;
	}

}
