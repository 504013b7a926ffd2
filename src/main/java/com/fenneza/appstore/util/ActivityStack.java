/*
 * Keeps one process-wide stack of open activities so that callers can read the top activity,
 * finish a single one, finish all of them, or finish activities until one of a given class is on
 * top. Every method is static and works on the same Stack. pushActivity adds entries, and
 * finishing or popping removes them.
 */
package com.fenneza.appstore.util;

import com.fenneza.appstore.activity.BaseActivity;

import java.util.Stack;

public class ActivityStack
{
	/**
	 * The last element is the top of the stack. peekActivity and topActivity both return this
	 * element.
	 */
	private static Stack<BaseActivity> activities = new Stack<BaseActivity>();
	
	private ActivityStack()
	{
		
	}
	
	/**
	 * Finishes the activity first and then removes it from the stack. A null argument is ignored.
	 * An activity that is not on the stack is still finished.
	 */
	public static void finishActivity(BaseActivity activity) {
		if ( null != activity ) {
			activity.finish();
			activities.remove(activity);
		}
	}
	
	/**
	 * 弹出顶层Activity
	 * @return
	 */
	public static BaseActivity popActivity() {
		BaseActivity result = null;
		
		// On an empty stack this returns null rather than letting Stack.pop throw
		// EmptyStackException.
		if ( !activities.isEmpty() ) {
			result = activities.pop();
		}
		return result;
	}
	/**
	 * 窥探顶层Activity
	 * @return
	 */
	public static BaseActivity peekActivity() {
		BaseActivity result = null;
		if ( !activities.isEmpty() ) {
			result = activities.peek();
		}
		return result;
	}
	/**
	 * 得到最顶层的Activity
	 * @return
	 */
	public static BaseActivity topActivity() {
		BaseActivity result = null;
		if ( !activities.isEmpty() ) {
			// lastElement is the same element that peek returns, so topActivity and peekActivity
			// always agree.
			result = activities.lastElement();
		}
		return result;
	}
	
	/**
	 * 从堆栈中移除Activity
	 * @param activity
	 */
	public static void removeActivity(BaseActivity activity) {
		if ( null != activity ) {
			activities.remove(activity);
		}
	}
	
	/**
	 * 压入新的Activity
	 * @param activity
	 */
	public static void pushActivity(BaseActivity activity) {
		if ( null != activity && null != activities ) {
			activities.push(activity);
		}
	}
	
	public static void finishAll() {
		while (!activities.isEmpty()) {
			// The activity is popped first, so the stack shrinks on every pass. The remove call
			// inside finishActivity then finds nothing left to remove.
			finishActivity(ActivityStack.popActivity());
		}
		activities.clear();
	}
	
	public static int getActivityCount() {
		int result = 0;
		if ( null != activities ) {
			result = activities.size();
		}
		return result;
	}
	
	/**
	 * Finishes activities from the top until the top one's exact class equals flag, and that one
	 * stays open. Subclasses do not match. If nothing matches, or flag is null, every activity is
	 * finished and the loop stops once the stack is empty.
	 */
	public static void finishUntil(Class flag) {
		while ( true ) {
			BaseActivity tempActivity = topActivity();
			if ( tempActivity == null ) {
				break;
			}
			if ( tempActivity.getClass().equals(flag) ) {
				break;
			}
			finishActivity(tempActivity);
		}
	} 
}
