/*
 * Lists the tables of an MTT for its detail view, together with the seat count per table. The list
 * is stored and returned as the same object, with no copy and no null check.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "MTT详情牌桌")
public class Rsp_MTTDetailTable {
		
		@ApiModelProperty(value = "牌桌列表")
		private List<Rsp_MTTDetailTableInfo> tables;
		@ApiModelProperty("单桌人数")
		private int tablePlayerCount;
		
		

		public int getTablePlayerCount() {
			return tablePlayerCount;
		}

		public void setTablePlayerCount(int tablePlayerCount) {
			this.tablePlayerCount = tablePlayerCount;
		}

		public List<Rsp_MTTDetailTableInfo> getTables() {
			return tables;
		}

		public void setTables(List<Rsp_MTTDetailTableInfo> tables) {
			this.tables = tables;
		}



	}
