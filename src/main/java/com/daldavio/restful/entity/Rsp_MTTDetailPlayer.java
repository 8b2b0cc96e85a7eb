/*
 * Groups an MTT's player lists for its detail view: the total and remaining player counts, plus
 * two lists of Rsp_MTTDetailPlayerInfo. One list holds the listed players and the other those not
 * yet approved. The counts are stored separately and are not derived from the list sizes, so
 * setting a list does not update them.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "MTT详情玩家")
public class Rsp_MTTDetailPlayer {
		@ApiModelProperty("剩余玩家人数")
		private int leftPlayerCount;
		@ApiModelProperty("报名总人数")
		private int playerCount;
		@ApiModelProperty(value = "玩家列表")
		private List<Rsp_MTTDetailPlayerInfo> players;
		@ApiModelProperty(value = "未审核的列表")
		private List<Rsp_MTTDetailPlayerInfo> playersNotPermmited;
		
		public int getLeftPlayerCount() {
			return leftPlayerCount;
		}
		public void setLeftPlayerCount(int leftPlayerCount) {
			this.leftPlayerCount = leftPlayerCount;
		}
		public int getPlayerCount() {
			return playerCount;
		}
		public void setPlayerCount(int playerCount) {
			this.playerCount = playerCount;
		}
		/**
		 * Returns the stored list itself, so changes made through it reach this bean.
		 */
		public List<Rsp_MTTDetailPlayerInfo> getPlayers() {
			return players;
		}
		public void setPlayers(List<Rsp_MTTDetailPlayerInfo> players) {
			this.players = players;
		}
		public List<Rsp_MTTDetailPlayerInfo> getPlayersNotPermmited() {
			return playersNotPermmited;
		}
		public void setPlayersNotPermmited(List<Rsp_MTTDetailPlayerInfo> playersNotPermmited) {
			this.playersNotPermmited = playersNotPermmited;
		}
	}
