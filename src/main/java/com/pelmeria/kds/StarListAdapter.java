/*
 * List adapter that renders each Singer as a row showing two names and a 1-based number, reusing
 * inflated rows through a ViewHolder kept in the view tag. getBitMap separately loads a singer
 * image from a file named by a fixed path prefix plus the given name, falling back to a bundled
 * drawable.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

public class StarListAdapter extends BaseAdapter {
	private List<Singer> singers;
	Context context;
	static class ViewHolder {
		public TextView singer_name_tv;
		public TextView singer_name2_tv;
		public TextView num_tv;
		public ImageView star_iv;
		public LinearLayout cate_item_ll;
	}

	private LayoutInflater layoutInflater;

	public StarListAdapter(Context context, List<Singer> singers) {
		this.singers = singers;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		Log.i("----StarListAdapter----", "-----StarListAdapter--singers"
				+ singers.size());
	}

	@Override
	public int getCount() {
		return singers.size();
	}

	@Override
	public Object getItem(int position) {
		return singers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder myholder = null;
		// Child views are looked up only when a row is first inflated. Recycled rows take the
		// holder from the tag, so every convertView passed back must have been built here.
		if (convertView == null) {
			myholder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.star_item, null);
			myholder.singer_name_tv = (TextView) convertView
					.findViewById(R.id.singer_name_tv);
			myholder.singer_name2_tv = (TextView) convertView
					.findViewById(R.id.singer_name2_tv);
			myholder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
			myholder.star_iv = (ImageView) convertView
					.findViewById(R.id.star_iv);
			myholder.cate_item_ll = (LinearLayout) convertView
					.findViewById(R.id.cate_item_ll);
			// The id is set only at inflation, so a recycled row keeps the position it was first
			// created for.
			myholder.cate_item_ll.setId(position);

			convertView.setTag(myholder);
		} else {
			myholder = (ViewHolder) convertView.getTag();
		}
		myholder.singer_name_tv.setText(singers.get(position).getSingerName());
		myholder.singer_name2_tv
				.setText(singers.get(position).getSingerName2());
		// Row numbers start at 1, so position 0 shows "1".
		myholder.num_tv.setText((position + 1) + "");

		return convertView;
	}

	/**
	 * Synchronized on the adapter instance. The filename is appended by string concatenation, so
	 * 42 yields the prefix followed by 42. Only a missing file triggers the bundled default
	 * drawable.
	 */
	public synchronized Bitmap getBitMap(Context context, Object filename) {
		Bitmap bitmap = null;
		String imgSinger = "/mnt/sdcard/upZip/singer/sgr";
		String filepath = imgSinger + filename;
		Log.i("----StarListAdapter----", "-----filepath--" + filepath);
		File file = new File(filepath);
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(filepath);
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.sgr30214);
		}
		return bitmap;
	}
}
