/*
 * A TimerTask that, on each run, finds the package name of the foreground app. When that is the
 * system Settings app and this app's input method is enabled, it launches LotusStartHomeActivity
 * in a fresh task and cancels itself. On Lollipop and later it reads the first entry of
 * getRunningAppProcesses, and earlier versions use the top activity of the first running task. Any
 * exception falls back to the running-task lookup, so every run still reaches the Settings check.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.manager.LotusStartHomeActivity;

import java.util.List;
import java.util.TimerTask;

public class ForegroundWatcher extends TimerTask {

    Context context;
    ActivityManager activityManager;

    public ForegroundWatcher(Context context, boolean flag){
        this.context = context;
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * Matches by substring: the whole enabled input-method list is turned into one string and
     * searched for this package name, so any entry whose text contains that name counts as
     * enabled.
     */
    private boolean isKeyboardEnabled(Context context) {
        String packageName = context.getPackageName();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        List<InputMethodInfo> inputMethodsInfoList = imm.getEnabledInputMethodList();
        String inputMethodsInfo = inputMethodsInfoList.toString();
        if (inputMethodsInfo.contains(packageName)) {
            return true;
        }
        return false;
    }

    @Override
    public void run() {
        String topPackageName;

        try {

            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);

            if (!taskInfo.isEmpty())    {
                taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager
                        .getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo currentInfo = processInfos.get(0);
                topPackageName = currentInfo.processName;
            } else {
                topPackageName = activityManager.getRunningTasks(1).get(0)
                        .topActivity.getPackageName();
            }
        } catch (Exception e) {
            try {
                List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
                topPackageName = taskInfo.get(0).topActivity.getPackageName();
            } catch (Exception e1) {
                // Treat an unreadable foreground app as the Settings app
                topPackageName = "com.android.settings";
            }
        }

        // Open the app's home screen once the keyboard has been enabled in Settings
        if (topPackageName.equals("com.android.settings") && isKeyboardEnabled(context)) {
            Intent i = new Intent(context, LotusStartHomeActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(i);
            // A cancelled TimerTask is not run again, so the home screen is launched at most once
            // per scheduling.
            this.cancel();
        }
    }
}
