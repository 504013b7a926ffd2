/*
 * Lists activities with a title, picture and short description. getView trims names that contain
 * the "_sv_" marker down to the text before the marker. It then tags the picture view with its URL
 * and hands both to loadPicture, which sizes the view to the screen width minus 50 dip. A bitmap
 * the loader returns at once is scaled into place. Otherwise a placeholder sized 666:310 is shown
 * until HuodongPictureCallback gets the image and checks that the tag still holds the same URL.
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnenia.model.NewHuoDongList;
import com.velnenia.utils.ImageLoader;
import com.velnenia.utils.LogUtil;
import com.custom.view.ScreenUtil;
import com.example.businesshall.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HuodongListAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater = null;
	private List<NewHuoDongList.NewHuoDongListItem> items;
	
	/**
	 * Shared by all getView calls and overwritten for each row, so it holds only the last row's
	 * name.
	 */
	private String activityName = "";
    
    public HuodongListAdapter(Context context,List<NewHuoDongList.NewHuoDongListItem> myItems){
    	this.context = context;
    	this.items = myItems;
    	inflater = LayoutInflater.from(context);
    }
    
	@Override
	public int getCount() {
		// The items list must be non-null.
		return this.items.size();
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
		HuodongViewHolder holder;
		if(convertView == null)
		{
			holder = new HuodongViewHolder();
			convertView = inflater.inflate(R.layout.list_item_huodong, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_huodong_title);
			holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_huodong_picture);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_huodong_content);
			convertView.setTag(holder);
		}else
		{
			holder = (HuodongViewHolder) convertView.getTag();
		}
		try{
			NewHuoDongList.NewHuoDongListItem activity = items.get(position);
			activityName = activity.getActivityname();
			if(activityName == null || activityName.length() == 0){
				activityName = "";
			}else{
			//---------解决活动名称服务端命名规则 带 _sv_ 的名称问题----------
			if(activityName.contains("_sv_")){
				// matches() needs the whole name to fit: one or more word characters first, then
				// anything.
				Matcher matcher = Pattern.compile("[\\w]+(_sv_)?[0-9]?(_sv_)?[\\s\\S]+").matcher(activityName);
				Pattern p = Pattern.compile("_sv_");
				// Splits on "_sv_" and, for one to three pieces, keeps the first. For example
				// "Spring_sv_2" becomes "Spring". Names starting with "_" skip this pass, and four
				// or more pieces leave the name unchanged.
				if(!activityName.startsWith("_") && matcher.matches()){
					String[] spliceStr = p.split(activityName);
					switch(spliceStr.length){
					case 1:
					case 2:
					case 3:
						activityName = spliceStr[0];
						break;
					}
				}
				
				// This second pass only changes names the first pass skipped, such as those
				// starting with "_" or not matching the pattern, and trims them the same way.
				if(activityName.contains("_sv_")){
					String[] spliceStr = p.split(activityName);
					switch(spliceStr.length){
					case 1:
					case 2:
					case 3:
						activityName = spliceStr[0];
						break;
					}
				}
			}
			//---------解决活动名称服务端命名规则 带 _sv_ 的名称问题----------
			}
			
			holder.titleView.setText(activityName);
			holder.contentView.setText(activity.getShortdesc());
			
			String pictureUrl = activity.getShowpicture();
			// The URL in the tag lets a late callback tell whether this recycled view now shows
			// another row.
			holder.pictureView.setTag(pictureUrl);
			loadPicture(holder.pictureView,pictureUrl);
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	
	@SuppressLint("NewApi")
	public static void scaleBitmapInto(View des, Bitmap s, int width) {
		// Null views or bitmaps and widths of zero or less leave the view untouched.
		if (des == null || s == null || width <= 0)
			return;
		try {
			// Height keeps the bitmap's aspect ratio, with integer division. A width of 930 and a
			// 666x310 bitmap give 930*310/666 = 432.
			int height = width * s.getHeight() / s.getWidth();
			des.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			BitmapDrawable drawable = new BitmapDrawable(s);
			
			des.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class HuodongViewHolder
	{
		TextView titleView;
		ImageView pictureView;
		TextView contentView;
	}
	
	private void loadPicture(ImageView pictureView,String imgUrl){
		try{
			int subLong = 50;
			
			// The width is the screen width minus 50 dip converted by ScreenUtil. The same value
			// goes to the callback so late images are sized the same way.
			int width = ScreenUtil.getScreenWidth() - ScreenUtil.dipToPx(subLong);
					
			// With no URL or view, the picture view keeps whatever a recycled row left in it.
			if(imgUrl == null || imgUrl.length() == 0 || pictureView == null){
				return;
			}
			Bitmap bitmap = ImageLoader.getInstance().loadBitmap(imgUrl,new HuodongPictureCallback(this, pictureView,width),2);
			if (bitmap != null) {
				scaleBitmapInto(pictureView, bitmap, width);
			} else {
				// The placeholder uses the same 666:310 ratio, so a width of 930 gives a height of
				// 432.
				int height = width * 310 / 666;
				
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
				pictureView.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件中
				
				pictureView.setBackgroundResource(R.drawable.find_defaultbg);
			}
			
		}catch(Exception e){
			// Any failure is only logged, and the view keeps its previous size and background.
			LogUtil.error("" + e.toString());
		}
	}
}
