/*
 * Draws a game-invitation card in the chat and then asks the server for that game's status to
 * decide what the card does when tapped. Binding writes the name, game-type icon, blind or fee
 * text, duration, seat counts and the OMH marker straight from the message. It then clears the
 * click listeners and starts a getGameStatus request. When the request succeeds, the callback
 * installs a join action on the card and a record-detail action on the end overlay. Each bind tags
 * the container with a new token, so a reply meant for an earlier bind of this recycled view is
 * ignored.
 */
package com.daldavio.leancloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.jalretra.base.BaseActivity;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.Definition.GameType;
import com.daldavio.R;
import com.daldavio.fragment.record.GameRecordDetail;
import com.daldavio.param.GameRecordDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.entity.Rsp_GameStatus;
import com.daldavio.restful.service.GameService;
import com.daldavio.util.TimeUtil;

import retrofit2.Call;

public class ChatItemGameHolder extends ChatItemHolder {
	TextView mName;
    ImageView mType;
    TextView mChips;
    TextView mFee;
    TextView mTime;
    TextView mMember;
    View mOmh;
    View mEndContainer;
    View mContainer;
    
	public ChatItemGameHolder(Context context, ViewGroup root, boolean left) {
		super(context, root, left);
	}

	@Override
	public void initView() {
		super.initView();
		// The card layout is inflated without a parent and then added to conventLayout, which the
		// base holder provides.
		View containerView = InflaterUtil.getInflater().inflate(R.layout.chat_item_game_layout, null);
		mContainer = containerView.findViewById(R.id.chat_item_game_layout_container);
		mEndContainer = containerView.findViewById(R.id.chat_item_game_layout_end_container);
    	mName = (TextView) containerView.findViewById(R.id.chat_item_game_layout_name);
        mType = (ImageView) containerView.findViewById(R.id.chat_item_game_layout_type);
        mChips = (TextView) containerView.findViewById(R.id.chat_item_game_layout_blind);
        mFee = (TextView) containerView.findViewById(R.id.chat_item_game_layout_fee);
        mTime = (TextView) containerView.findViewById(R.id.chat_item_game_layout_time);
        mMember = (TextView) containerView.findViewById(R.id.chat_item_game_layout_member);
        mOmh = containerView.findViewById(R.id.chat_item_game_layout_omh);
        conventLayout.addView(containerView);
	}

	@Override
	public void bindData(final Object object) {
		super.bindData(object);
		AVIMMessage imMessage = (AVIMMessage)object;
		if(imMessage instanceof GameMessage){
			GameMessage gameMessage = (GameMessage)imMessage;
			final String conversationId = gameMessage.getConversationId();
			final GameType gameType = gameMessage.getGameType();
			final String name = gameMessage.getName();
			final String gameId = gameMessage.getGameId();
			// The mask is set on every bind, so a recycled holder never keeps the other side's
			// background.
			if(isLeft){
				mEndContainer.setBackgroundResource(R.drawable.chat_item_left_bg_mask);
			}
			else {
				mEndContainer.setBackgroundResource(R.drawable.chat_item_right_bg_mask);
			}
			// For game types other than NORMAL, SNG or MTT, these stay 0 and the card shows a zero
			// time and "0(0)".
			int time = 0, personCount = 0, rewardCount = 0;
			if(gameType == GameType.NORMAL){
				mType.setImageResource(R.drawable.chat_game_normal);
				mContainer.setBackgroundResource(isLeft ? R.drawable.chat_item_left_bg_game : R.drawable.chat_item_right_bg_game);
				mChips.setVisibility(View.VISIBLE);
				mFee.setVisibility(View.GONE);
				int sb = gameMessage.getNormalSb();
				// The big blind is shown as twice the small blind. For example, sb 5 with ante 1
				// gives "5/10(1)", and with ante 0 gives "5/10".
				String blindString = sb + "/" + sb * 2;
				int ante = gameMessage.getNormalAnte();
				if(ante > 0){
					blindString += "(" + ante + ")";
				}
				mChips.setText(blindString);
				time = gameMessage.getNormalTime();
				personCount = gameMessage.getMaxPerson();
				// For NORMAL games the figure in brackets is the minimum player count. For SNG and
				// MTT games it is the reward count.
				rewardCount = gameMessage.getMinPerson();
			}
			else if(gameType == GameType.SNG || gameType== GameType.MTT){
				if(gameType == GameType.SNG){
					mType.setImageResource(R.drawable.chat_game_sng);
				}
				else {
					mType.setImageResource(R.drawable.chat_game_mtt);
				}
				mContainer.setBackgroundResource(isLeft ? R.drawable.chat_item_left_bg_game_sng : R.drawable.chat_item_right_bg_game_sng);
				mChips.setVisibility(View.GONE);
				mFee.setVisibility(View.VISIBLE);
				time = gameMessage.getSngBlindRoseTime();
				// Shown as entry fee plus service fee, for example 100 and 10 give "100+10".
				mFee.setText(gameMessage.getSngFee() + "+" + gameMessage.getSngServiceFee());
				personCount = gameMessage.getMaxPerson();
				rewardCount = gameMessage.getSngRewardCount();
			}
			mName.setText(name);
			mTime.setText(TimeUtil.autoTimeMaxUnit(time));
			// Formatted as capacity with the second figure in brackets, for example 9 and 2 give
			// "9(2)".
			mMember.setText(personCount + "(" + rewardCount + ")");
			// INVISIBLE rather than GONE keeps the marker's space, so the layout doesn't shift
			// between games.
			mOmh.setVisibility(gameMessage.isOMH() ? View.VISIBLE : View.INVISIBLE);
			
			// 比赛断开或结束，不可再点击
			mContainer.setOnClickListener(null);
			mEndContainer.setOnClickListener(null);
			mEndContainer.setVisibility(View.GONE);
			// The identity of this object marks the current bind. Rebinding replaces the tag,
			// which makes any older callback return early.
			final Object bindToken = new Object();
			mContainer.setTag(bindToken);
			App.getInstance().callRestful(GameService.class, new RestCallBack<GameService, Rsp_GameStatus>(){
				@Override
				public void onSuccess(Rsp_GameStatus result) {
					if(mContainer.getTag() != bindToken){
						return;
					}
					int status = result.getStatus();
					// Only status 3 shows the end overlay; any other status leaves it hidden and
					// the card joins the game when tapped.
					boolean isEnd = (status == 3);	//比赛结束
					// The end overlay is visible only for status 3. Both listeners are still set
					// in every successful case for the current binding.
					mEndContainer.setVisibility(isEnd ? View.VISIBLE : View.GONE);
					mContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							App.getInstance().joinGame(conversationId, gameId);
						}
					});
					mEndContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							BaseActivity topActivity = App.getInstance().getTopActivity();
							// If no activity is on top, the tap does nothing.
							if(topActivity == null){
								return;
							}
							GameRecordDetailParam param = new GameRecordDetailParam();
							param.setGameId(gameId);
							param.setGameName(name);
							topActivity.pushFragment(GameRecordDetail.class, param);
						}
					});
				}
				@Override
				public Call<Rsp_GameStatus> createCall(GameService service) {
					return service.getGameStatus(gameId);
				}
			});
		}
	}
}
