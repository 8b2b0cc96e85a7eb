/*
 * Custom LeanCloud typed message, registered as type 1, that carries a game's settings in the
 * attrs map serialized under "_lcattrs". Each getter reads one key. The numeric getters parse the
 * value's text with Integer.parseInt and return 0 when the key is absent, and getGameType falls
 * back to NORMAL. getShortContent builds the preview text from a string resource followed by the
 * game name.
 */
package com.daldavio.leancloud;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.daldavio.App;
import com.daldavio.Definition.GamePlayType;
import com.daldavio.Definition.GameType;
import com.daldavio.R;

import java.util.Map;

@AVIMMessageType(type = GameMessage.TYPE)
public class GameMessage extends AVIMTypedMessage implements MessageInterface {
    public static final int TYPE = 1;

    /**
     * Values may be of any type, since getters go through toString. A stored Integer 10 and a
     * String "10" both read as 10, while non-numeric text makes Integer.parseInt throw
     * NumberFormatException.
     */
    @AVIMMessageField(name = "_lcattrs")
    Map<String, Object> attrs;

    public String getName() { return attrs.get("name").toString(); }

    public GameType getGameType() {
        Object gameType = attrs.get("gameType");
        if (gameType != null) {
            return GameType.valueOf(Integer.parseInt(gameType.toString()));
        }
        return GameType.NORMAL;
    }

    public String getGameId() { return attrs.get("gameId").toString(); }

    /**
     * True only for NORMAL games whose gamePlayType equals OMH's value; any other game type, or a
     * missing gamePlayType, gives false.
     */
    public boolean isOMH() {
        GameType gameType = getGameType();
        if (gameType == GameType.NORMAL) {
            Object playType = attrs.get("gamePlayType");
            if (playType != null)
                return Integer.parseInt(playType.toString()) == GamePlayType.OMH.getValue();
        }
        return false;
    }

    public int getMinPerson() {
        Object minPerson = attrs.get("minPerson");
        if (minPerson != null)
            return Integer.parseInt(minPerson.toString());
        return 0;
    }

    public int getMaxPerson() {
        Object maxPerson = attrs.get("maxPerson");
        if (maxPerson != null)
            return Integer.parseInt(maxPerson.toString());
        return 0;
    }

    public int getNormalTime() {
        Object time = attrs.get("time");
        if (time != null)
            return Integer.parseInt(time.toString());
        return 0;
    }

    public int getNormalSb() {
        Object sb = attrs.get("sb");
        if (sb != null)
            return Integer.parseInt(sb.toString());
        return 0;
    }

    public int getNormalAnte() {
        Object ante = attrs.get("ante");
        if (ante != null)
            return Integer.parseInt(ante.toString());
        return 0;
    }


    /**
     * The Sng getters below read their keys the same way; for example, with no "fee" key the fee
     * is 0.
     */
    public int getSngFee() {
        Object fee = attrs.get("fee");
        if (fee != null)
            return Integer.parseInt(fee.toString());
        return 0;
    }

    public int getSngServiceFee()
    {
        Object serviceFee = attrs.get("serviceFee");
        if (serviceFee != null)
            return Integer.parseInt(serviceFee.toString());
        return 0;
    }

    public int getSngRewardCount() {
        Object rewardCount = attrs.get("rewardCount");
        if (rewardCount != null)
            return Integer.parseInt(rewardCount.toString());
        return 0;
    }

    public int getSngBlindRoseTime() {
        Object blindRoseTime = attrs.get("blindRoseTime");
        if (blindRoseTime != null)
            return Integer.parseInt(blindRoseTime.toString());
        return 0;
    }


    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    public String getFromUserName() {
        return null;
    }

    @Override
    public String getShortContent() {
        // The prefix comes from the app's string resources, so it follows the app's language,
        // while the name is shown as stored.
        return App.getInstance().getString(R.string.conversation_game_prefix) + getName();
    }
}
