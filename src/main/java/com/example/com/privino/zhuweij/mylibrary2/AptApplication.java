/*
 * Application subclass that hands process-level callbacks (create, base-context attach, low
 * memory, memory trimming and configuration changes) to DistributeAgent, each after the superclass
 * call. It also records the outcome of the agent's init in the static field s.
 */
package com.example.com.privino.zhuweij.mylibrary2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zhexin.commonlib.interfaces.InitCallback;
import com.zhexin.distribute.DistributeAgent;

public class AptApplication extends Application {

	/**
	 * Starts at 1. The init callback sets it to 2 for state 1 and to 3 for state 2, and any other
	 * state leaves it unchanged.
	 */
	public static int s = 1;
	
	@Override
	public void onCreate() {
		super.onCreate();
		DistributeAgent.onApplicationCreate();
		DistributeAgent.init(this, new InitCallback() {

            @Override
            public void result(int state) {
                switch (state) {
                    case 1:
                        s = 2;
                        break;
                    case 2:
                        s = 3;
                        break;
                }
            }
        });
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		DistributeAgent.attachBaseContext(this);
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		DistributeAgent.onLowMemory();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		DistributeAgent.onTrimMemory(level);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		DistributeAgent.onConfigurationChanged(newConfig);
	}
}
