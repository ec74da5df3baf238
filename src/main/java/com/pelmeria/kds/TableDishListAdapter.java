/*
 * Shows one table's ordered dishes in a list widget, filling each row with name, add-ons, memo,
 * quantity and printer id, plus a checkbox and background chosen from a per-position state. On
 * construction the adapter moves served dishes (status 5) behind the others and builds that state
 * map. After the list changes, refreshNewOrderDetails repeats both steps. getView reads a state
 * for every row it draws. getBitMap is a separate helper that loads an image file or falls back to
 * a bundled drawable.
 */
package com.pelmeria.kds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmeria.model.OrderDetail;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class TableDishListAdapter extends BaseAdapter {// 托管一个子类类型的数据集合
	private LayoutInflater layoutInflater;
	/**
	 * The list passed in is stored, not copied, so reordering here also reorders the caller's
	 * list.
	 */
	public List<OrderDetail> orderDetails;// OrderDetail类型的数据集合
	/**
	 * Keyed by row position, not by dish, so each reorder has to be followed by a rebuild; this
	 * class never writes 1 itself.
	 */
	public HashMap<Integer, Integer> isCheckedMap;// 1：被选中，0：未选中，5：已上菜
	public Context context;
	private static final String TAG = "TableDishListAdapter";

	public TableDishListAdapter(Context context, List<OrderDetail> orderDetails) {
		this.orderDetails = orderDetails;// 把数据传进来
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		Log.i("----StarListAdapter----", "-----StarListAdapter--singers"
				+ orderDetails.size());
		// Created before the two refresh calls because both of them write into it.
		isCheckedMap = new HashMap<Integer, Integer>();
		// 已上的菜移到末尾，并刷新各Item的状态
		refreshNewOrderDetails();
		refreshisCheckedMap();
	}

	// 刷新isCheckedMap
	public void refreshisCheckedMap() {
		// Puts a state for every index from 0 to size-1 and leaves higher keys from a longer
		// earlier list untouched; any 1 already stored for an index is reset to 0 here.
		for (int i = 0; i < orderDetails.size(); i++) {
			if (orderDetails.get(i).getStatus() == 5) {
				// 已上的菜标黄
				isCheckedMap.put(i, 5);
			} else {
				isCheckedMap.put(i, 0);
			}
		}
	}

	// 刷新顺序（已上的菜移到末尾）
	public void refreshNewOrderDetails() {

		// 从后向前遍历找已上菜品并移动
		for (int i = orderDetails.size() - 1; i >= 0; i--) {
			// Walking from the end means a dish moved to the tail is never visited again. Example:
			// statuses [A5, B0, C5] become [B0, C5, A5], so served dishes follow the others but in
			// reverse of their earlier order.
			OrderDetail orderDetail = orderDetails.get(i);
			if (orderDetail.getStatus() == 5) {
				orderDetails.remove(i);
				orderDetails.add(orderDetail);
			}
		}
		// 刷新
		for (int i = 0; i < orderDetails.size(); i++) {
			// Same state pass as refreshisCheckedMap, run after reordering so the states match the
			// new positions.
			if (orderDetails.get(i).getStatus() == 5) {
				// 已上的菜标黄
				isCheckedMap.put(i, 5);
			} else {
				isCheckedMap.put(i, 0);
			}
		}
	}

	@Override
	public int getCount() {
		return orderDetails.size();// 返回数据项数
	}

	@Override
	public Object getItem(int position) {
		return orderDetails.get(position);// 返回orderDetails[position]数据项内容
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes for a dish when refreshNewOrderDetails reorders
		// the list.
		return position;// 返回position
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 说明：该函数并非只执行一次，而是在需要显示的时候循环执行
		// 帮助我们更好地显示:position位置的Item参数1：当前是第几项；参数2：当前的View；参数：托管的ViewGroup
		ViewHolder myholder = null;// 参与托管
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// child views are cached in a ViewHolder kept as the row's tag.
		if (convertView == null) {
			myholder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.tabledishes_item, null);
			myholder.dish_name_tv = (TextView) convertView
					.findViewById(R.id.dish_name_tv);
			myholder.addtion_tv = (TextView) convertView
					.findViewById(R.id.addtion_tv);
			myholder.memo_tv = (TextView) convertView
					.findViewById(R.id.memo_tv);
			myholder.dish_num_tv = (TextView) convertView
					.findViewById(R.id.dish_num_tv);
			myholder.print_tv = (TextView) convertView
					.findViewById(R.id.print_tv);
			myholder.checkBox1 = (CheckBox) convertView
					.findViewById(R.id.checkBox1);
			myholder.cate_item_ll = (LinearLayout) convertView
					.findViewById(R.id.cate_item_ll);
			// Set only when a row is first inflated, so a recycled row keeps the position it was
			// created for.
			myholder.cate_item_ll.setId(position);
			convertView.setTag(myholder);

		} else {
			myholder = (ViewHolder) convertView.getTag();
		}
		OrderDetail orderDetail = orderDetails.get(position);
		// String concatenation turns a null field into the text null instead of throwing.
		myholder.dish_name_tv.setText("" + orderDetail.getDish_name());// 每个Item显示菜名

		myholder.addtion_tv.setText("" + orderDetail.getDish_additons());
		myholder.memo_tv.setText("" + orderDetail.getDish_memo());
		Log.i(TAG, TAG + "::" + orderDetail.getDish_name() + ","
				+ orderDetail.getNumber());
		myholder.dish_num_tv.setText("X" + orderDetail.getNumber());
		myholder.print_tv.setText("print" + orderDetail.getDish_printid());

		// get returns null for a position with no entry and unboxing that throws, so each drawn
		// position needs a state. Any value other than 1, 0 or 5 leaves the checkbox and
		// background as the recycled row had them.
		if (isCheckedMap.get(position) == 1) {// 如果是1，设置checkBox选中
			// 设置选中的状态
			myholder.checkBox1.setVisibility(View.VISIBLE);
			myholder.checkBox1.setChecked(true);
			myholder.cate_item_ll.setBackgroundResource(R.drawable.check_item_bg_yes);
		} else if (isCheckedMap.get(position) == 0) {// 如果是0，设置checkBox不被选中
			// 设置未选中的状态
			myholder.checkBox1.setVisibility(View.VISIBLE);
			myholder.checkBox1.setChecked(false);
			myholder.cate_item_ll.setBackgroundResource(R.drawable.check_item_bg_no);
		} else if (isCheckedMap.get(position) == 5) {
			// 若是已上菜的，checkbox 隐藏
			myholder.checkBox1.setVisibility(View.INVISIBLE);
			// Served rows keep the selected background but hide the checkbox; INVISIBLE keeps its
			// space, so the row layout does not shift.
			myholder.cate_item_ll.setBackgroundResource(R.drawable.check_item_bg_yes);
		}

		return convertView;

	}

	/**
	 * Appends the string form of filename to a fixed directory prefix with no separator. If that
	 * file exists it is decoded, giving null when it cannot be decoded; otherwise a bundled
	 * drawable is decoded instead. synchronized makes concurrent callers on one adapter run it one
	 * at a time.
	 */
	public synchronized Bitmap getBitMap(Context c, Object filename) {
		Bitmap bitmap;

		String imgSinger = "/mnt/sdcard/upZip/singer/sgr";
		String filepath = imgSinger + filename;
		Log.i("----StarListAdapter----", "-----filepath--" + filepath);

		File file = new File(filepath);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(filepath);
		} else {
			bitmap = BitmapFactory.decodeResource(c.getResources(),
					R.drawable.sgr30214);

		}

		return bitmap;
	}

	// ViewHolder静态类
	static class ViewHolder {
		/**
		 * Child views are looked up once per inflated row, so rebinding a recycled row skips
		 * findViewById.
		 */
		TextView dish_name_tv;
		TextView addtion_tv;
		TextView memo_tv;
		TextView dish_num_tv;
		TextView print_tv;
		CheckBox checkBox1;
		LinearLayout cate_item_ll;

	}
}
