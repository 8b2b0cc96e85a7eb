/*
 * Describes one entry in a club list response: identity, name and icon, member counts, a session
 * id, the caller's role flag, chairman details, creation time, club number, an unread marker and a
 * club tier. All members are private fields with bare getters and setters, so values pass through
 * unchanged and unset fields keep Java defaults (0, false or null).
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "俱乐部列表数据")
public class Rsp_ClubListData {

    /**
     * required = true only marks these properties as required in the generated Swagger docs; the
     * setters still accept any value, including null for the String fields.
     */
    @ApiModelProperty(value = "俱乐部ID",required = true)
    private long clubId;

    @ApiModelProperty(value = "俱乐部名称",required = true)
    private String clubName;

    @ApiModelProperty(value = "俱乐部图标地址",required = true)
    private String headUrl;

    /**
     * Nothing ties currentMemberCount to maxMemberCount, so a caller can set a current count above
     * the limit; keep the two consistent when filling this object.
     */
    @ApiModelProperty(value = "当前人数",required = true)
    private int currentMemberCount;

    @ApiModelProperty(value = "人数上限",required = true)
    private int maxMemberCount;

    @ApiModelProperty(value = "会话ID",required = true)
    private String sessionId;

    /**
     * flag uses 0 for an ordinary member and 1 for a manager; any other int is stored unchanged.
     */
    @ApiModelProperty(value = "标识（0-普通 1-管理员）",required = true)
    private int flag;

    @ApiModelProperty(value = "会长")
    private String chairman;

    @ApiModelProperty(value = "创建时间")
    private int createTime;

    @ApiModelProperty(value = "introduction")
    private String introduction;

    @ApiModelProperty(value = "俱乐部编号")
    private String clubNo;

    @ApiModelProperty(value = "会长头像url")
    private String chairmanHeadUrl;

    /**
     * unread defaults to false, so an entry built without calling setUnread reports nothing
     * unread.
     */
    @ApiModelProperty(value = "是否有未读")
    private boolean unread;

    /**
     * Type codes are 0 for a general club, 1 for crown and 2 for royal, per the annotation; the
     * int is stored without checking that range.
     */
    @ApiModelProperty(value = "类型（0-一般 1-皇冠 2-皇家）",required = true)
    private int type;


    public long getClubId() {
        return clubId;
    }

    public void setClubId(long clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getCurrentMemberCount() {
        return currentMemberCount;
    }

    public void setCurrentMemberCount(int currentMemberCount) {
        this.currentMemberCount = currentMemberCount;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getClubNo() {
        return clubNo;
    }

    public void setClubNo(String clubNo) {
        this.clubNo = clubNo;
    }

    public String getChairmanHeadUrl() {
        return chairmanHeadUrl;
    }

    public void setChairmanHeadUrl(String chairmanHeadUrl) {
        this.chairmanHeadUrl = chairmanHeadUrl;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
