package com.velrelor.mini.util;

import android.content.Context;
import android.widget.Toast;

import com.velrelor.mini.manager.ToastManager;

/**
 * <p>
 * If we use the standard Toast.makeText() method and just fire takes some time to display the toast again and again, the next toast will not be displayed after the first toast dismisses.
 * here is the solution.
 * Since the display duration of a toast is always either 2000ms or 3500ms, you cannot customize how long the toast is displayed for.
 * 
 * <p>
 * 每次都开启新的Toast，导致Toast多次弹出，不能统一取消
 * 可以通过持有一个Toast对象的引用，在适合的时机取消Toast的显示，关键代码就一行，toast ＝ Toast.makeText(thiscontext, res, Toast.LENGTH_SHORT); 
 * 然后在你认为适合的时机可以调用 toast.cancel(); 
 */

public class AnyToast {
    
    /**
     * Handing the toast to ToastManager before show() keeps a reference to it outside this call.
     * Display length can only be the platform short or long duration.
     */
    public static void shortToast(Context context, String msg){
        	Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        	ToastManager.setToast(toast);
            toast.show();
        
    }
    
    public static void longToast(Context context, String msg){
        	// Same as shortToast, but with the platform long duration.
        	Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        	ToastManager.setToast(toast);
            toast.show();
    }
    

}
