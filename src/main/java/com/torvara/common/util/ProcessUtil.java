/*
 * Asks ActivityManager for the calling process's name, whether that process is the app's main one
 * (its name equals the package name), and whether a given service class is among the running
 * services.
 */
package com.torvara.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * desc: 进程 - 工具类
 */
public class ProcessUtil {

    private static final String TAG = ProcessUtil.class.getSimpleName();

    /**
     * 返回当前的进程名
     */
    public static String getCurrProcessName(Context context) {

        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Needs a matching pid and a name containing the package; a name like "pkg:push"
            // passes here, but isMainProcess then rejects it. No match leaves the empty string.
            if (process.pid == pid && process.processName.contains(context.getPackageName())) {
                processName = process.processName;
                break;
            }
        }

        return processName;
    }


    /**
     * 是否是Android主进程
     *
     * @param context
     */
    public static boolean isMainProcess(Context context) {
        String processName = getCurrProcessName(context);
        return !TextUtils.isEmpty(processName) && processName.equals(context.getPackageName());
    }


    /**
     * 判断Service是否正在运行
     *
     * @param serviceClass 需要检测的服务
     * @param context      上下文对象
     * @return boolean:服务正在运行，返回true;服务不存在，返回false
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Compares fully qualified class names and returns on the first match.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
