/*
 * Binds rows of string maps to a list layout that shows a title, a date and a photo, which the
 * image loader fetches from a fixed URL prefix plus the row's Image value. Tapping a photo opens a
 * full-screen, non-cancelable dialog with a zoomable copy of the same image, closed only through
 * PreviewCloseListener on its close button. Views are recycled through a holder kept in each
 * view's tag.
 */
package gov.evvinor.alifra.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import gov.evvinor.alifra.sakuraguide.R;

import java.util.ArrayList;
import java.util.HashMap;

import tw.com.zenriza.www.common.TouchImageView;

/**
 * 列表轉接器
 */
public final class BlossomStatusAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * This adapter's own list, read by its rows and their click listeners.
	 */
	public ArrayList<HashMap<String, CharSequence>> items = null;
	
	/**
	 * 建構式
	 *
	 * @param context 內容
	 * @param datas 資料
	 */
	public BlossomStatusAdapter(final Context context, final ArrayList<HashMap<String, CharSequence>> datas) {
		inflater = LayoutInflater.from(context);
		items = datas;
		this.context = context;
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
		BlossomViewHolder holder;
		View view = convertView;
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder cached in the tag; otherwise the holder stored here earlier is reused.
		if (null == view) {
			view = inflater.inflate(R.layout.template_blossom_status, parent, false);
			// 初始化ViewHolder
			holder = new BlossomViewHolder((TextView) view.findViewById(R.id.tv_title), (ImageView) view
					.findViewById(R.id.iv_photo), (TextView) view.findViewById(R.id.tv_date));
			
			// 將ViewHolder存在View中(Tag可以儲存任何Object)
			view.setTag(holder);
		} else {
			holder = (BlossomViewHolder) convertView.getTag();
		}
		
		// Every bind reloads the image into the holder's ImageView, replacing what a recycled row
		// last showed.
		ImageLoader.getInstance().displayImage("http://photos.example/" + String.valueOf(items.get(position).get("Image")), holder.photo);
		holder.title.setText(items.get(position).get("Title"));
		holder.title.setSelected(true);
		holder.date.setText(items.get(position).get("Date"));
		
		// The listener is replaced on every bind, so a recycled row's photo opens the image for
		// its current position, read from items at click time.
		holder.photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// preview外部參數
				final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// With cancel disabled, back presses and outside taps do not close the preview;
				// only the close button does.
				dialog.setCancelable(false);
				
				dialog.setContentView(R.layout.template_preview_image);
				final Button btnClose = (Button) dialog.findViewById(R.id.btnIvClose);
				final TouchImageView tiv = (TouchImageView) dialog.findViewById(R.id.iv_preview_image);
				tiv.setMaxZoom(4f);
				ImageLoader.getInstance().displayImage("http://photos.example/" + String.valueOf(items.get(position).get("Image")), tiv);
				
				btnClose.setOnClickListener(new PreviewCloseListener(BlossomStatusAdapter.this, dialog));
				
				dialog.show();
			}
		});
		
		System.gc();
		return view;
	}
	
	/**
	 * ListView item裡UI元素的繫結
	 */
	public final class BlossomViewHolder {
		/** 標題 */
		TextView title;
		/** 照片 */
		ImageView photo;
		/** 日期 */
		TextView date;
		
		/**
		 * 建構式
		 *
		 * @param tvTitle 標題
		 * @param iv 照片
		 * @param tvDate 日期
		 */
		public BlossomViewHolder(TextView tvTitle, ImageView iv, TextView tvDate) {
			this.title = tvTitle;
			this.photo = iv;
			this.date = tvDate;
		}
	}
}
