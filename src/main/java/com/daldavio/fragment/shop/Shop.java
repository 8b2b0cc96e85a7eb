/*
 * Shows the shop screen: the user's coin and diamond balances, VIP level with its expiry time, and
 * a list of items built from the parallel ResDefinition.SHOP_ITEM_* arrays. Tapping the add icon
 * starts PayActivity. Tapping a list row opens a confirmation dialog, and confirming sends either
 * a buyCoin or a buyVip request through callRest. On a successful purchase a toast is shown and
 * getUserData is called again, while onRefreshUserData writes UserData values into the header
 * views.
 */
package com.daldavio.fragment.shop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.util.DateUtil;
import com.jalretra.util.InflaterUtil;
import com.jalretra.util.ToastUtil;
import com.jalretra.view.DefaultDialog;
import com.daldavio.Definition;
import com.daldavio.R;
import com.daldavio.ResDefinition;
import com.daldavio.UserData;
import com.daldavio.activity.PayActivity;
import com.daldavio.fragment.me.UserDataFragment;
import com.daldavio.restful.RestCallBack;
import com.daldavio.restful.Rsp_SuccessMessage;
import com.daldavio.restful.service.UserService;

import retrofit2.Call;

public class Shop extends UserDataFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    ListView mListView;

    ImageView mAdd;
    BaseAdapter mListAdapter;
    /**
     * Row count, taken from SHOP_ITEM_ICON's length. The name, description and price arrays are
     * read with the same positions, so they must be at least this long. buyItem also uses this
     * count to find where the VIP rows begin.
     */
    int mShopItemCount;
    TextView mCoin;
    TextView mDiamond;

    ImageView mVipIcon;
    TextView mVip;
    TextView mVipExpire;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitle(R.string.shop_title);

        View view = inflater.inflate(R.layout.fragment_shop, null);

        mListView = (ListView) view.findViewById(R.id.fragment_shop_list);

        mCoin = (TextView) view.findViewById(R.id.assets_coin_value);
        mDiamond = (TextView) view.findViewById(R.id.assets_diamond_value);

        mVipIcon = (ImageView) view.findViewById(R.id.fragment_shop_vip_ico);
        mVip = (TextView) view.findViewById(R.id.fragment_shop_vip);
        mVipExpire = (TextView) view.findViewById(R.id.fragment_shop_vip_expire);

        mAdd = (ImageView) view.findViewById(R.id.fragment_shop_add);
        mAdd.setOnClickListener(this);

        mShopItemCount = ResDefinition.SHOP_ITEM_ICON.length;
        initList();
        // Comes after every findViewById above, because onRefreshUserData writes into those fields
        // and they must be assigned before any user-data refresh reaches it.
        refreshViewWithUserData();
        return view;
    }

    @Override
    protected void onRefreshUserData(UserData userData) {
        mCoin.setText(userData.getCoinText());
        mDiamond.setText(userData.getDiamondText());

        // The VIP level is used directly as an array index. VIP_ICO and VIP_STR therefore need an
        // entry for every level UserData can hold, or this throws ArrayIndexOutOfBoundsException.
        mVipIcon.setImageResource(ResDefinition.VIP_ICO[userData.getVip()]);
        mVip.setText(ResDefinition.VIP_STR[userData.getVip()]);

        // Only non-normal levels show an expiry line. INVISIBLE, unlike GONE, keeps the line's
        // space, so the layout does not shift when the level changes.
        if (userData.getVip() != Definition.Vip.NORMAL.getValue()) {
            mVipExpire.setVisibility(View.VISIBLE);
            mVipExpire.setText(getString(R.string.shop_vip_expire_info, DateUtil.format(userData.getVipExpireTime(), "yyyy-MM-dd HH:mm:ss")));
        } else {
            mVipExpire.setVisibility(View.INVISIBLE);
        }
    }

    void initList() {
        // The adapter has no backing list: each row is read straight from the ResDefinition arrays
        // by position. getItem and getItemId return placeholders because clicks are handled by
        // position alone.
        mListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mShopItemCount;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is. Its icon, name, description and price are all
                // overwritten below, so nothing from the previous position remains.
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_shop, null);
                }

                ImageView icon = (ImageView)convertView.findViewById(R.id.list_item_shop_image);
                TextView name = (TextView)convertView.findViewById(R.id.list_item_shop_name);
                TextView desc = (TextView)convertView.findViewById(R.id.list_item_shop_desc);
                TextView price = (TextView)convertView.findViewById(R.id.list_item_shop_price);

                icon.setImageResource(ResDefinition.SHOP_ITEM_ICON[position]);
                name.setText(ResDefinition.SHOP_ITEM_NAME[position]);
                desc.setText(ResDefinition.SHOP_ITEM_DESC[position]);
                price.setText(ResDefinition.SHOP_ITEM_PRICE[position]);
                return convertView;
            }
        };

        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    void addDiamond() {
        getContext().startActivity(PayActivity.class);
    }

    void buyCoin(int index) {
        // createCall builds the Retrofit request that callRest sends. onSuccess handles only a
        // successful response; it shows the toast and then calls getUserData.
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage res) {
                ToastUtil.toastMsg(getString(R.string.shop_toast_1));
                getUserData();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService userService) {
                return userService.buyCoin(index);
            }
        });
    }

    /**
     * Same flow as buyCoin, but the index counts from the first VIP row rather than from row 0.
     */
    void buyVip(int index) {
        callRest(UserService.class, new RestCallBack<UserService, Rsp_SuccessMessage>() {
            @Override
            public void onSuccess(Rsp_SuccessMessage res) {
                ToastUtil.toastMsg(getString(R.string.shop_toast_1));
                getUserData();
            }

            @Override
            public Call<Rsp_SuccessMessage> createCall(UserService userService) {
                return userService.buyVip(index);
            }
        });
    }

    void buyItem(final int i) {

        // the last two shop items are VIP packages, the rest are coin packages
        final boolean isVip = i >= mShopItemCount - 2;
        // Worked example with six items: positions 0 to 3 are coin packs sent with their own
        // position as index. Positions 4 and 5 give isVip true and index 0 and 1.
        final int index = isVip ? i - (mShopItemCount - 2) : i;

        // The dialog's price and name are looked up with the raw row position i, not with the
        // shifted index.
        String content = getString(R.string.shop_buy_dialog_content, getString(ResDefinition.SHOP_ITEM_PRICE[i]), getString(ResDefinition.SHOP_ITEM_NAME[i]));
        new DefaultDialog.Builder(getContext())
                .setTitle(isVip ? R.string.shop_buy_dialog_title_vip : R.string.shop_buy_dialog_title_normal)
                .setMessage(content)
                .setPositiveButton(getString(R.string.shop_buy_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the user confirms. The negative button is given no
                        // listener, so cancelling sends no request.
                        if (isVip) {
                            buyVip(index);
                        } else {
                            buyCoin(index);
                        }
                    }
                })
                .setNegativeButton(getString(R.string.shop_buy_dialog_cancel), null)
                .create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the add icon is registered with this listener, so clicks from any other view do
        // nothing.
        if (v == mAdd) {
            addDiamond();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        buyItem(position);
    }
}
