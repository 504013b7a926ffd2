/*
 * Base for tab content that gives empty defaults for the tab factory, the Callback methods and the
 * lifecycle hooks, so subclasses override only what they need. MP_BaseActivity calls the lifecycle
 * hooks.
 */
package com.mellario.activity.tab;

import android.view.View;
import android.widget.TabHost;

import com.mellario.callback.Callback;

public abstract class TabContent
  implements TabHost.TabContentFactory, Callback
{
  public View createTabContent(String tag)
  {
    // By default no view is supplied for any tag.
    return null;
  }

  public void onDestroy()
  {
  }

  public void onEvent(int code, Object data)
  {
  }

  public void onStateChanged(int code)
  {
  }

  public void onError(int code)
  {
  }

  public void onResult(int code, Object data)
  {
  }

  public void onProgress(int code, int value)
  {
  }

  public void start()
  {
  }

  public void stop()
  {
  }

  public void resume()
  {
  }

  public void pause()
  {
  }
}
