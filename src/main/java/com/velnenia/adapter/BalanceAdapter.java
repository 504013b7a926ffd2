/*
 * Builds the rows of a balance list, showing each item's name, its remaining amount (total minus
 * amount), its total, and a progress bar the user cannot drag. getView reuses row views through a
 * holder stored in the view's tag. Items in KB get a single auto-scaled KB/MB/GB string, and any
 * other unit gets whole numbers with the unit in separate views. The adapter is also the touch
 * listener of both SeekBars, and its onTouch consumes each event. Which of the two bars is shown
 * depends on the percentage left.
 */
package com.velnenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnenia.model.Balance;
import com.velnenia.utils.LogUtil;
import com.example.businesshall.R;

import java.util.List;

public class BalanceAdapter extends BaseAdapter implements View.OnTouchListener{

	private LayoutInflater inflater;
	private List<Balance.BalanceItem> items;
	
	public BalanceAdapter(Context context,List<Balance.BalanceItem> myItems){
		this.inflater = LayoutInflater.from(context);
		this.items = myItems;
	}
	
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows, so the list draws nothing instead of throwing.
		return (items == null || items.size() <= 0) ? 0 : items.size() ;
	}
	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null rather than an IndexOutOfBoundsException.
		if(items == null || position < 0 || position >= items.size()){
			return null;
		}else{
			return items.get(position);
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BalanceViewHolder holder;
		if(convertView == null){
			holder = new BalanceViewHolder();
			// The row is inflated only when there is nothing to recycle. The holder caches the
			// findViewById lookups so reused rows skip them.
			convertView = inflater.inflate(R.layout.list_item_flowpackagequery, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.unit1View = (TextView) convertView.findViewById(R.id.tv_unit1);
			holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
			holder.unit2View = (TextView) convertView.findViewById(R.id.tv_unit2);
			// progressBar1's id comes from com.fenneza.appstore.sdk.R, not the app's R. Both ids
			// must exist in list_item_flowpackagequery or setOnTouchListener fails.
			holder.progressBar1 = (SeekBar) convertView.findViewById(com.fenneza.appstore.sdk.R.id.progressBar1);
			holder.progressBar2 = (SeekBar) convertView.findViewById(R.id.progressBar2);
			// Registering this adapter sends touches on either bar to onTouch, which returns true
			// and so swallows every drag.
			holder.progressBar1.setOnTouchListener(this);
			holder.progressBar2.setOnTouchListener(this);
			// The holder is stored in the tag so the else branch can get it back from a recycled
			// view.
			convertView.setTag(holder);
		}else{
			holder = (BalanceViewHolder)convertView.getTag();
		}
		if(items != null && items.size()>0){
			Balance.BalanceItem bi = items.get(position);
			holder.nameView.setText(bi.getName());
			
			LogUtil.debugWithTag("MyInformationAdapter", "bi.getUnit()没有执行"+ bi.getUnit());

			// The unit must be non-null here, because equals is called on it.
			if(bi.getUnit().equals("KB")){
				LogUtil.debugWithTag("MyInformationAdapter", "bi.getUnit()执行" + bi.getUnit());
				// Amount is treated as the used part, so left is what remains. For example, left
				// 500 gives "500.0KB", and left 5000 gives 5000/1024 = 4.88, shown as "4.9MB".
				// Left 2,048,000 is more than 1000 once divided by 1024, so it becomes
				// 2,048,000/1024/1024 = "1.953GB".
				float left = bi.getTotal() - bi.getAmount();
				// The unit views are blanked because the unit is already part of the amount and
				// total strings.
				holder.unit1View.setText("");
				holder.unit2View.setText("");
				if(left/1024.f > 1000.f){
					holder.amountView.setText(formatThreeDecimals(left/1024.f/1024.f) + "GB");
				}else{
					if(left < 1000.f){
						holder.amountView.setText(formatOneDecimal(left) + "KB");
					}else{
						holder.amountView.setText(formatOneDecimal(left/1024.f) + "MB");
					}
				}
				float total = bi.getTotal();
				if(total/1024.f > 1000.f){
					holder.totalView.setText(formatThreeDecimals(total/1024.f/1024.f) + "GB");
				}else{
					if(total < 1000.f){
						holder.totalView.setText(formatOneDecimal(total) + "KB");
					}else{
						holder.totalView.setText(formatOneDecimal(total/1024.f) + "MB");
					}
				}
			}else{
				// Values are rounded to whole numbers with the unit shown beside them, so a
				// remaining 12.6 shows as "13".
				holder.unit1View.setText(bi.getUnit());
				holder.unit2View.setText(bi.getUnit());
				holder.amountView.setText(formatWhole(bi.getTotal()-bi.getAmount()));
				holder.totalView.setText(formatWhole(bi.getTotal()));
			}
			
			// 可用 / 总额 <= 0.2 显示色条 1
			int amount = (int) (bi.getAmount()+0.000001);
			// The tiny offset lifts a float that sits a hair below a whole number before the cast
			// truncates it.
			int back = (int) (bi.getTotal()+0.000001);
			// A zero total hides the bars so the division cannot be by zero.
			if(back!=0){
				// The result is the whole percent still remaining, and 100L keeps 100*amount from
				// overflowing int. With amount 850 and total 1000, 100 - 85 = 15 gives the first
				// bar. With amount 300, the result is 70 and the second bar is used.
				int progress = (int) (100-100L*amount/back);
				// At most 20 percent left shows the first bar and hides the second, otherwise the
				// reverse, so exactly one bar is visible.
				if(progress <= 20){
					holder.progressBar1.setVisibility(View.VISIBLE);
					holder.progressBar2.setVisibility(View.GONE);
					holder.progressBar1.setProgress(progress);
				}else{
					holder.progressBar2.setVisibility(View.VISIBLE);
					holder.progressBar1.setVisibility(View.GONE);
					holder.progressBar2.setProgress(progress);
				}
			}else{
				holder.progressBar1.setVisibility(View.GONE);
				holder.progressBar2.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}

	// 保留一位小数
	private String formatOneDecimal(float d){
		// String.format uses the default locale, so the decimal separator can be a comma on some
		// devices.
		return String.format("%.1f", d);
	}
	
	// 保留整形
	private String formatWhole(float d){
		return String.format("%.0f", d);
	}
	// 保留3位小数
	private String formatThreeDecimals(float d){
		return String.format("%.3f", d);
	}
	/**
	 * Caches one row's child views, and is stored in the row's tag.
	 */
	class BalanceViewHolder{
		TextView totalView;
		SeekBar progressBar2;
		TextView nameView;
		TextView amountView;
		TextView unit1View;
		SeekBar progressBar1;
		TextView unit2View;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 禁止seekBar手动拖动
		return true;
	}
	
}
