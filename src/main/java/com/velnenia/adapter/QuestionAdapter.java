/*
 * Lists the password-protection questions and marks the one whose id matches the activity's
 * current question id with a dark background, blue text and a visible check icon. The other rows
 * get a transparent background, the default text colour and a hidden check. Each getView call asks
 * the activity for the selected id, so a new choice shows once the list redraws.
 */
package com.velnenia.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.activity.GestureSecurityChooseActivity;
import com.velnenia.model.PwdProtect;
import com.velnenia.widget.ViewCache;
import com.example.businesshall.R;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	private List<PwdProtect.PwdProtectQuestion> questions;
	private GestureSecurityChooseActivity activity;

	public QuestionAdapter(List<PwdProtect.PwdProtectQuestion> questions, GestureSecurityChooseActivity activity) {		
		this.questions = questions; 
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the question object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){			
			// Each row is inflated once, using parent only for layout parameters without being
			// attached, and recycled views are reused after that.
			convertView = LayoutInflater.from(activity).inflate(R.layout.question_item, parent, false);  
		}
		final ImageView cb = (ImageView) ViewCache.findCachedView(convertView, R.id.cb);
		TextView tv = (TextView) ViewCache.findCachedView(convertView, R.id.question_text);		
		     
		tv.setText(questions.get(position).getContent());
		
		// Highlight the currently selected question
		if(activity.getQuestionId() == questions.get(position).getId()){
			// Both branches set the background, text colour and check visibility, so a recycled
			// row never keeps the previous row's highlight.
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.lowdark));
			tv.setTextColor(Color.parseColor("#40a3dc"));
			cb.setVisibility(View.VISIBLE);
		}else{
			cb.setVisibility(View.INVISIBLE);
			convertView.setBackgroundColor(Color.TRANSPARENT);
			tv.setTextColor(activity.getResources().getColor(R.color.bgblack));
		}
		return convertView;
	}
	
	
}
