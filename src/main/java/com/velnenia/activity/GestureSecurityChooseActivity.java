/*
 * Lets the user pick a security question from the static question list owned by
 * GestureSecurityCreateActivity. Tapping a row returns RESULT_OK with the question's text and id
 * and closes the screen, while the back button closes it without setting a result, so the caller
 * gets the default cancelled code. The id passed in as question_id is kept in questionId and is
 * readable through getQuestionId.
 */
package com.velnenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnenia.adapter.QuestionAdapter;
import com.example.businesshall.R;

public class GestureSecurityChooseActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private View backView;
    private int questionId;

    private QuestionAdapter questionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gesture_security_choose);

        // question_id is read only when the intent carries extras, otherwise questionId keeps its
        // default of 0.
        if(this.getIntent().getExtras() != null){
            questionId = this.getIntent().getIntExtra("question_id",0);
        }

        backView = this.findViewById(R.id.tv_commonback);
        backView.setOnClickListener(this);

        ((TextView)this.findViewById(R.id.tv_commontitle)).setText("选择密保问题");

        ListView questionListView = (ListView)this.findViewById(R.id.questions);

        // The adapter and onItemClick both index the same static list, so it must be filled before
        // this screen opens and must not change while it is shown.
        questionAdapter = new QuestionAdapter(GestureSecurityCreateActivity.questionList,this);
        questionListView.setOnItemClickListener(this);
        questionListView.setAdapter(questionAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_commonback: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // questionId is updated and the list refreshed before the result is set, so the adapter
        // sees the new selection.
        questionId = GestureSecurityCreateActivity.questionList.get(position).getId();
        questionAdapter.notifyDataSetChanged();
        Intent data = new Intent();
        data.putExtra("question_text",GestureSecurityCreateActivity.questionList.get(position).getContent());
        data.putExtra("question_id",GestureSecurityCreateActivity.questionList.get(position).getId());
        // Both question_text and question_id are read from the tapped list entry, so the caller
        // receives a matching pair.
        this.setResult(RESULT_OK,data);
        finish();
    }

    public int getQuestionId(){
        return questionId;
    }
}
