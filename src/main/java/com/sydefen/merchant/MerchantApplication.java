/*
 * Keeps process-wide static state: the application context, captured in onCreate, and a list of
 * activities that callers register and unregister, with each read or change of the list logged.
 * Startup also configures the Umeng push agent to route messages to its intent service.
 */
package com.sydefen.merchant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.umeng.message.PushAgent;
import com.sydefen.merchant.push.MerchantPushIntentService;
import com.sydefen.merchant.utils.L;

import java.util.ArrayList;
import java.util.List;

public class MerchantApplication extends Application {
	
	/**
	 * Null until onCreate runs.
	 */
	public static Context applicationContext =null;
	private static List<Activity> activities = new ArrayList<Activity>();
	
	public void onCreate() {
		super.onCreate();
		applicationContext = getApplicationContext();
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 关闭友盟push内置日志
		mPushAgent.setDebugMode(false);
		mPushAgent.setPushIntentServiceClass(MerchantPushIntentService.class);
		
	}
	
	public static Context getApplication(){
		return applicationContext;
	}
	
	/**
	 * Returns the shared list itself, so caller changes alter it.
	 */
	public static List<Activity> getActivitys(){
		logActivitys();
		return activities;
	}
	
	public static void addActivity(Activity activity){
		activities.add(activity);
		logActivitys();
	}
	
	public static void removeActivity(Activity activity){
		// Removes only the first equal entry if an activity was added twice.
		activities.remove(activity);
		logActivitys();
	}
	
	private static void logActivitys(){
		L.d(MerchantApplication.class.getSimpleName(), activities.toString());
	}
	
	
	
	

}
