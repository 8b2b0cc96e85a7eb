/*
 * Lists the in-app payment options, one row per entry in ResDefinition.SHOP_PAY_ITEM_ICON, with
 * matching names and descriptions. Tapping a row passes its position and the hosting activity to
 * App's inAppBillingBuy. The position is the only value passed, so the row order is what
 * identifies the chosen option.
 */
package com.daldavio.fragment.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalretra.DefaultTitleBarFragment;
import com.jalretra.util.InflaterUtil;
import com.daldavio.App;
import com.daldavio.R;
import com.daldavio.ResDefinition;

public class ShopPay extends DefaultTitleBarFragment implements AdapterView.OnItemClickListener{

    ListView mListView;
    BaseAdapter mListAdapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.shop_pay_title);

        View view = inflater.inflate(R.layout.fragment_shop_pay, null);
        mListView = (ListView) view.findViewById(R.id.fragment_shop_pay_list);
        initList();
        return view;
    }

    void initList() {
        mListAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // The icon array alone sets the row count. SHOP_PAY_ITEM_NAME and
                // SHOP_PAY_ITEM_DESC are read at the same positions and must be at least as long.
                return ResDefinition.SHOP_PAY_ITEM_ICON.length;
            }

            @Override
            public Object getItem(int position) {
                // Placeholders: onItemClick resolves a click by its position, so no item object or
                // id is needed.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row keeps its views. All three fields are rewritten below, so nothing
                // carries over from the previous position.
                if (convertView == null) {
                    convertView = InflaterUtil.getInflater().inflate(R.layout.list_item_shop_pay, null);
                }

                ImageView icon = (ImageView)convertView.findViewById(R.id.list_item_shop_pay_icon);
                TextView name = (TextView)convertView.findViewById(R.id.list_item_shop_pay_name);
                TextView desc = (TextView)convertView.findViewById(R.id.list_item_shop_pay_desc);

                icon.setImageResource(ResDefinition.SHOP_PAY_ITEM_ICON[position]);
                name.setText(ResDefinition.SHOP_PAY_ITEM_NAME[position]);
                desc.setText(ResDefinition.SHOP_PAY_ITEM_DESC[position]);
                return convertView;
            }
        };

        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The activity is passed along with the position. getActivity returns null if the fragment
        // is no longer attached when the click arrives.
        App.getInstance().inAppBillingBuy(getActivity(), position);
    }
}
