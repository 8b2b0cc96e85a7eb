/*
 * Holds one club's profile for a response: identity and display data, funds, limits, role flags,
 * settings flags, a sample of members and a list of alliances. The caller sets each value and the
 * getters read it back. No value is derived inside the class, so counts, limits and flags can
 * disagree unless the caller keeps them in line. Both lists are stored and returned by reference,
 * so changing a list after setClubMember or setAlliances also changes what this object returns.
 * Primitive fields read as 0 or false until set, and the lists read as null.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "俱乐部信息数据")
public class Rsp_ClubInfoData {
    /**
     * userClubState and gameCloseState are separate 0/1 codes held as ints, and their setters
     * accept any int. An instance that was never given them reads 0, which both annotations
     * document as the permitted state.
     */
    @ApiModelProperty(value = "0:正常  1:禁用")
    private int userClubState;
    @ApiModelProperty(value = "俱乐部等级",required = true)
    private int level;
    @ApiModelProperty(value = "俱乐部类型")
    private int type;
    @ApiModelProperty(value = "俱乐部等级名称",required = true)
    private String levelName;
    @ApiModelProperty(value = "是否皇家俱乐部",required = true)
    private int isRoyal;
    /**
     * fund, fundTotalBuy and coin are longs, unlike the int counts, so they can hold amounts past
     * 2,147,483,647. Nothing here links fund to fundTotalBuy.
     */
    @ApiModelProperty(value = "俱乐部基金",required = true)
    private long fund;
    @ApiModelProperty(value = "总购买俱乐部基金",required = true)
    private long fundTotalBuy;
    @ApiModelProperty(value = "个人俱乐部金币",required = true)
    private long coin;
    @ApiModelProperty(value = "俱乐部名称",required = true)
    private String clubName;
    /**
     * The class puts no limit on this list and never compares its size with memberCount. The
     * list's size is therefore not the club's size, since a club whose memberCount is 40 can carry
     * a list of 5.
     */
    @ApiModelProperty(value = "俱乐部成员5个",required = true)
    private List<Rsp_ClubUserInfo> clubMember;
    @ApiModelProperty(value = "俱乐部头像",required = true)
    private String clubHeadUrl;
    @ApiModelProperty(value = "会话ID",required = true)
    private String conversionId;
    @ApiModelProperty(value = "创建时间",required = true)
    private int createTime;
    @ApiModelProperty(value = "俱乐部人数",required = true)
    private int memberCount;
    @ApiModelProperty(value = "俱乐部会长",required = true)
    private String chairmanName;
    /**
     * clubId is a primitive long here, so an unset id reads 0 rather than null, unlike the boxed
     * club id in the game listing bean.
     */
    @ApiModelProperty(value = "俱乐部ID",required = true)
    private long clubId;
    @ApiModelProperty(value = "俱乐部说明",required = true)
    private String introduction;
    /**
     * The accessors for this field and isChairman are isManager/setManager and
     * isChairman/setChairman. Bean-based tooling therefore exposes them as manager and chairman,
     * not under the field names, and renaming either pair changes the exposed name.
     */
    @ApiModelProperty(value = "是否管理员（管理员才能有管理俱乐部功能）",required = true)
    private boolean isManager;
    @ApiModelProperty(value = "是否会长（会长才能有解散俱乐部功能）",required = true)
    private boolean isChairman;
    /**
     * onlyManagerOpenGame, forbidSearch, messageNotify, managerPrivateChat and allianceDisable are
     * plain flags. The class enforces none of them and only reports what the caller set.
     */
    @ApiModelProperty(value = "开局权限（true,只允许会员和管理员开局）",required = true)
    private boolean onlyManagerOpenGame;
    @ApiModelProperty(value = "禁止搜索（true，其他玩家无法搜索）",required = true)
    private boolean forbidSearch;
    /**
     * The two limits are only reported, and no setter checks memberCount or the manager count
     * against them.
     */
    @ApiModelProperty(value = "最大会员数量",required = true)
    private int maxMemberCount;
    @ApiModelProperty(value = "最大管理员数量",required = true)
    private int maxManagerCount;
    @ApiModelProperty(value = "新消息通知设置",required = true)
    private boolean messageNotify;
    /**
     * clubNo is a String distinct from the numeric clubId, and neither is derived from the other.
     */
    @ApiModelProperty(value = "俱乐部编号")
    private String clubNo;
    @ApiModelProperty(value = "0:可以参与牌局  1:不能参与牌局")
    private int gameCloseState;
    @ApiModelProperty(value = "管理员私聊")
    private boolean managerPrivateChat;
    @ApiModelProperty(value = "联盟列表")
    private List<Rsp_AllianceListData> alliances;
    @ApiModelProperty(value = "禁用联盟")
    private boolean allianceDisable;

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubHeadUrl() {
        return clubHeadUrl;
    }

    public void setClubHeadUrl(String clubHeadUrl) {
        this.clubHeadUrl = clubHeadUrl;
    }

    public String getChairmanName() {
        return chairmanName;
    }

    public void setChairmanName(String chairmanName) {
        this.chairmanName = chairmanName;
    }

    public int getIsRoyal() {
        return isRoyal;
    }

    public void setIsRoyal(int isRoyal) {
        this.isRoyal = isRoyal;
    }

    public long getFund() {
        return fund;
    }

    public void setFund(long fund) {
        this.fund = fund;
    }

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public List<Rsp_ClubUserInfo> getClubMember() {
        return clubMember;
    }

    public void setClubMember(List<Rsp_ClubUserInfo> clubMember) {
        this.clubMember = clubMember;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public boolean isManager() {
        return isManager;
    }

    /**
     * The assignment needs no this. prefix because the parameter name manager differs from the
     * field isManager; setChairman works the same way.
     */
    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isChairman() {
        return isChairman;
    }

    public void setChairman(boolean chairman) {
        isChairman = chairman;
    }

    public boolean isOnlyManagerOpenGame() {
        return onlyManagerOpenGame;
    }

    public void setOnlyManagerOpenGame(boolean onlyManagerOpenGame) {
        this.onlyManagerOpenGame = onlyManagerOpenGame;
    }

    public boolean isForbidSearch() {
        return forbidSearch;
    }

    public void setForbidSearch(boolean forbidSearch) {
        this.forbidSearch = forbidSearch;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public int getMaxManagerCount() {
        return maxManagerCount;
    }

    public void setMaxManagerCount(int maxManagerCount) {
        this.maxManagerCount = maxManagerCount;
    }

    public int getLevel() {
        return level;
    }

    public long getFundTotalBuy() {
        return fundTotalBuy;
    }

    public void setFundTotalBuy(long fundTotalBuy) {
        this.fundTotalBuy = fundTotalBuy;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getClubNo() {
        return clubNo;
    }

    public void setClubNo(String clubNo) {
        this.clubNo = clubNo;
    }

    public boolean isMessageNotify() {
        return messageNotify;
    }

    public void setMessageNotify(boolean messageNotify) {
        this.messageNotify = messageNotify;
    }

    public String getConversionId() {
        return conversionId;
    }

    public void setConversionId(String conversionId) {
        this.conversionId = conversionId;
    }

    public int getGameCloseState() {
        return gameCloseState;
    }

    public int getUserClubState() {
        return userClubState;
    }

    public void setGameCloseState(int gameCloseState) {
        this.gameCloseState = gameCloseState;
    }

    public void setUserClubState(int userClubState) {
        this.userClubState = userClubState;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isManagerPrivateChat() {
        return managerPrivateChat;
    }

    public void setManagerPrivateChat(boolean managerPrivateChat) {
        this.managerPrivateChat = managerPrivateChat;
    }

    public List<Rsp_AllianceListData> getAlliances() {
        return alliances;
    }

    public void setAlliances(List<Rsp_AllianceListData> alliances) {
        this.alliances = alliances;
    }

    public boolean isAllianceDisable() {
        return allianceDisable;
    }

    public void setAllianceDisable(boolean allianceDisable) {
        this.allianceDisable = allianceDisable;
    }
}
