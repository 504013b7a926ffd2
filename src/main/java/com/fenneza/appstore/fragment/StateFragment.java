/*
 * Drives one loading task through a TaskHandler and swaps between loading, empty, error and
 * content views inside a shared rootLayout frame. Each Callback method maps to one view: onStart
 * shows loading, onFinish shows empty, onProgress shows error, and onResult shows content, but
 * only for load id 1 and only while rootLayout exists. The three state views are inflated from
 * ViewStubs on first use and then only toggled. The first onResume of each frame starts load 1
 * when autoLoad is set, and the retry text in the empty or error view starts it again.
 */
package com.fenneza.appstore.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenneza.appstore.res.R;
import com.fenneza.appstore.util.Logger;
import com.mellario.callback.Callback;
import com.mellario.callback.TaskHandler;

/**
 * 抽象父类,Fragment中的逻辑处理core
 *
 */
public abstract class StateFragment extends BaseFragment implements
		Callback {

	/**
	 * STATE_LOADING equals 1, the only id the state views react to, so a retry through onClick
	 * behaves like the first load.
	 */
	protected static final int STATE_LOADING = 1;
	protected static final int STATE_EMPTY = 2;
	protected static final int STATE_ERROR = 3;

	protected static final String TAG3 = StateFragment.class.getSimpleName();

	/**
	 * Each of these is null until its ViewStub is first inflated, and it is cleared again whenever
	 * a fresh frame is built.
	 */
	protected View loadingView;
	protected View errorView;
	protected View emptyView;

    protected String title;
    /** Page name recorded with this page's statistics. */
    protected final String PageName = getClass().getSimpleName();
    /**
     * When this is true, the first onResume of a frame calls requestLoad(1); a subclass can set it
     * to false and load by itself.
     */
    protected boolean autoLoad=true;
    private TaskHandler loader = new TaskHandler(StateFragment.this);

    public boolean requestLoad(int type){
       return loader.start(type);
    }

   protected static boolean sInitialized= false;
   /**
    * Holds the retry text of whichever empty or error view was inflated last.
    */
   private TextView refreshTextView;



	@Override
	public void onCreate(Bundle savedInstanceState) {
         Logger.info(getPageName(), "onCreate");
		super.onCreate(savedInstanceState);
        // Built in onCreate so the frame outlives view recreation. Because it is inflated with a
        // null parent, the layout params are set by hand.
        rootLayout = (RelativeLayout) getLayoutInflater(savedInstanceState).inflate(R.layout.fenneza_layout_frame, null);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(getPageName(), "onCreateView");
        // A view can have only one parent, so the reused frame is detached from its old container
        // before it is returned.
        if(rootLayout!=null){
            ViewGroup parent= (ViewGroup) rootLayout.getParent();
             if(parent!=null)
            parent.removeView(rootLayout);
        }else{
            // rootLayout is null after onDestroyView. The new frame has fresh stubs, so cached
            // state views are dropped and firstResumed is reset so the next onResume loads again.
            rootLayout = (RelativeLayout) inflater.inflate(R.layout.fenneza_layout_frame, null);
            rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loadingView=null;
            errorView=null;
            emptyView=null;
            firstResumed=false;
        }


        return rootLayout;
    }

    /**
     * Fades out and hides every one of the four views that is currently visible; null or already
     * hidden views are skipped.
     */
    protected void hideStates(){
        if(emptyView!=null&&emptyView.getVisibility()== View.VISIBLE){
          Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
          emptyView.startAnimation(a);
          emptyView.setVisibility(View.GONE);
        }
        if(errorView!=null&&errorView.getVisibility()== View.VISIBLE){
            Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
              errorView.startAnimation(a);
            errorView.setVisibility(View.GONE);
        }
        if(loadingView!=null&&loadingView.getVisibility()== View.VISIBLE){
            Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
              loadingView.startAnimation(a);
            loadingView.setVisibility(View.GONE);
        }
        if(contentView!=null&&contentView.getVisibility()== View.VISIBLE){
            Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
              contentView.startAnimation(a);
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
         Logger.info(getPageName(),"onDestroyView");
         // Dropping these makes the next onCreateView build a fresh frame and forces
         // inflateContent on the next result.
         rootLayout=null;
        contentView=null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info(getPageName(),"onActivityCreated"+autoLoad);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(getPageName(),"onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(getPageName(),"onStop");

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.info(getPageName(),"onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info(getPageName(),"onDetach");

    }

    @Override
    public void onStart(int id){

         // On first use the stub is inflated and its frame animation is started; later calls reuse
         // loadingView, because the stub is gone from the tree once it has been inflated.
         if ((id == 1) && rootLayout!=null) {
             hideStates();

            if(loadingView!=null){
                loadingView.setVisibility(View.VISIBLE);
            }else{
             try {
                 ViewStub vs = (ViewStub) rootLayout.findViewById(R.id.frame_loading_view);
                 loadingView = vs.inflate();
                 ImageView iv = (ImageView) loadingView.findViewById(R.id.iv_anim);
                 ((AnimationDrawable) iv.getDrawable()).start();
             } catch (Exception e) {
                 e.printStackTrace();
             } catch (Error e2) {
                 e2.printStackTrace();
             }
            }

        }
    }

    @Override
    public void onFinish(int id){
         if ((id == 1) && rootLayout!=null) {
             hideStates();
           if(emptyView!=null){
             emptyView.setVisibility(View.VISIBLE);

              Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
              emptyView.startAnimation(a);
            }else{
               ViewStub vs = (ViewStub) rootLayout.findViewById(R.id.frame_empty_view);
               emptyView = vs.inflate();
               refreshTextView= ((TextView)emptyView.findViewById(R.id.error_refresh_tv));
               refreshTextView.setOnClickListener(this);
               // The search page swaps in its own icon and text, and it replaces the retry
               // listener set just above with one that goes to the home page.
               if(this instanceof  SearchResultFragment){
                   ((ImageView)emptyView.findViewById(R.id.error_unknown_iv)).setImageResource(R.drawable.fenneza_search_result_none);
                   ((TextView)emptyView.findViewById(R.id.empty_text_tv)).setText("抱歉！没有找到相关结果");
                   refreshTextView.setText("去首页逛逛");
                   refreshTextView.setOnClickListener(new GoHomeClickListener(this));
               }
               Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
               emptyView.startAnimation(a);
           }


        }
    }

    @Override
    public void onMessage(int msgId,Object info){

    }


    @Override
    public void onProgress(int id,int progress){
         // For id 1 this shows the error view and ignores the progress value; onFail reaches it
         // with -1.
         if ((id == 1) && rootLayout!=null) {
             hideStates();
           if(errorView!=null){
                           errorView.setVisibility(View.VISIBLE);
              Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
              errorView.startAnimation(a);
          }else{
                 ViewStub vs = (ViewStub) rootLayout.findViewById(R.id.frame_error_view);
                errorView = vs.inflate();
                 refreshTextView= ((TextView)errorView.findViewById(R.id.error_refresh_tv));
                 refreshTextView.setOnClickListener(this);
                 Animation a= AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                 errorView.startAnimation(a);

          }

        }
    }

    /** A load that found nothing: shows the empty view. */
    public void onNoResult(int id) {
        // Goes to onFinish, so id 1 shows the empty view.
        onFinish(id);
    }

    /** A failed load: shows the error view. */
    public void onFail(int id) {
        // Goes to onProgress with -1, so id 1 shows the error view.
        onProgress(id, -1);
    }

    abstract protected void inflateContent(LayoutInflater inflater);

    public abstract String getPageName();

    @Override
    public void onResult(int id,Object result){
         // hideStates has already hidden a visible contentView, so the first branch re-shows
         // existing content. The else branch runs when contentView is null, as on the first result
         // after a frame is built, and inflates new content.
         if((id == 1)&&rootLayout!=null){
            hideStates();
         if(contentView!=null&&contentView.getVisibility()== View.GONE){
             contentView.setVisibility(View.VISIBLE);
          }else{
            // Uses the inflater that BaseFragment.onCreate cached.
            inflateContent(layoutInflater);
        }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
         Logger.info(getPageName(),"onSaveInstanceState "+outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Logger.info(getPageName(),"onViewStateRestored "+savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
          if(autoLoad){
              // Allows one automatic load per frame. Example: resume, pause, resume loads once;
              // after the view is destroyed and rebuilt, the next resume loads again.
              if(!firstResumed){//只在第一次resume时加载
                  firstResumed=true;
                  requestLoad(1);
               }
          }
        Logger.info(getPageName(),"onResume");

    }

    private boolean firstResumed=false;
    /**
     * Guards against a second onDestroy call, so loader.onDestroy and super.onDestroy each run at
     * most once.
     */
    private boolean destroyed=false;
    @Override
    public void onPause() {
        super.onPause();
        Logger.info(getPageName(),"onPause");

    }
    @Override
	public void onDestroy() {
         Logger.info(getPageName(),"onDestroy "+destroyed);
         if(!destroyed){
             destroyed=true;
             loader.onDestroy();
        super.onDestroy();
         }

	}


	/**
	 * Called when a click event is called upon an view in this fragment.
	 *
	 * @param view The view clicked.
	 */
	@Override
	public void onClick(View view) {
		// The retry text in the empty or error view starts load 1 again, which brings back the
		// loading view.
		if(view.getId()==R.id.error_refresh_tv){
            requestLoad(STATE_LOADING);
        }
	}

	/**
	 * Asks the frame to redraw; this does nothing while no view exists.
	 */
	public void invalidateLayout() {
		if (rootLayout != null) {
			rootLayout.invalidate();
		}
	}

}
