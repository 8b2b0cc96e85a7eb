/*
 * Carries one club game's listing as a mutable bean: a caller fills it through the setters and
 * reads it back through the getters, and the Swagger annotations only describe each property for
 * the API documentation. No field is computed from another, and no setter checks its argument, so
 * every code, count and time is exactly what the caller last stored. Unset int fields read as 0
 * and unset boolean fields read as false, but clubId stays null until it is set. No equals or
 * hashCode is declared, so two instances holding the same values still compare unequal.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "俱乐部牌局信息")
public class Rsp_ClubGameData {
    @ApiModelProperty(value = "牌局ID",required = true)
    private String gameId;
    /**
     * gameType decides which of the later fields apply: the annotations tie sb, bb and remainTime
     * to code 0, and chip, fee, serviceFee, blindRoseTime and state to codes 1 and 2. The setter
     * still accepts any int, and nothing clears the fields that do not apply to the stored type.
     */
    @ApiModelProperty(value = "牌局类型（0-普通牌局，1-SNG，2-MTT）",required = true)
    private int gameType;
    @ApiModelProperty(value = "牌局名称",required = true)
    private String name;
    @ApiModelProperty(value = "小盲注（普通）",required = false)
    private int sb;
    @ApiModelProperty(value = "大盲注（普通）",required = false)
    private int bb;
    /**
     * maxUserCount and currentUserCount are stored independently, and nothing here keeps the
     * current count at or below the maximum. A table shown as 9 of 9 is only as right as the two
     * values the caller set.
     */
    @ApiModelProperty(value = "最大人数",required = true)
    private int maxUserCount;
    @ApiModelProperty(value = "当前人数",required = true)
    private int currentUserCount;
    @ApiModelProperty(value = "剩余时间（普通）",required = false)
    private int remainTime;
    @ApiModelProperty(value = "创建者名称",required = true)
    private String creator;
    @ApiModelProperty(value = "起始筹码（SNG、MTT）",required = false)
    private int chip;
    @ApiModelProperty(value = "报名费用（SNG、MTT）",required = false)
    private int fee;
    @ApiModelProperty(value = "服务费（SNG、MTT）",required = false)
    private int serviceFee;
    @ApiModelProperty(value = "涨盲时间（SNG，MTT）",required = false)
    private int blindRoseTime;
    /**
     * state is a plain int that defaults to 0, so an instance whose state was never set reads the
     * same as one documented as not started.
     */
    @ApiModelProperty(value = "状态（SNG，MTT），0-未开始 1-进行中 2-已结束",required = false)
    private int state;

    @ApiModelProperty(value = "是否邀请局")
    private boolean invite;

    @ApiModelProperty(value = "创建者头像URL",required = true)
    private String creatorHeadUrl;

    /**
     * createTime, planTime and startTime are bare ints, and this class fixes no unit or epoch for
     * them. Any conversion to or from dates happens in the code that fills the bean.
     */
    @ApiModelProperty(value = "创建时间")
    private int createTime;

    @ApiModelProperty(value = "牌局玩法类型（0-普通，1-奥马哈）",required = true)
    private int gamePlayType;
    @ApiModelProperty(value = "前注")
    private int ante;
    @ApiModelProperty(value = "最少开局人数")
    private int minOpenPlayerCount;
    @ApiModelProperty(value = "是否保险")
    private boolean insurance;

    /**
     * fromType, clubName and clubId are set independently. Nothing here requires a club name or id
     * when fromType is 1, or clears them when it is 0.
     */
    @ApiModelProperty(value = "创建者类型0:大厅1:俱乐部")
    private int fromType;

    @ApiModelProperty(value = "俱乐部名称")
    private String clubName;

    @ApiModelProperty(value = "牌局时间")
    private int planTime;

    @ApiModelProperty(value = "俱乐部编号",required = false)
    private Long clubId;

    @ApiModelProperty(value = "奖励人数")
    private int rewardCount;

    @ApiModelProperty(value = "休息")
    private boolean rest;

    @ApiModelProperty(value = "重购")
    private boolean rebuy;

    @ApiModelProperty(value = "增购")
    private boolean addBuy;

    /**
     * sigined and signAble are separate flags. Neither setter reads or changes the other flag or
     * state.
     */
    @ApiModelProperty(value = "报名")
    private boolean sigined;

    @ApiModelProperty(value = "开赛时间")
    private int startTime;

    @ApiModelProperty(value = "能否报名")
    private boolean signAble;


    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSb() {
        return sb;
    }

    public void setSb(int sb) {
        this.sb = sb;
    }

    public int getBb() {
        return bb;
    }

    public void setBb(int bb) {
        this.bb = bb;
    }

    public int getCurrentUserCount() {
        return currentUserCount;
    }

    public void setCurrentUserCount(int currentUserCount) {
        this.currentUserCount = currentUserCount;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getChip() {
        return chip;
    }

    public void setChip(int chip) {
        this.chip = chip;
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

    public int getBlindRoseTime() {
        return blindRoseTime;
    }

    public void setBlindRoseTime(int blindRoseTime) {
        this.blindRoseTime = blindRoseTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Boolean properties use is-prefixed getters, so bean-based tooling sees this property as
     * invite. Renaming the getter or setter changes that external name.
     */
    public boolean isInvite() {
        return invite;
    }

    public void setInvite(boolean invite) {
        this.invite = invite;
    }

    public String getCreatorHeadUrl() {
        return creatorHeadUrl;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setCreatorHeadUrl(String creatorHeadUrl) {
        this.creatorHeadUrl = creatorHeadUrl;
    }

    public int getAnte() {
        return ante;
    }

    public int getMinOpenPlayerCount() {
        return minOpenPlayerCount;
    }

    public boolean isInsurance() {
        return insurance;
    }

    public void setAnte(int ante) {
        this.ante = ante;
    }

    public void setMinOpenPlayerCount(int minOpenPlayerCount) {
        this.minOpenPlayerCount = minOpenPlayerCount;
    }

    public void setInsurance(boolean insurance) {
        this.insurance = insurance;
    }

    public int getFromType() {
        return fromType;
    }

    public String getClubName() {
        return clubName;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getPlanTime() {
        return planTime;
    }

    public void setPlanTime(int planTime) {
        this.planTime = planTime;
    }

    public int getGamePlayType() {
        return gamePlayType;
    }

    public void setGamePlayType(int gamePlayType) {
        this.gamePlayType = gamePlayType;
    }

    /**
     * The getter returns the boxed value, so assigning it to a long unboxes it and throws
     * NullPointerException when no club id was stored.
     */
    public Long getClubId() {
        return clubId;
    }

    public void setClubId(Long clubId) {
        this.clubId = clubId;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public boolean isRest() {
        return rest;
    }

    public void setRest(boolean rest) {
        this.rest = rest;
    }

    public boolean isRebuy() {
        return rebuy;
    }

    public void setRebuy(boolean rebuy) {
        this.rebuy = rebuy;
    }

    public boolean isAddBuy() {
        return addBuy;
    }

    public void setAddBuy(boolean addBuy) {
        this.addBuy = addBuy;
    }

    public boolean isSigined() {
        return sigined;
    }

    public void setSigined(boolean sigined) {
        this.sigined = sigined;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public boolean isSignAble() {
        return signAble;
    }

    public void setSignAble(boolean signAble) {
        this.signAble = signAble;
    }
}
