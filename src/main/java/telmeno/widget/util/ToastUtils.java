/*
 * Shows toasts but drops a repeat of the last message within 2000 ms; the last message and show
 * time are kept in static fields shared by all callers.
 */
package telmeno.widget.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    static private long lastToastTime=0;
    static private String lastMessage;

    //自定义toast显示工具类，两秒之内不重复显示相同的信息
    public static void showToast(Context context, String message, int duration) {

        try{
            if(!message.equals(lastMessage)){
                Toast.makeText(context, message, duration).show();
                lastToastTime= System.currentTimeMillis();
            }else{
                // The time resets only when a toast shows: "A" at 0 ms shows, at 1500 ms is
                // skipped, and at 2100 ms shows.
                if((System.currentTimeMillis()-lastToastTime)>2000){
                    Toast.makeText(context, message, duration).show();
                    lastToastTime= System.currentTimeMillis();
                }

            }
            lastMessage=message;
        }catch (Exception e){

        }

    }

}
