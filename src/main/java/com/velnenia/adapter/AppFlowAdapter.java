/*
 * Shows one row per app with its icon, name, total, download and upload byte counts, plus a bar
 * and percentage comparing the app's mobile traffic with a maximum the caller supplies. flowType
 * picks the counters used for the three byte texts: 0 uses mobile, 1 uses wifi, and any other
 * value uses the overall totals. The bar and the default percentage always use the mobile counter,
 * whatever flowType is. setFlowType and setMaxFlow only store the value and do not call
 * notifyDataSetChanged, so rows change only when the list is next redrawn.
 */
package com.velnenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velnenia.model.AppFlow;
import com.example.businesshall.R;

import java.util.List;

/**
 * APP流量adapter
 */
public class AppFlowAdapter extends BaseAdapter {
	private Context context;
	private List<AppFlow> flows;
	
	/**
	 * When true, getCount reports at most ten rows even if the list is longer.
	 */
	private Boolean collapsed = false;
	/**
	 * Denominator for the bar and percentage; 0 means the bar is set to 0 and the text stays "0%".
	 */
	private long maxFlow = 0;
	private long flowCounter = 0;
	private int unusedCounter = 0;
	
	private LayoutInflater inflater;
	/**
	 * 0 selects mobile counters, 1 selects wifi counters, any other value keeps the totals.
	 */
	private int flowType;
	
	public AppFlowAdapter(Context context, List<AppFlow> flows,
			int flowType) {
		super();
		this.context = context;
		this.flows = flows;
		this.flowType = flowType;
		inflater = LayoutInflater.from(context);
	}
	
	public void setFlowType(int flowType){
		this.flowType = flowType;
	}
	
	public void setMaxFlow(long maxFlow){
		this.maxFlow = maxFlow;
	}

	@Override
	public int getCount() {
		// For example, 25 records give 10 when collapsed and 25 otherwise; 7 records give 7 either
		// way; a null list gives 0.
		if(collapsed){
			return (flows == null ? 0 : (flows.size()<10 ? flows.size() : 10));
		}
		return flows == null ? 0 : flows.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list, and a null list, give null instead of throwing.
		if(flows != null && position >= 0 && position < flows.size()){
			return flows.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding, such as a position past the end, is printed and the row
		// becomes null.
		try {
			AppFlow flow = flows.get(position);
			if(flow != null) {
				// A new row is inflated on every call; convertView is not reused, so no view state
				// carries over between rows.
				View item = inflater.inflate(R.layout.list_item_app_flow, null);
				ImageView imageView_app_icon = (ImageView)item.findViewById(R.id.imageView_app_icon);
				TextView textView_app_name = (TextView)item.findViewById(R.id.textView_app_name);
				TextView textView_total_flow = (TextView)item.findViewById(R.id.textView_total_flow);
				TextView textView_in_flow = (TextView)item.findViewById(R.id.textView_in_flow);
				TextView textView_out_flow = (TextView)item.findViewById(R.id.textView_out_flow);
				TextView textView_app_flow = (TextView)item.findViewById(R.id.textView_app_flow);
				ImageView imageView_flow_in = (ImageView)item.findViewById(R.id.imageView_flow_in);
				ImageView imageView_flow_out = (ImageView)item.findViewById(R.id.imageView_flow_out);
				ProgressBar progressBar_used = (ProgressBar)item.findViewById(R.id.progressBar_used);
				
				// Both arrow images are hidden for every row.
				imageView_flow_in.setVisibility(View.GONE);
				imageView_flow_out.setVisibility(View.GONE);
				
				// Totals are the default; the branches below replace all three values for flowType
				// 0 or 1.
				long totalFlow = flow.getTotalFlow();
				long inFlow = flow.getTotalInFlow();
				long outFlow = flow.getTotalOutFlow();
				//显示手机流量
				if(flowType == 0){
					totalFlow = flow.getMobileFlow();
					inFlow = flow.getMobileInFlow();
					outFlow = flow.getMobileOutFlow();
				}
				//显示wifi流量
				else if(flowType == 1){
					totalFlow = flow.getWifiFlow();
					inFlow = flow.getWifiInFlow();
					outFlow = flow.getWifiOutFlow();
				}
				
				imageView_app_icon.setImageDrawable(flow.getAppIcon());
				textView_app_name.setText(flow.getAppName());
				// Together the three texts read like "12M  ( ↓ 10M ↑ 2M)".
				textView_total_flow.setText(formatFlow(totalFlow)+"  (");
				textView_in_flow.setText(" ↓ "+formatFlow(inFlow));
				textView_out_flow.setText(" ↑ "+formatFlow(outFlow)+")");
				
				//计算已使用流量百分比
				String flowPercent = "0%";
				long mobilePercent = flow.getMobileFlow();
				if(maxFlow != 0){//分母不能为0
					// Multiplying before dividing keeps integer precision: 300 MB of a 1200 MB
					// maximum gives 300*100/1200 = 25.
					progressBar_used.setProgress((int)(flow.getMobileFlow() * 100 / maxFlow));
					// Same ratio in float with two decimals, so the example gives "25.00%".
					flowPercent = String.format("%.2f", (float)mobilePercent/maxFlow * 100)+"%";
				}else{
					progressBar_used.setProgress(0);
				}
				//有预设百分比文本时直接使用
				textView_app_flow.setText(flow.getPercentText() != null && flow.getPercentText().length() > 0 ? flow.getPercentText() : flowPercent);
				
				return item;
			}else {
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	/**
	 * 格式化流量
	 * @param flow 字节数
	 * @return 带B/K/M/G单位的字符串
	 */
	private String formatFlow(long flow) {
		String sFlow;

		// Integer division truncates: 1023 gives "1023B", 1536 gives "1K", 3 MB plus a few bytes
		// gives "3M"; anything at or over 1 GB is shown in whole G.
		if (flow < 1024) {
			sFlow = flow + "B";
		} else if (flow >= 1024 && flow < 1024 * 1024) {
			sFlow = flow / 1024 + "K";
		} else if (flow >= 1024 * 1024 && flow < 1024 * 1024 * 1024) {
			sFlow = flow / 1024 / 1024 + "M";
		} else {
			sFlow = flow / 1024 / 1024 / 1024 + "G";
		}

		return sFlow;

	}

}
