/*
 * Carries the state of an MTT as seen by one user. It holds the schedule and blind settings, fees,
 * player counts, and flags for that user's registration, approval, rebuy and manager role. Most
 * members are plain getters and setters. getSignStatus combines status with the signed, signAble,
 * permmited, rebuyAble and rebuyed flags to pick the single MTTGameSignStatus action the client
 * should offer. Those inputs must be set before the getter is called, because it reads them on
 * each call and only recognises the codes in MTTDetailStatusModelStatus.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "MTT详情状态")
public class Rsp_MTTDetailStatus {

	@ApiModelProperty("是否已报名")
	private boolean signed;
	@ApiModelProperty("牌局名称")
	private String name;
	@ApiModelProperty("开始时间")
	private int startTime;
	@ApiModelProperty("已进行时间")
	private int playTime;
	/**
	 * Compared against the MTTDetailStatusModelStatus constants in getSignStatus; a value outside
	 * 0, 1 and 3, such as 2, yields Default.
	 */
	@ApiModelProperty("状态:0未开始 1已开始 3已结束")
	private int status;
	@ApiModelProperty("当前盲注级别")
	private int currentBlindLevel;
	@ApiModelProperty("截止报名季节")
	private int maxRebuyBlindLevel;
	@ApiModelProperty("小盲")
	private int sb;
	@ApiModelProperty("涨盲时间 秒")
	private int blindRoseTime;
	@ApiModelProperty("起始盲注")
	private int beginBlindRoseLevel;
	@ApiModelProperty("报名费")
	private int fee;
	@ApiModelProperty("服务费")
	private int serviceFee;
	@ApiModelProperty("剩余玩家数")
	private int leftPlayerCount;
	@ApiModelProperty("全部玩家数")
	private int playerCount;
	@ApiModelProperty("最少报名人数")
	private int minPlayerCount;
	@ApiModelProperty("最大报名人数")
	private int maxPlayerCount;
	@ApiModelProperty("起始筹码")
	private int startChips;
	@ApiModelProperty("重购次数")
	private int rebuyCount;
	@ApiModelProperty("是否可以报名")
	private boolean signAble;
	@ApiModelProperty("盲注表类型")
	private int blindRoseType;
	@ApiModelProperty("增购")
	private boolean addBuy;
	@ApiModelProperty("中场休息")
	private boolean rest;
	@ApiModelProperty("是否已授权")
	private boolean permmited;
	@ApiModelProperty("猎人奖池")
	private int hunterPercent;
	@ApiModelProperty("总奖池")
	private int totalReward;
	@ApiModelProperty("牌桌人数")
	private int tablePlayerCount;
	@ApiModelProperty("管理员")
	private boolean manager;
	/**
	 * Has no Swagger description and is overwritten by getSignStatus on every read, so a value
	 * passed to setSignStatus lasts only until the next get.
	 */
	private MTTGameSignStatus signStatus;
	@ApiModelProperty("是否已重购")
	private boolean rebuyed;
	@ApiModelProperty("是否可以重购")
	private boolean rebuyAble;
	
	public boolean isSigned() {
		return signed;
	}
	public void setSigned(boolean signed) {
		this.signed = signed;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStartTime() {
		return startTime;
	}
	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}
	public int getPlayTime() {
		return playTime;
	}
	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
	public int getTablePlayerCount() {
		return tablePlayerCount;
	}
	public void setTablePlayerCount(int tablePlayerCount) {
		this.tablePlayerCount = tablePlayerCount;
	}
	public int getTotalReward() {
		return totalReward;
	}
	public void setTotalReward(int totalReward) {
		this.totalReward = totalReward;
	}

	public int getCurrentBlindLevel() {
		return currentBlindLevel;
	}
	public void setCurrentBlindLevel(int currentBlindLevel) {
		this.currentBlindLevel = currentBlindLevel;
	}
	public int getMaxRebuyBlindLevel() {
		return maxRebuyBlindLevel;
	}
	public void setMaxRebuyBlindLevel(int maxRebuyBlindLevel) {
		this.maxRebuyBlindLevel = maxRebuyBlindLevel;
	}
	public int getSb() {
		return sb;
	}
	public void setSb(int sb) {
		this.sb = sb;
	}
	public int getBlindRoseTime() {
		return blindRoseTime;
	}
	public void setBlindRoseTime(int blindRoseTime) {
		this.blindRoseTime = blindRoseTime;
	}
	public int getFee() {
		return fee;
	}
	public void setFee(int fee) {
		this.fee = fee;
	}
	public int getServiceFee() {
		return serviceFee;
	}
	public void setServiceFee(int serviceFee) {
		this.serviceFee = serviceFee;
	}
	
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
	public int getMinPlayerCount() {
		return minPlayerCount;
	}
	public void setMinPlayerCount(int minPlayerCount) {
		this.minPlayerCount = minPlayerCount;
	}
	public int getMaxPlayerCount() {
		return maxPlayerCount;
	}
	public void setMaxPlayerCount(int maxPlayerCount) {
		this.maxPlayerCount = maxPlayerCount;
	}
	public int getStartChips() {
		return startChips;
	}
	public void setStartChips(int startChips) {
		this.startChips = startChips;
	}
	public int getRebuyCount() {
		return rebuyCount;
	}
	public void setRebuyCount(int rebuyCount) {
		this.rebuyCount = rebuyCount;
	}
	public boolean isSignAble() {
		return signAble;
	}
	public void setSignAble(boolean signAble) {
		this.signAble = signAble;
	}
	public int getBlindRoseType() {
		return blindRoseType;
	}
	public void setBlindRoseType(int blindRoseType) {
		this.blindRoseType = blindRoseType;
	}
	public boolean isAddBuy() {
		return addBuy;
	}
	public void setAddBuy(boolean addBuy) {
		this.addBuy = addBuy;
	}
	public boolean isRest() {
		return rest;
	}
	public void setRest(boolean rest) {
		this.rest = rest;
	}
	public boolean isPermmited() {
		return permmited;
	}
	public void setPermmited(boolean permmited) {
		this.permmited = permmited;
	}
	public int getHunterPercent() {
		return hunterPercent;
	}
	public void setHunterPercent(int hunterPercent) {
		this.hunterPercent = hunterPercent;
	}
	public boolean isManager() {
		return manager;
	}
	public void setManager(boolean manager) {
		this.manager = manager;
	}
	/**
	 * Starts from Default, so Default is returned when no branch below matches. Example: status 0
	 * with signed and signAble both false matches none of the three tests.
	 */
	public MTTGameSignStatus getSignStatus() {
		signStatus = MTTGameSignStatus.Default;
		// Before the start, an unsigned user who may sign gets Signing. A signed user gets
		// CancelSigning once approved, or Permmiting while approval is pending.
		if(getStatus()==MTTDetailStatusModelStatus.HasNotStarted)
		{
			if (!isSigned() && isSignAble()) {
				signStatus = MTTGameSignStatus.Signing;
			}
			else if (isSigned() && isPermmited() ) {
				signStatus = MTTGameSignStatus.CancelSigning;
			}
			else if(isSigned() && !isPermmited())
			{
				signStatus = MTTGameSignStatus.Permmiting;
			}
		}
		else if(getStatus()==MTTDetailStatusModelStatus.Started)
		{
			// Rebuy is tested first. A started game with rebuyAble true and rebuyed false
			// therefore yields Rebuy even when the user could also enter or register late.
			if(isRebuyAble() && !isRebuyed())
			{
				signStatus =  MTTGameSignStatus.Rebuy;
			}
			else if(isSignAble()) {
				if (!isSigned()) {
					signStatus = MTTGameSignStatus.LateRegistration;
				}
				else if(isSigned() && isPermmited() ){
					signStatus = MTTGameSignStatus.EnterGame;
				}
				else if(isSigned() && !isPermmited())
				{
					signStatus = MTTGameSignStatus.Permmiting;
				}
			}
			else if(signed && isPermmited()) {
				signStatus = MTTGameSignStatus.EnterGame;
			}
			else {
				signStatus = MTTGameSignStatus.Onlookers;
			}
		}
		else if(getStatus()==MTTDetailStatusModelStatus.Over)
		{
			signStatus = MTTGameSignStatus.Over;
		}
		else
		{
			signStatus = MTTGameSignStatus.Default;
		}
		return signStatus;
	}
	public void setSignStatus(MTTGameSignStatus signStatus) {
		this.signStatus = signStatus;
	}
	public int getBeginBlindRoseLevel() {
		return beginBlindRoseLevel;
	}
	public void setBeginBlindRoseLevel(int beginBlindRoseLevel) {
		this.beginBlindRoseLevel = beginBlindRoseLevel;
	}
	public boolean isRebuyed() {
		return rebuyed;
	}
	public void setRebuyed(boolean rebuyed) {
		this.rebuyed = rebuyed;
	}
	public boolean isRebuyAble() {
		return rebuyAble;
	}
	public void setRebuyAble(boolean rebuyAble) {
		this.rebuyAble = rebuyAble;
	}
	/**
	 * A non-static inner class used only for its compile-time int constants, which are read
	 * through the class name and need no instance. Code 2 is absent, so it reaches the final else.
	 */
	public class MTTDetailStatusModelStatus
	{
		public static final int HasNotStarted = 0;
		public static final int Started = 1;
		public static final int Over = 3;
	}
	
	/**
	 * The actions getSignStatus can return. Default is used when no rule applies, Over for every
	 * finished game, and the remaining values follow from the sign, approval and rebuy flags.
	 */
	public enum MTTGameSignStatus
	{
		Default,
		Signing, //报名
		CancelSigning, //取消报名
		EnterGame, //进入游戏
		Over, //已结束
		Permmiting, //审核中
		Onlookers, //围观
		LateRegistration, //延迟注册
		Rebuy; //重购
	}
}
