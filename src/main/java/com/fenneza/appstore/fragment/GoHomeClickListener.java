package com.fenneza.appstore.fragment;

import android.content.Intent;
import android.view.View;

import com.fenneza.appstore.activity.MainActivity;

/** "Go to the home page" link of an empty search result. */
class GoHomeClickListener implements View.OnClickListener {

    private final StateFragment fragment;

    GoHomeClickListener(StateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
    }
}
