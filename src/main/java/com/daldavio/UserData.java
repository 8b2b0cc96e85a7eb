/*
 * Keeps the signed-in user's profile in one static UserData instance. The static block seeds a
 * placeholder name, id 0 and an empty phone, so isGuest is true before any parse. parse copies a
 * server Rsp_User into that same instance, or replaces it with a blank one when given null;
 * getters and setters then read and write it directly.
 */
package com.daldavio;

import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.util.AssetsUtil;

public class UserData {
    private long userId;
    private String name;
    private String phone;
    private String headUrl;
    private String personalRemark;
    private int gender;
    private int vip;
    private long coin;
    private long diamond;
    private String address;
    private String no;
    private int vipExpireTime;


    /**
     * Declared before the static block, so it already exists when that block calls its setters.
     */
    private static UserData instance = new UserData();

    public static UserData getInstance() {
        return instance;
    }

    /**
     * A non-null response updates the existing object in place, so references held elsewhere see
     * the new values; null swaps in a new object with every field unset, while older references
     * keep the old data.
     */
    public static void parse(Rsp_User rspUser) {
        if (rspUser == null) {
            instance = new UserData();
        } else {
            instance.setName(rspUser.getNickname());
            instance.setPhone(rspUser.getTelephone());
            instance.setUserId(rspUser.getUserId());
            instance.setCoin(rspUser.getCoin());
            instance.setDiamond(rspUser.getDiamon());
            instance.setGender(rspUser.getGender());
            instance.setVip(rspUser.getVip());
            instance.setVipExpireTime(rspUser.getVipExpireTime());
            instance.setPersonalRemark(rspUser.getPersonalRemark());
            instance.setHeadUrl(rspUser.getHeadUrl());
            instance.setNo(rspUser.getUserNo());

            String address = "";
            String region = rspUser.getRegion();
            String province = rspUser.getProvince();
            String city = rspUser.getCity();

            // Joins non-empty parts with |, stopping at the first empty one: R, P, C gives R|P|C;
            // R, empty, C gives just R, since city is added only after a province; an empty region
            // gives an empty address.
            if (region != null && !region.equals("")) {
                if (province != null && !province.equals("")) {
                    address = region + "|" + province;
                    if (city != null && !city.equals("")) {
                        address += "|" + city;
                    }
                } else {
                    address = region;
                }
            }

            instance.setAddress(address);
        }
    }

    static {
        instance.setName("未登录");
        instance.setUserId(0);
        instance.setPhone("");
    }

    public int getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(int vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    private UserData() {

    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPersonalRemark() {
        return personalRemark;
    }

    public void setPersonalRemark(String personalRemark) {
        this.personalRemark = personalRemark;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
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

    /**
     * Formats the raw balance through AssetsUtil.getFixedAssets; getDiamondText does the same for
     * diamond.
     */
    public String getCoinText() {
        return AssetsUtil.getFixedAssets(coin);
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public long getDiamond() {
        return diamond;
    }

    public String getDiamondText() {
        return AssetsUtil.getFixedAssets(diamond);
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    /**
     * True when the phone is null or empty, which covers the seeded default and the blank instance
     * left by parse(null).
     */
    public boolean isGuest() {
        return phone == null || phone.equals("");
    }
}
