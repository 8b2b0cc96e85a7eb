/*
 * Represents one row of a hand-history list: the game id and name, blind and ante sizes, start
 * time, up to four hand card values, a result code, the gain, a per-user sequence id, a collected
 * flag and a seq number. Every field is stored and returned unchanged through accessors; no field
 * is computed from another.
 */
package com.daldavio.restful.entity;

import com.wordnik.swagger.annotations.ApiModel;
import com.wordnik.swagger.annotations.ApiModelProperty;

@ApiModel(value = "牌谱记录")
public class Rsp_GameDetailListItem {

    @ApiModelProperty(value = "牌局编号")
    private String gameId;

    @ApiModelProperty(value = "牌局名称")
    private String gameName;

    /**
     * Blinds and ante are ints while gain is a long, so the gain field has a wider range than the
     * stake fields.
     */
    @ApiModelProperty(value = "小盲注")
    private int gameSb;

    @ApiModelProperty(value = "大盲注")
    private int gameBb;
    
    @ApiModelProperty(value = "前注")
    private int gameAnte;

    @ApiModelProperty(value = "开始时间")
    private int gameStartTime;

    /**
     * Cards are plain ints with no encoding defined in this class; any card whose setter is never
     * called reads as 0.
     */
    @ApiModelProperty(value = "手牌1")
    private int card1;

    @ApiModelProperty(value = "手牌2")
    private int card2;
    
    @ApiModelProperty(value = "手牌1")
    private int card3;

    @ApiModelProperty(value = "手牌2")
    private int card4;

    @ApiModelProperty(value = "最终结果")
    private int cardResult;

    /**
     * gain is a signed long, so a loss can be stored as a negative number.
     */
    @ApiModelProperty(value = "盈利")
    private long gain;

    @ApiModelProperty(value = "编号")
    private String gameSequenceUserId;

    /**
     * collect defaults to false, so an item never marked through setCollect reads as not
     * collected.
     */
    @ApiModelProperty(value = "是否收藏")
    private boolean collect;

    /**
     * seq has no ApiModelProperty, so it gets no description in the Swagger model, yet it still
     * has a public getter and setter.
     */
    private int seq;


    //---------------------------------- get set -------------------------

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameSb() {
        return gameSb;
    }

    public void setGameSb(int gameSb) {
        this.gameSb = gameSb;
    }

    public int getGameBb() {
        return gameBb;
    }

    public void setGameBb(int gameBb) {
        this.gameBb = gameBb;
    }

    public int getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(int gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    public int getCard1() {
        return card1;
    }

    public void setCard1(int card1) {
        this.card1 = card1;
    }

    public int getCard2() {
        return card2;
    }

    public void setCard2(int card2) {
        this.card2 = card2;
    }

    public int getCardResult() {
        return cardResult;
    }

    public void setCardResult(int cardResult) {
        this.cardResult = cardResult;
    }

    public long getGain() {
        return gain;
    }

    public void setGain(long gain) {
        this.gain = gain;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getGameSequenceUserId() {
        return gameSequenceUserId;
    }

    public void setGameSequenceUserId(String gameSequenceUserId) {
        this.gameSequenceUserId = gameSequenceUserId;
    }


    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

	public int getCard3() {
		return card3;
	}

	public int getCard4() {
		return card4;
	}

	public void setCard3(int card3) {
		this.card3 = card3;
	}

	public void setCard4(int card4) {
		this.card4 = card4;
	}
	
	public int getGameAnte(){
		return gameAnte;
	}
	
	public void setGameAnte(int gameAnte){
		this.gameAnte = gameAnte;
	}
}
