/*
 * Binds rows of string maps to a two-column list layout: ItemName is a numeric string resource id
 * resolved to a label, and ItemData is shown as given. Rows are recycled through a holder in each
 * view's tag, and backgrounds alternate between two drawables by position.
 */
package gov.evvinor.alifra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gov.evvinor.alifra.sakuraguide.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 日出時間列表轉接器
 */
public final class SunriseTimeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<HashMap<String, CharSequence>> items = null;


	/**
	 * 建構式
	 *
	 * @param context 內容
	 * @param items 資料
	 */
	public SunriseTimeAdapter(final Context context, final ArrayList<HashMap<String, CharSequence>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		// 一般的ViewHolder設計模式
		SunriseTimeViewHolder holder;
		View view = convertView;

		if (null == view) {
			view = inflater.inflate(R.layout.template_sunrisetime_listitem, parent, false);
			// Each inflated row gets a holder with its frame and two text views; recycled rows
			// must carry one in their tag, as the cast below assumes.
			holder = new SunriseTimeViewHolder((RelativeLayout) view.findViewById(R.id.rl_inner_framework),(TextView) view.findViewById(R.id.tv_item_name), (TextView) view.findViewById(R.id.tv_item_data));
			view.setTag(holder);
		} else {
			holder = (SunriseTimeViewHolder) convertView.getTag();
		}

		// A non-numeric or non-String ItemName fails here with NumberFormatException or
		// ClassCastException, since the value is parsed for the setText(int) resource overload.
		holder.itemName.setText(Integer.valueOf((String) items.get(position).get("ItemName")));
		holder.itemData.setText(items.get(position).get("ItemData"));

		// 奇偶背景
		if (position % 2 == 0) {
			// Position 0 takes odd_sakura_info_bg, position 1 takes add_sakura_info_bg, and so on,
			// the same drawables SakuraIntroAdapter alternates.
			holder.framework.setBackgroundResource(R.drawable.odd_sakura_info_bg);
		} else {
			holder.framework.setBackgroundResource(R.drawable.add_sakura_info_bg);
		}

		return view;
	}

	/**
	 * ListView item裡UI元素的繫結
	 */
	public final class SunriseTimeViewHolder {
		/** inner frame */
		RelativeLayout framework;
		/** 項目名稱 */
		TextView itemName;
		/** 項目資料 */
		TextView itemData;

		/**
		 * 建構式
		 *
		 * @param framework inner frame
		 * @param itemName 項目名稱
		 * @param itemData 項目資料
		 */
		public SunriseTimeViewHolder(RelativeLayout framework, TextView itemName, TextView itemData) {
			this.framework = framework;
			this.itemName = itemName;
			this.itemData = itemData;
		}
	}
}
