/*
 * Shows one club member's profile and offers two actions: setting a remark, and opening a private
 * chat. onEnter takes the club and the user id from the parameter. getData loads that user on view
 * creation and again on each visible resume, then initView fills the head image, name, region and
 * alias. The remark action needs the loaded user and pushes the alias editor with it. The chat
 * action first asks the club service to create a private session and opens the conversation screen
 * only after that succeeds.
 */
package com.daldavio.fragment.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.leancloud.chatkit.utils.LCIMConstants;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.base.param.FragmentParam;
import com.jalretra.glide.GlideUtil;
import com.jalretra.rest.entity.Rsp_SpecialErrorMessage;
import com.daldavio.App;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.leancloud.ConversationActivity;
import com.daldavio.param.ClubMemberDetailParam;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.entity.Rsp_ClubInfoData;
import com.daldavio.restful.entity.Rsp_User;
import com.daldavio.restful.service.ClubService;
import com.daldavio.restful.service.UserService;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;

public class ClubMemberDetail extends DefaultTitleBarFragment {

    LinearLayout sendMessage;
    Rsp_ClubInfoData input_club_info;
    long input_user_id;
    TextView remarks;
    Rsp_User userData;

    @Override
    public void onEnter(FragmentParam param) {
        super.onEnter(param);
        // The parameter carries both the club, which the chat request needs, and the user id of
        // the profile to show.
        ClubMemberDetailParam data = param.asJson(ClubMemberDetailParam.class);
        input_club_info = data.getClubInfo();
        input_user_id = data.getUserId();
    }

    CircleImageView headIcon;
    TextView name;
    TextView region;
    TextView introduction;
    LinearLayout setRemarks;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_member_detail, null);
        setTitle(R.string.club_member_detail_title);

        headIcon = (CircleImageView) view.findViewById(R.id.fragment_club_member_detail_head_icon);
        name = (TextView) view.findViewById(R.id.fragment_club_member_detail_name);
        region = (TextView) view.findViewById(R.id.fragment_club_member_detail_address);
        introduction = (TextView) view.findViewById(R.id.fragment_club_member_detail_introduction);
        setRemarks = (LinearLayout) view.findViewById(R.id.fragment_club_member_detail_set_remarks);
        remarks = (TextView) view.findViewById(R.id.club_member_detail_remarks);
        sendMessage = (LinearLayout) view.findViewById(R.id.fragment_club_member_detail_send_message);

        // 设置姓名备注
        setRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until getData has loaded the user, because the editor needs the
                // user object.
                if (userData == null) {
                    return;
                }
                getContext().pushFragment(ClubMemberDetailSetRemarks.class, userData);
            }
        });

        // 发送消息
        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 连接创建私聊

                App.getInstance().callRestful(ClubService.class, new RestCallBack<ClubService, Rsp_SuccessMessage>() {

                    @Override
                    public void onSuccess(Rsp_SuccessMessage data) {
                        // Opens the chat only after the server has set up the private session;
                        // when the request fails, no screen opens.
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ConversationActivity.class);
                        // The chat peer is the member's user id as text, for example 42 becomes
                        // "42".
                        intent.putExtra(LCIMConstants.PEER_ID, "" + input_user_id);
                        intent.putExtra("extra_show_chat_bar", true);
                        intent.putExtra("extra_mode", ConversationActivity.MODE_CHAT);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onError(Rsp_SpecialErrorMessage errorMessage) {
                        super.onError(errorMessage);
                    }

                    @Override
                    public Call<Rsp_SuccessMessage> createCall(ClubService service) {
                        return service.sessionPrivate(input_club_info.getClubId(), input_user_id);
                    }
                });
            }
        });

        getData();

        return view;
    }

    @Override
    public void onVisibleResume() {
        super.onVisibleResume();
        getData();
    }

    void getData() {

        App.getInstance().callRestful(UserService.class, new RestCallBack<UserService, List<Rsp_User>>() {
            @Override
            public void onSuccess(List<Rsp_User> data) {

                // A null or empty result leaves the views unchanged; otherwise only the first user
                // is used.
                if (data == null || data.size() <= 0) {
                    return;
                }

                userData = data.get(0);
                initView();
            }

            @Override
            public void onError(Rsp_SpecialErrorMessage errorMessage) {
                super.onError(errorMessage);
            }

            @Override
            public Call<List<Rsp_User>> createCall(UserService service) {
                return service.getOtherUserInfo(new Long(input_user_id).toString());
            }
        });
    }

    void initView() {
        // The female avatar is the fallback unless the gender equals the MALE value.
        int defaultImage = (userData.getGender() == Definition.Gender.MALE.getValue()) ? R.drawable.avatar_male : R.drawable.avatar_female;
        GlideUtil.loadCircleImage(getContext(), userData.getHeadUrl(), headIcon, defaultImage);

        name.setText(userData.getNickname());
        // A null province becomes an empty string, so the region text below never contains "null"
        // for it.
        if (null == userData.getProvince()) userData.setProvince("");
        // Without a region only the province is shown. With a region but no city the text is
        // region|province. With all three it is region|province|city, for example "A|B|C".
        if (userData.getRegion() == null || userData.getRegion().equals("")) {
            region.setText(userData.getProvince());
        } else {
            if (userData.getCity() == null || userData.getCity().equals("")){
                region.setText(userData.getRegion() + "|" + userData.getProvince());
            } else {
                region.setText(userData.getRegion() + "|" + userData.getProvince()
                        + "|" + userData.getCity());
            }
        }
        if (userData.getAlias() == null || userData.getAlias().equals("")) {
            introduction.setText(getString(R.string.club_member_detail_alias_default));
        } else {
            introduction.setText(userData.getAlias());
        }
        // A null alias is stored as an empty string, so the remarks line is blank and the editor
        // receives an empty default.
        if (null == userData.getAlias()) userData.setAlias("");
        remarks.setText(userData.getAlias());
    }
}
