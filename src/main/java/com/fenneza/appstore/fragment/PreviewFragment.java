package com.fenneza.appstore.fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenneza.appstore.api.model.ApiModel;
import com.fenneza.appstore.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

/** Full-screen screenshots of an app, paged; starts at the "position" argument. A tap closes it. */
public class PreviewFragment extends BaseFragment {

    private List<ApiModel.PreviewItem> items = new ArrayList<ApiModel.PreviewItem>();

    public PreviewFragment() {
    }

    public PreviewFragment(List<ApiModel.PreviewItem> items) {
        if (items != null) {
            this.items = items;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(getActivity());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                AsyncImageView image = new AsyncImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(PreviewFragment.this);
                container.addView(image);
                image.load(items.get(position));
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        Bundle args = getArguments();
        if (args != null) {
            pager.setCurrentItem(args.getInt("position", 0));
        }
        return pager;
    }

    @Override
    public void onClick(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected String getPageTitle() {
        return "截图预览";
    }
}
