package com.fenneza.appstore.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenneza.appstore.adapter.AppPagerAdapter;
import com.fenneza.appstore.res.R;
import com.mellario.entry.DownloadManager;
import com.mellario.entry.DownloadStore;

/** The task centre: pages for the download queue, app updates and all apps, with the queue count. */
public class TaskCenterFragment extends BaseFragment implements DownloadStore.StateListener {

    private TextView countView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fenneza_fragment_task_center, container, false);
        countView = (TextView) view.findViewById(R.id.task_center_download_queue_count_tv);
        ViewPager pager = (ViewPager) view.findViewById(R.id.task_center_vp);
        pager.setAdapter(new AppPagerAdapter(getActivity(), getChildFragmentManager()));
        DownloadManager.getInstance().addListener(this);
        onStateChanged(0);
        return view;
    }

    @Override
    public void onStateChanged(int state) {
        if (countView != null) {
            int count = DownloadManager.activeDownloads.size();
            countView.setText(String.valueOf(count));
            countView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        DownloadManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected String getPageTitle() {
        return "任务中心";
    }
}
