/*
 * Binds rows of string maps to a news list layout, copying the Title, BDate, Content, UserName,
 * EDate and AttachFileUrl values into cached text views. Rows are recycled through a holder stored
 * in each view's tag, and backgrounds alternate by position.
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
 * [調查中心-列表]轉接器
 */
public final class NewsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, CharSequence>> items = null;
	
	/**
	 * 建構式
	 *
	 * @param context 內容
	 * @param datas 資料
	 */
	public NewsAdapter(Context context, ArrayList<HashMap<String, CharSequence>> datas) {
		inflater = LayoutInflater.from(context);
		this.items = datas;
	}
	
	@Override
	public int getCount() {
		// The row count comes from the list passed in, so that list must be non-null by the time
		// the list view asks.
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 一般的ViewHolder設計模式
		NewsViewHolder holder;
		View view = convertView;
		
		// View lookups happen once per inflated row; recycled rows reuse the holder from their
		// tag, so that tag must always hold a NewsViewHolder.
		if (null == view) {
			view = inflater.inflate(R.layout.template_news, parent, false);
			// 初始化ViewHolder
			holder = new NewsViewHolder((RelativeLayout) view.findViewById(R.id.rl_framework), (TextView) view
					.findViewById(R.id.tv_title), (TextView) view.findViewById(R.id.tv_date), (TextView) view
					.findViewById(R.id.tv_content), (TextView) view.findViewById(R.id.tv_username), (TextView) view
					.findViewById(R.id.tv_edate), (TextView) view.findViewById(R.id.tv_attach_file_url));
			
			// 將ViewHolder存在View中(Tag可以儲存任何Object)
			view.setTag(holder);
		} else {
			holder = (NewsViewHolder) convertView.getTag();
		}
		
		// Values are set as CharSequence; a missing key yields null, which TextView shows as empty
		// text.
		holder.title.setText(items.get(position).get("Title"));
		holder.title.setSelected(true);
		holder.date.setText(items.get(position).get("BDate"));
		holder.content.setText(items.get(position).get("Content"));
		holder.username.setText(items.get(position).get("UserName"));
		holder.editDate.setText(items.get(position).get("EDate"));
		holder.attachFileUrl.setText(items.get(position).get("AttachFileUrl"));
		
		// 奇偶背景
		if (position % 2 == 0) {
			// Positions 0, 2, 4 get odd_news_bg and 1, 3, 5 get add_news_bg; both branches set a
			// background, so a recycled row never keeps the previous row's.
			holder.framework.setBackgroundResource(R.drawable.odd_news_bg);
		} else {
			holder.framework.setBackgroundResource(R.drawable.add_news_bg);
		}
		
		return view;
	}
	
	/**
	 * ListView item裡UI元素的繫結
	 */
	public final class NewsViewHolder {
		/** inner frame */
		RelativeLayout framework;
		/** 標題 */
		TextView title;
		/** 日期 */
		TextView date;
		/** 內文 */
		TextView content;
		/** 使用者名稱 */
		TextView username;
		/** 管理日期 */
		TextView editDate;
		/** 附件url */
		TextView attachFileUrl;
		
		/**
		 * 建構式
		 *
		 * @param framework inner frameline
		 * @param title 標題
		 * @param date 日期
		 * @param content 內文
		 * @param username 使用者名稱
		 * @param editDate 管理日期
		 * @param fileUrl 附件url
		 */
		public NewsViewHolder(RelativeLayout framework, TextView title, TextView date, TextView content,
				TextView username, TextView editDate, TextView fileUrl) {
			this.framework = framework;
			this.title = title;
			this.date = date;
			this.content = content;
			this.username = username;
			this.editDate = editDate;
			this.attachFileUrl = fileUrl;
		}
	}
}
