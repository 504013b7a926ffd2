/*
 * Base activity that fixes the order of creation steps and passes lifecycle events to an attached
 * TabContent. onCreate runs the preCreate hook, then the platform's creation, then asks
 * shouldFinish. If that returns true the activity finishes with no inflater and no content;
 * otherwise it sets the inflater and calls initContent. Only one TabContent can be attached at a
 * time, and it gets start, stop, resume, pause and onDestroy calls until onDestroy detaches it.
 */
package com.mellario.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mellario.activity.tab.TabContent;

public abstract class MP_BaseActivity extends Activity
{
   /**
    * Set true in onDestroy and back to false in onResume; public so outside code can read it.
    */
   public boolean destroyed;
   protected LayoutInflater inflater;
   protected TabContent tabContent;
   /**
    * True only between onResume and onPause.
    */
   protected boolean resumed;
   
   /**
    * Runs before super.onCreate, so a subclass can act before the platform's own creation work;
    * does nothing by default.
    */
   protected void preCreate(Bundle savedInstanceState)
   {
   }

   /**
    * Final, so subclasses change creation only through preCreate, shouldFinish and initContent and
    * can't reorder these steps.
    */
   protected final void onCreate(Bundle savedInstanceState)
   {
     preCreate(savedInstanceState);
     super.onCreate(savedInstanceState);
     boolean shouldCloseEarly = shouldFinish(savedInstanceState);

     if (shouldCloseEarly)
     {
       // On this path inflater stays null and initContent is never called.
       finish();
     }
     else
     {
       this.inflater = LayoutInflater.from(this);
       initContent(savedInstanceState);
     }
   }

   protected abstract void initContent(Bundle savedInstanceState);

   /**
    * Only the first attach succeeds; later calls return false until onDestroy clears the field.
    * Passing null while none is attached returns true and leaves it empty.
    */
   public boolean setTabContent(TabContent tabContent)
   {
     if (this.tabContent != null) {
       return false;
     }
     this.tabContent = tabContent;
     return true;
   }

   public TabContent getTabContent() {
     return this.tabContent;
   }

   public void hideInputMethodWindow(View activeView)
   {
     InputMethodManager imm = (InputMethodManager)getSystemService("input_method");

     if ((imm != null) && (activeView != null))
       imm.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
   }

   protected boolean shouldFinish(Bundle savedInstanceState)
   {
     return false;
   }

   protected void onStart()
   {
     super.onStart();

     if (this.tabContent != null)
       this.tabContent.start();
   }

   protected void onStop()
   {
     super.onStop();

     if (this.tabContent != null)
       this.tabContent.stop();
   }

   protected void onResume()
   {
     super.onResume();
     this.resumed = true;
     this.destroyed = false;
     

     if (this.tabContent != null)
       this.tabContent.resume();
   }

   protected void onPause()
   {
     super.onPause();
     this.resumed = false;

     if (this.tabContent != null)
       this.tabContent.pause();
   }

   protected void onDestroy()
   {
     super.onDestroy();
     this.destroyed = true;

     if (this.tabContent != null)
     {
       this.tabContent.onDestroy();

       // Clearing the field drops the reference and lets a later setTabContent succeed again.
       this.tabContent = null;
     }
   }

   public boolean onKeyDown(int keyCode, KeyEvent event)
   {
     // Back key
     if (keyCode == 4)
     {
       onBackPressed();
       // Returning true marks the key as handled, so the default handling in super.onKeyDown is
       // skipped; every other key falls through to it.
       return true;
     }

     return super.onKeyDown(keyCode, event);
   }
}
