/*
 * Binds rows of string maps to a list layout with name, range, intro and photo text. Name and
 * Range hold numeric string resource ids that TextView resolves, while Intro and Photo are shown
 * as given. Rows are recycled through a holder in each view's tag, and backgrounds alternate by
 * position.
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
 * [櫻花介紹]轉接器
 */
public final class SakuraIntroAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, CharSequence>> items = null;
	
	/**
	 * 建構式
	 *
	 * @param context 內容
	 * @param items 資料
	 */
	public SakuraIntroAdapter(final Context context, ArrayList<HashMap<String, CharSequence>> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 一般的ViewHolder設計模式
		SakuraIntroViewHolder holder;
		View view = convertView;
		
		// With no recycled view, a new row is inflated and its holder cached in the tag.
		if (null == view) {
			view = inflater.inflate(R.layout.template_sakura_intro, parent, false);
			// 初始化ViewHolder
			holder = new SakuraIntroViewHolder((RelativeLayout) view.findViewById(R.id.rl_inner_framework), (TextView) view
					.findViewById(R.id.tv_plant_name), (TextView) view.findViewById(R.id.tv_range), (TextView) view
					.findViewById(R.id.tv_intro), (TextView) view.findViewById(R.id.tv_photo));
			// 將ViewHolder存在View中(Tag可以儲存任何Object)
			view.setTag(holder);
		} else {
			// 如果rowView已存在啟用快取，取出繫結的ViewHolder物件
			holder = (SakuraIntroViewHolder) convertView.getTag();
		}
		// The value must be a String of decimal digits. Integer.valueOf unboxes into the
		// setText(int) overload, which looks up a string resource, so a non-numeric value throws
		// NumberFormatException and a non-String CharSequence throws ClassCastException.
		holder.plantName.setText(Integer.valueOf((String) items.get(position).get("Name")));
		holder.range.setText(Integer.valueOf((String) items.get(position).get("Range")));
		holder.intro.setText(items.get(position).get("Intro"));
		// Photo goes into a TextView as plain text; no image is loaded.
		holder.photo.setText(items.get(position).get("Photo"));

		// 奇偶背景
		if (position % 2 == 0) {
			// Even positions, counting from 0, take odd_sakura_info_bg and odd positions take
			// add_sakura_info_bg; each branch sets one, so recycled rows never show a stale
			// background.
			holder.framework.setBackgroundResource(R.drawable.odd_sakura_info_bg);
		} else {
			holder.framework.setBackgroundResource(R.drawable.add_sakura_info_bg);
		}
		
		return view;
	}
	
	/**
	 * ListView item裡UI元素的繫結
	 */
	public final class SakuraIntroViewHolder {
		/** inner frame */
		RelativeLayout framework;
		/** 品種名稱id */
		TextView plantName;
		/** 開花範圍id */
		TextView range;
		/** 特徵id */
		TextView intro;
		/** 美麗照片id */
		TextView photo;
		
		/**
		 * 建構式
		 * 
		 * @param framework inner frame
		 * @param tvPlantName 品種名稱
		 * @param tvRange 開花範圍
		 * @param tvIntro 特徵
		 * @param tvPhoto 美麗照片
		 */
		public SakuraIntroViewHolder(RelativeLayout framework, TextView tvPlantName, TextView tvRange, TextView tvIntro,
				TextView tvPhoto) {
			this.framework = framework;
			this.plantName = tvPlantName;
			this.range = tvRange;
			this.intro = tvIntro;
			this.photo = tvPhoto;
		}
	}
}
