/*
 * Shows one topic's items under a banner image and an intro line, with pull-to-refresh on the
 * list. setTopicInfo stores the topic id, source type, intro text, banner URL and request mode,
 * and requestData reads them, so it has to be called before data is requested. requestData fetches
 * the section, and onResult takes the ListResult. Event 1 fills the banner and intro, wires the
 * refresh and click listeners and sets the first adapter; event 2, raised by pull-to-refresh,
 * swaps in a new adapter and stops the spinner.
 */
package com.fenneza.appstore.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenneza.appstore.adapter.AdListAdapter;
import com.fenneza.appstore.api.SectionRequest;
import com.fenneza.appstore.api.request.RequestBuilder;
import com.fenneza.appstore.api.response.ListResult;
import com.fenneza.appstore.config.AppConfig;
import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.Logger;
import com.fenneza.appstore.widget.AsyncImageView;
import com.mellario.MP_Application;
import com.mellario.buried.AppIconUtil;
import com.mellario.cache.BitmapCache;
import com.mellario.callback.NetworkClient;
import com.mellario.callback.NetworkException;
import com.mellario.entry.Condition;

public class TopicDetailFragment extends StateFragment {

	private Button backButton;
	private AsyncImageView topImage;
	private ListView topicListView;
	private TextView introView;
	
	
	private PullToRefreshListView refreshList = null;

	private AdListAdapter topicAdapter;
	
	
	int sourceType;
	
	int topicId;
	
    private String title2;

	private String imageUrl;

	//需要启用特别的请求
	private boolean useSpecialRequest;

	/**
	 * Obtained in onCreate; only loadImage reads it.
	 */
	BitmapCache imageCache;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		imageCache = BitmapCache.getInstance(MP_Application.context);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void inflateContent(LayoutInflater inflater) {
		// Inflating with rootLayout as parent attaches the layout at once, so the returned
		// contentView is rootLayout itself and the lookups below search inside it.
		contentView = inflater.inflate(R.layout.fenneza_fragment_topic_detail,
				rootLayout);

		contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_in));

		backButton = (Button) contentView
				.findViewById(R.id.topic_detail_back_btn);
		backButton.setOnClickListener(this);

		// On a 1080 px wide screen the integer math gives 1080 * 14 / 45 = 336 px of height, and
		// -1 is MATCH_PARENT for the width.
		topImage = (AsyncImageView) contentView
				.findViewById(R.id.topic_detail_top_iv);
		// 头图高度为屏幕宽度的14/45
		topImage.setLayoutParams(new RelativeLayout.LayoutParams(-1, resources
				.getDisplayMetrics().widthPixels * 14 / 45));
		
		introView = (TextView) contentView
				.findViewById(R.id.topic_detail_introduce_tv);
		
		
		refreshList = (PullToRefreshListView) contentView
				.findViewById(R.id.pull_refresh_list);
	}

	@Override
	public String getPageName() {
		return TopicDetailFragment.class.getSimpleName();
	}

	/**
	 * Must run before the first request, since requestData and onResult read these fields; nothing
	 * here starts a load.
	 */
	public void setTopicInfo(int sourceType , int topicId, String title2 , String imageUrl , boolean useSpecialRequest) {
		this.sourceType = sourceType ;
		this.topicId = topicId ;
		this.title2 = title2 ; 
		this.imageUrl = imageUrl ;
		this.useSpecialRequest = useSpecialRequest ;
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (topicAdapter != null )
			topicAdapter.release();
	}

	@Override
	public Object requestData(int event, Condition condition, Handler handler)
			throws Exception {
		Logger.error(TAG3 , "id = " + topicId);
		Object obj ;
		// The special path builds its request through RequestBuilder with a byte flag of 1; the
		// normal path passes true as the fifth argument only for event 2, the reload started by
		// pull-to-refresh.
		if(useSpecialRequest) {
			RequestBuilder build = new RequestBuilder() ;
			obj = SectionRequest.getSection(build.create(topicId, 0, 19, (byte)1))  ;
		}else {
			
			obj = SectionRequest.getSection(topicId, 0, 19, null, event == 2  , true);
		}
		return obj  ;
	}


	private void loadImage(Context maContext, String url) {
		
		// The file name derived from the URL is the cache key, and when it is empty nothing is
		// loaded. On a cache miss the bytes are downloaded and decoded, and only a successful
		// decode is stored. Nothing is returned, so the bitmap is reachable only through
		// imageCache.
		String fileName = AppIconUtil.getFileName(url);
		if(TextUtils.isEmpty(fileName))return ;
		 
		  Bitmap bitmap = (Bitmap) imageCache.get(fileName);
          if (bitmap == null) {
              try {
                  byte[] bytes = NetworkClient
                          .downloadBytes(url);
                  if (bytes != null && bytes.length > 0)
                      bitmap = BitmapFactory.decodeByteArray(bytes, 0,
                              bytes.length);
              } catch (NetworkException e) {
                  // A network failure is printed and leaves bitmap null, so nothing is cached.
                  e.printStackTrace();
              }
              if (bitmap != null)
                  imageCache.put(fileName, bitmap);
          }
	}
	



	@Override
	public void onResult(int event, Object data) {
		super.onResult(event, data);
		ListResult result = (ListResult) data;
		// A null or empty list ends the cycle through onFinish, closing the spinner first when the
		// result came from a refresh; the banner and intro are not filled in this case.
		if (result.list == null || result.list.size() == 0) {
			if (event == 2)
				refreshList.onRefreshComplete();
			onFinish(event);
		} else {

			switch (event) {
			case 1:
				introView.setText(title2);
				topImage.setDefaultImage(AppConfig.getBannerDefaultRes());
				Condition condition = new Condition();
				condition.setImageUrl(imageUrl);
				topImage.load(condition);
				
				refreshList.setOnRefreshListener(new OnRefreshListener() {

					@Override
					public void onRefresh() {
						requestLoad(2);
					}
				});
				
				// topicListView is assigned only here, so a case 2 result relies on an earlier
				// event 1 that returned items.
				topicListView = refreshList.getRefreshableView(); 

				topicListView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MPUtils.openItem(getActivity(), parent.getItemAtPosition(position));
					}
				});
				
					topicAdapter=new AdListAdapter(
							getActivity(),
							result.list, sourceType, "广告");
					topicListView.setAdapter(topicAdapter);
					topicListView.setOnScrollListener(topicAdapter);
				break;
			case 2 :
				// A refresh replaces the adapter with one built on the new list rather than
				// appending to it, then closes the refresh spinner.
				topicAdapter=new AdListAdapter(
						getActivity(),
						result.list, sourceType, "广告");
				topicListView.setAdapter(topicAdapter);
				topicListView.setOnScrollListener(topicAdapter);
				refreshList.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.topic_detail_back_btn) {
			// The back button acts like the system back key, and super.onClick runs for every
			// view.
			getActivity().onBackPressed();
		}
		super.onClick(view);
	}

	@Override
	protected String getPageTitle() {
		return "专题详情" ;
	}

}
