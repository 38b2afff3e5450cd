/*
 * Keeps the running Application in a static field set in onCreate, so code without a Context can
 * reach one; getContext returns null before onCreate runs.
 */
package com.my.thumbguitar.system;

import android.app.Application;

public class ContextUtil extends Application{
	
    private static ContextUtil instance;
    
    public static ContextUtil getContext() {
        return instance;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        // 初始化instance
        instance = this;
    }
    
    public static boolean isFullScreen = false;
	
}
