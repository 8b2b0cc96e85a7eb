/*
 * Builds a vertical form in which each added child is wrapped in a new row with a flexible-width
 * slot and a hidden arrow image, and that row is placed in an inner vertical layout. Row
 * backgrounds depend on how many rows exist when a row is added, and the previous row is restyled
 * so that only the newest row has the bottom shape. Rows are addressed by their position in mRows,
 * which follows adding order. Row clicks go to one OnItemClickListener along with that position.
 */
package com.jalretra.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalretra.R;
import com.jalretra.util.ResourceUtil;

import java.util.ArrayList;

/**
 * Form视图，每一行由一个子视图和一个箭头图片组成，可指定roundCorner属性显示圆角.
 * */
public class Form extends LinearLayout {

	/**
	 * Set on each row's arrow image so that findViewWithTag can find it again when the row's click
	 * state changes.
	 */
	public static final String ARROW_IMAGE_TAG = "arrow_image";

	protected LinearLayout mRoot;
	protected boolean mShowDivider = true;

	/**
	 * Row added most recently; the next add rewrites its background because it is no longer the
	 * last row.
	 */
	protected LinearLayout mLastItemContainer = null;

	protected boolean mRoundCorner = false;
	protected OnItemClickListener mItemClickListener;

	/**
	 * Row containers in adding order; an index into this list is the position used by the row
	 * methods and by onRowClick.
	 */
	protected ArrayList<LinearLayout> mRows;

	public Form(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Form(Context context) {
		this(context, null);
	}

	public Form(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public Form(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle);

		mRows = new ArrayList<LinearLayout>();

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.Form);

		mRoundCorner = a.getBoolean(R.styleable.Form_form_round_corner, false);
		mShowDivider = a.getBoolean(R.styleable.Form_form_show_divider, true); // 分隔符显示选项
		a.recycle();

		mRoot = new LinearLayout(context);
		mRoot.setOrientation(VERTICAL);

		mRoot.setBackgroundResource(mRoundCorner ? R.drawable.form_bg_round_corner_selector
				: R.drawable.form_bg_selector);

		int dividerHeight = (int)ResourceUtil
				.getDimen(context, R.dimen.divider_height);

		// With round corners the sides are also padded by the divider height, so the edge around
		// the rows has the same width on all four sides.
		mRoot.setPadding(mRoundCorner ? dividerHeight : 0, dividerHeight,
				mRoundCorner ? dividerHeight : 0, dividerHeight);

		LinearLayout.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// This call goes through the overridden addView, so mRoot must already be assigned for the
		// check there to pass it through instead of wrapping it as a row.
		addView(mRoot, params); //把底层视图加入，里面的每一行再单个扩入
		
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		
		// Every other child, including children inflated from XML, becomes a row; the caller's
		// index and params are not used.
		if (child == mRoot) { //首次扩入mRoot才执行
			super.addView(child, index, params);
			return;
		}
		/*
		* 为每一个key文本/输入框加入：容器LinearLayout、箭头图片
		* */
		LinearLayout.LayoutParams layoutParams;

		LinearLayout item = new LinearLayout(getContext());
		
		mRows.add(item);
		
		item.setGravity(Gravity.CENTER_VERTICAL);

		// Counted before the new row is added, so it equals the new row's position.
		int count = mRoot.getChildCount(); //行数

		// Example with three rows: the first gets the top-and-bottom shape; the second turns the
		// first into a top shape and takes the bottom shape; the third turns the second into a
		// plain middle row and takes the bottom shape.
		if (mRoundCorner) {

			if (count == 0) {

				item.setBackgroundResource(R.drawable.form_item_bg_round_corner_top_and_bottom_selector);

			} else if (count == 1) {

				mLastItemContainer
						.setBackgroundResource(R.drawable.form_item_bg_round_corner_top_selector);

				item.setBackgroundResource(mShowDivider ? R.drawable.form_item_bg_round_corner_bottom_selector
						: R.drawable.form_item_bg_round_corner_bottom_no_divider_selector);

			} else {

				mLastItemContainer
						.setBackgroundResource(mShowDivider ? R.drawable.form_item_bg_selector
								: R.drawable.form_item_bg_no_divider_selector);

				item.setBackgroundResource(mShowDivider ? R.drawable.form_item_bg_round_corner_bottom_selector
						: R.drawable.form_item_bg_round_corner_bottom_no_divider_selector);

			}

		} else {

			if (count == 0) {
				item.setBackgroundResource(R.drawable.form_item_bg_no_divider_selector);
			} else {
				item.setBackgroundResource(mShowDivider ? R.drawable.form_item_bg_selector
						: R.drawable.form_item_bg_no_divider_selector);
			}
		}

		int left = (int)ResourceUtil.getDimen(getContext(),
				R.dimen.form_item_padding_horizontal);
		int top = (int)ResourceUtil.getDimen(getContext(),
				R.dimen.form_item_padding_vertical);

		item.setPadding(left, top, left, top);

		layoutParams = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT);

		layoutParams.weight = 1;
		item.addView(child, layoutParams); //在实例化行后，把key/输入框加入进去
        
		ImageView arrowImage = new ImageView(getContext());
		
		arrowImage.setTag(ARROW_IMAGE_TAG);
		arrowImage.setVisibility(View.INVISIBLE);
		arrowImage.setImageResource(R.drawable.form_item_arrow);

		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		item.addView(arrowImage, layoutParams); //箭头图像加到行里面去

		// The child stops taking taps so that the row receives them. This depends on the row
		// having been added to mRows above, so that setRowClickAble finds it at index count.
		if (child.isClickable()) {
			
			child.setClickable(false);
			
			setRowClickAble(count, true);
			
		}

		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		mRoot.addView(item, layoutParams);//并行一行加到form布局里面去

		mLastItemContainer = item;

	}

	/*
	 * 所有设置显示/隐藏某行／某项都将基于行的序号
	 */
	public void showRow(int position) {
		setRowVisibility(position, View.VISIBLE);
	}

	public void hideRow(int position) {
		setRowVisibility(position, View.GONE);
	}

	public void setRowVisibility(int position, int visibility) {

		// Positions past the last row are ignored; row backgrounds are not recomputed after a row
		// is hidden.
		if (position > mRows.size() - 1) {
			return;
		}

		View row = mRows.get(position);
		row.setVisibility(visibility);

	}

	public void disableRowClickAble(final int position) {

		if (position > mRows.size() - 1) {
			return;
		}

		View row = mRows.get(position);

		// Undoes setRowClickAble by clearing the listener and hiding the arrow.
		row.setOnClickListener(null);
		row.setClickable(false);
		row.findViewWithTag(ARROW_IMAGE_TAG).setVisibility(View.INVISIBLE);

	}

	public void setRowClickAble(final int position, final boolean clickAble) {

		if (position > mRows.size() - 1) {
			return;
		}

		View row = mRows.get(position);

		// The row gets a listener whether or not clickAble is set; the flag only decides whether
		// the arrow is shown.
		row.setClickable(true);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The listener is read when the click happens, so it can be set before or after
				// rows are added.
				if (mItemClickListener != null) {

					mItemClickListener.onRowClick(Form.this, position);

				}
			}
		});

		row.findViewWithTag(ARROW_IMAGE_TAG).setVisibility(
				clickAble ? View.VISIBLE : View.INVISIBLE);

	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mItemClickListener = l;

	}

	public interface OnItemClickListener {

		public void onRowClick(Form parent, int position);
	}

}
