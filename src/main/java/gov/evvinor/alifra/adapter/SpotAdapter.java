/*
 * Binds rows of string maps to a list layout that holds only a name label over a background. Both
 * values are numeric strings: Name is a string resource id and Background a drawable resource id,
 * so each row's text and image come from app resources. Rows are recycled through a holder in each
 * view's tag.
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
 * [賞櫻去處]轉接器
 */
public final class SpotAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This adapter's own rows.
	 */
	private ArrayList<HashMap<String, CharSequence>> items = null;

	/**
	 * 建構式
	 *
	 * @param context 內容
	 * @param datas 資料
	 */
	public SpotAdapter(final Context context, final ArrayList<HashMap<String, CharSequence>> datas) {
		inflater = LayoutInflater.from(context);
		items = datas;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// 一般的ViewHolder設計模式
		SpotViewHolder holder;
		View view = convertView;

		if (null == view) {
			view = inflater.inflate(R.layout.template_spot_item, parent, false);
			// 初始化ViewHolder
			holder = new SpotViewHolder((TextView) view.findViewById(R.id.tv_title), (RelativeLayout) view.findViewById(R.id.rl_framework));

			// 將ViewHolder存在View中(Tag可以儲存任何Object)
			view.setTag(holder);
		} else {
			holder = (SpotViewHolder) convertView.getTag();
		}

		// Integer.valueOf unboxes into setText(int), so Name must be a decimal String naming a
		// string resource; any other value throws while being cast or parsed.
		holder.name.setText(Integer.valueOf((String)items.get(position).get("Name")));
		holder.name.setSelected(true);
		// Each row sets its own background from data, so recycled rows never keep a previous row's
		// image.
		holder.framework.setBackgroundResource(Integer.valueOf((String)items.get(position).get("Background")));

		return view;
	}

	/**
	 * ListView item裡UI元素的繫結
	 */
	public final class SpotViewHolder {
		/** 首頁名稱 */
		TextView name;
		/** 背景 */
		RelativeLayout framework;

		/**
		 * 建構式
		 *
		 * @param name 首頁名稱
		 * @param framework 背景
		 */
		public SpotViewHolder(final TextView name, final RelativeLayout framework) {
			this.name = name;
			this.framework = framework;
		}
	}
}
