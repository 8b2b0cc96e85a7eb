package com.jalretra.view.autoListView;

import android.view.View;
import android.widget.AdapterView;

/**
 * 为自定义ListView的自定义的点击事件
 */
public interface OnItemClickListener {

	/**
	 * 当点击的时候执行此回调方法
	 * @param parent 无需使用此对象，全值为空
	 * @param view 点击的View对象
	 * @param position 当前Item的位置
	 * @param id 总记录条数
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
