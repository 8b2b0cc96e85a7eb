/*
 * Lists a club's alliances from the club detail; choosing one opens ClubAllianceDetail with the
 * alliance id, the alliance name and this club's id. onEnter parses the club info and stores the
 * club id. The title bar's right view opens a popup with create and join entries, and mPopupDim is
 * shown while the popup is open. The popup checks the club's alliance-disabled flag, type and
 * level before opening the create or join screen.
 */
package com.daldavio.fragment.alliance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalretra.base.param.FragmentParam;
import com.jalretra.util.DimensionUtil;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ToastUtil;
import com.daldavio.Definition;
import com.daldavio.FixBasePopupWindow;
import com.daldavio.R;
import com.daldavio.param.ClubAllianceDetailParam;
import com.daldavio.restful.entity.Rsp_AllianceListData;
import com.daldavio.restful.entity.Rsp_ClubInfoData;

import razerdp.basepopup.BasePopupWindow;

public class ClubDetailAllianceList extends BaseAllianceList {

    /**
     * Parsed in onEnter; the popup reads its type, alliance-disabled flag and level.
     */
    Rsp_ClubInfoData input_club_data;

    @Override
    protected void onInitTitle() {
        setTitle(R.string.club_alliance_list_title_1);

        final View customView = InflaterUtil.inflate(R.layout.title_bar_club_alliance);
        getTitleBar().setCustomizedRightView(customView);
        getTitleBar().setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dim is shown before the popup opens, and the dismiss listener below hides it
                // again.
                mPopupDim.setVisibility(View.VISIBLE);

                PopUp p = new PopUp(getContext());
                p.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mPopupDim.setVisibility(View.GONE);
                    }
                });
                p.showPopupWindow(customView);
            }
        });
    }

    @Override
    protected void onSelectAlliance(Rsp_AllianceListData data) {

        // ClubAllianceDetail parses this object in its own onEnter to get its title and request
        // ids.
        ClubAllianceDetailParam param = new ClubAllianceDetailParam();
        param.setAllianceId(data.getId());
        param.setAllianceName(data.getName());
        param.setClubId(input_club_id);

        getContext().pushFragment(ClubAllianceDetail.class, param);
    }



    class PopUp extends FixBasePopupWindow implements View.OnClickListener {

        /**
         * Field initializers run after the superclass constructor returns, so these lookups rely
         * on it having already created the popup view.
         */
        View create = findViewById(R.id.popup_club_alliance_list_create);
        View join = findViewById(R.id.popup_club_alliance_list_join);


        public PopUp(Context context) {
            super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // For a ROYAL club the create entry is hidden and gets no click listener, so only join
            // can fire.
            if (input_club_data.getType() == Definition.ClubType.ROYAL.getValue()) {
                create.setVisibility(View.GONE);
            } else {
                create.setOnClickListener(this);
            }

            join.setOnClickListener(this);

        }


        @Override
        protected Animation initShowAnimation() {
            return null;
        }

        @Override
        public View getClickToDismissView() {
            return null;
        }

        @Override
        public View onCreatePopupView() {
            return createPopupById(R.layout.popup_club_alliance_list);
        }

        @Override
        public View initAnimaView() {
            return null;
        }

        @Override
        public void showPopupWindow(View view) {
            // Places the popup 20 dp below the anchor with no horizontal shift.
            int dpy = DimensionUtil.dipToPix(getContext(), 20);
            setOffsetX(0);
            setOffsetY(dpy);
            super.showPopupWindow(view);
        }



        @Override
        public void onClick(View v) {
            // The alliance-disabled check comes before either action and returns without
            // dismissing, so the popup stays open after the toast.
            if (input_club_data.isAllianceDisable())
            {
                ToastUtil.toastMsg(ClubDetailAllianceList.this.getString(R.string.club_alliance_list_toast_1));
                return;
            }
            if (v == create) {
                ClubDetailAllianceList.this.getContext().pushFragment(ClubAllianceCreate.class, input_club_id);

            } else if (v == join) {

                //俱乐部至少2级才能加入联盟
                if (input_club_data.getLevel() < 2) {
                    ToastUtil.toastMsg(ClubDetailAllianceList.this.getString(R.string.club_level_ban_join_alliance));
                    // Returning here also skips dismiss, so a club below level 2 is left with the
                    // popup still open.
                    return;
                }

                ClubDetailAllianceList.this.getContext().pushFragment(ClubAllianceJoin.class, input_club_id);
            }
            // Reached only after create or join has pushed its screen.
            dismiss();
        }
    }

    @Override
    public void onEnter(FragmentParam param) {
        input_club_data = param.asJson(Rsp_ClubInfoData.class);
        // Stored separately because onSelectAlliance and the popup pass the club id on.
        input_club_id = input_club_data.getClubId();
    }

    @Override
    public boolean onGetShowOwnAllianceOnly() {
        return false;
    }
}
