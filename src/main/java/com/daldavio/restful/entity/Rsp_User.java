/*
 * Carries a user's basic profile for responses: id, nickname, avatar, VIP level and expiry, coin
 * and diamond balances, gender, location, phone, signature, user number, a remark, an alias and a
 * straddle flag. The required markers in the Swagger annotations only document the model. The
 * class sets no defaults and checks nothing, so unset strings stay null and numbers stay 0.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "用户基本数据")
public class Rsp_User {
	@ApiModelProperty(required = true, value = "用户ID")
	private long  userId;

	@ApiModelProperty(required = true, value = "用户昵称")
	private String nickname;

	@ApiModelProperty(required = true, value = "头像地址")
	private String headUrl;
	@ApiModelProperty(required = true, value = "vip等级")
	private int    vip;
	/**
	 * Balances are longs, so a large coin total cannot overflow the field the way an int would
	 * above Integer.MAX_VALUE.
	 */
	@ApiModelProperty(required = true, value = "金币")
	private long   coin;
	/**
	 * Renaming this field's accessors changes the property name that a getter-based JSON mapper
	 * writes, so clients reading diamon would break.
	 */
	@ApiModelProperty(required = true, value = "钻石")
	private long   diamon;
	/**
	 * vipExpireTime is an int, unlike the long balances above, and any int is accepted.
	 */
	@ApiModelProperty(required = true, value = "vip过期时间")
	private int    vipExpireTime;

	/**
	 * The annotation documents 0 and 1 only; the setter accepts any int, so values outside those
	 * two pass straight through.
	 */
	@ApiModelProperty(required = true, value = "性别（0-男 1-女）")
	private int    gender;

	@ApiModelProperty(value = "国家")
	private String region;
	@ApiModelProperty(value = "省份")
	private String province;
	@ApiModelProperty(value = "城市")
	private String city;
	@ApiModelProperty(value = "手机号")
	private String telephone;
	@ApiModelProperty(required = true, value = "个性签名")
	private String personalRemark;
	@ApiModelProperty(value = "用户编号")
	private String userNo;
	
	/**
	 * The accessors keep the capital K, so a getter-based mapper writes remarK as the property
	 * name; changing the case changes the response.
	 */
	@ApiModelProperty(value = "备注")
	private String remarK;
	@ApiModelProperty(value = "名称备注")
	private String alias;
	/**
	 * The boolean is read through isStraddle, the is-prefix form that bean-based mappers treat as
	 * the getter.
	 */
	@ApiModelProperty(value = "Straddle")
	private boolean straddle;
	
	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public long getCoin() {
		return coin;
	}

	public void setCoin(long coin) {
		this.coin = coin;
	}

	public long getDiamon() {
		return diamon;
	}

	public void setDiamon(long diamon) {
		this.diamon = diamon;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getVipExpireTime() {
		return vipExpireTime;
	}

	public String getPersonalRemark() {
		return personalRemark;
	}

	public void setPersonalRemark(String personalRemark) {
		this.personalRemark = personalRemark;
	}

	public void setVipExpireTime(int vipExpireTime) {
		this.vipExpireTime = vipExpireTime;
	}

	public boolean isStraddle() {
		return straddle;
	}

	public void setStraddle(boolean straddle) {
		this.straddle = straddle;
	}

	public String getAlias() {
		return alias;
	}

	public String getRemarK() {
		return remarK;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setRemarK(String remarK) {
		this.remarK = remarK;
	}

}
