/*
 * Describes one saved hand in a collected-hands list: an id, four hole-card slots, five board
 * cards, the gain, a hand-result code, the blinds and a save time. Cards and the result are plain
 * ints whose encoding is not defined in this class. The bean only stores each value and returns it
 * through a getter and setter pair.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "牌谱收藏列表项")
public class Rsp_SequenceCollectInfo {
	@ApiModelProperty(value = "编号")
	private String sequenceId;
	/**
	 * A card slot that the caller never sets stays 0, so 0 cannot be told apart from an unset card
	 * through this bean alone.
	 */
	@ApiModelProperty(value = "手牌1")
	private int    handCard1;
	@ApiModelProperty(value = "手牌2")
	private int    handCard2;
	@ApiModelProperty(value = "手牌3")
	private int    handCard3;
	@ApiModelProperty(value = "手牌4")
	private int    handCard4;
	@ApiModelProperty(value = "公共牌1")
	private int    card1;
	@ApiModelProperty(value = "公共牌2")
	private int    card2;
	@ApiModelProperty(value = "公共牌3")
	private int    card3;
	@ApiModelProperty(value = "公共牌4")
	private int    card4;
	@ApiModelProperty(value = "公共牌5")
	private int    card5;
	/**
	 * gain is a long, like the money fields of the record classes, while the blinds and the time
	 * use int.
	 */
	@ApiModelProperty(value = "盈利")
	private long   gain;
	/**
	 * The result code is stored as an int; this class does not map it to hand names or check its
	 * range.
	 */
	@ApiModelProperty(value = "牌型结果")
	private int    result;
	@ApiModelProperty(value = "小盲")
	private int    bb;
	@ApiModelProperty(value = "大盲")
	private int    sb;
	/**
	 * time is an int, the same width as the time fields of the day, week and month record rows.
	 */
	@ApiModelProperty(value = "收藏时间")
	private int    time;

	public int getHandCard1() {
		return handCard1;
	}

	public int getHandCard2() {
		return handCard2;
	}

	public int getCard1() {
		return card1;
	}

	public int getCard2() {
		return card2;
	}

	public int getCard3() {
		return card3;
	}

	public int getCard4() {
		return card4;
	}

	public int getCard5() {
		return card5;
	}

	public int getTime() {
		return time;
	}

	public long getGain() {
		return gain;
	}

	public void setHandCard1(int handCard1) {
		this.handCard1 = handCard1;
	}

	public void setHandCard2(int handCard2) {
		this.handCard2 = handCard2;
	}

	public void setCard1(int card1) {
		this.card1 = card1;
	}

	public void setCard2(int card2) {
		this.card2 = card2;
	}

	public void setCard3(int card3) {
		this.card3 = card3;
	}

	public void setCard4(int card4) {
		this.card4 = card4;
	}

	public void setCard5(int card5) {
		this.card5 = card5;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setGain(long gain) {
		this.gain = gain;
	}

	public int getBb() {
		return bb;
	}

	public int getSb() {
		return sb;
	}

	public void setBb(int bb) {
		this.bb = bb;
	}

	public void setSb(int sb) {
		this.sb = sb;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(String sequenceId) {
		this.sequenceId = sequenceId;
	}

	public int getHandCard3() {
		return handCard3;
	}

	public int getHandCard4() {
		return handCard4;
	}

	public void setHandCard3(int handCard3) {
		this.handCard3 = handCard3;
	}

	public void setHandCard4(int handCard4) {
		this.handCard4 = handCard4;
	}

}
