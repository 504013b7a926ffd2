/*
 * Shows one category's items in a pull-to-refresh list, filled from SectionRequest using the
 * category id set by configure. Load id 1 is the first load and wires the refresh and item-click
 * listeners and the adapter. Id 2 is a pull-to-refresh reload that replaces the adapter and ends
 * the refresh spinner. A missing or empty list goes to onFinish instead of showing content.
 */
package com.fenneza.appstore.fragment;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenneza.appstore.adapter.AdListAdapter;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.response.ListResult;
import com.fenneza.appstore.res.R;
import com.mellario.entry.Condition;

public class CategoryFragment extends StateFragment {

	int categoryId;
	int sortOrder;

    PullToRefreshListView refreshList;
    ListView listView;
    AdListAdapter adapter;
    private String keyword;


    @Override
	public Object fetchResults(int id, Condition condition,Handler handler)
			throws Exception {
         // Serves both load ids; the fifth argument is true only for the refresh reload, id 2.
         return  SectionRequest
                .getSection(categoryId, 0, 19,
                        null, id==2, true);
    }

    @Override
    public void onResult(int id,Object result){
         if(((ListResult)result).list!=null&&((ListResult)result).list.size()!=0){
             // This is called first because, for id 1, it runs inflateContent, which sets the
             // refreshList used just below.
             super.onResult(id,result);
            switch(id){

                case 1:
                    refreshList.setOnRefreshListener(new CategoryRefreshListener(this));
                    listView = refreshList.getRefreshableView();
                    listView.setOnItemClickListener(new CategoryItemClickListener(this));
                    adapter=new AdListAdapter(getActivity(), ((ListResult) result).list,sortOrder,keyword);
                    listView.setAdapter(adapter);
                    listView.setOnScrollListener(adapter);
                    break;
                case 2:

                    // Reuses the listView from case 1, so a refresh expects an earlier first load
                    // that returned items.
                    adapter = new AdListAdapter(getActivity(),((ListResult)result).list,sortOrder,keyword);
                    listView.setAdapter(adapter);
                    listView.setOnScrollListener(adapter);
                    refreshList.onRefreshComplete();
            }

        }else{
            // The refresh spinner must stop even when no items come back; onFinish changes the
            // state views only for id 1.
            if(id==2)
                refreshList.onRefreshComplete();
            onFinish(id);
        }

    }

    @Override
	protected void inflateContent(LayoutInflater inflater) {
		 // With a non-null root, the layout is attached to rootLayout, and the view returned into
		 // contentView is rootLayout itself.
		 contentView = inflater.inflate(R.layout.fenneza_fragment_boutique,rootLayout);
         refreshList = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
         contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),android.R.anim.fade_in));
	}

    @Override
    protected String getPageTitle() {
         return "分类详情";
     }

    /**
     * Call this before the first load; fetchResults and both adapter builds read these values.
     */
    public void configure(int cid,int order,String keyword){
         this.categoryId=cid;
         this.sortOrder=order;
        this.keyword=keyword;
    }

    @Override
    public
    String getPageName(){
         return CategoryFragment.class.getSimpleName();
    }


    @Override
    public void onDestroy(){
       super.onDestroy();
        if(adapter!=null)
             adapter.release();
     }


}
