/*
 * Two logging paths: v, i, d and e forward to Logcat only when BuildConfig.DEBUG is true, and
 * log4jDebug writes lines to a file through a log4j logger. initLogger must run before log4jDebug;
 * it builds a file name under external storage from a directory, an optional prefix and the
 * current MM-dd date, then sets the level, size, backup, pattern and flush options and takes the
 * root logger.
 */
package com.torvara.common.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.torvara.common.BuildConfig;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class LogUtil {


    /**
     * 记录日志信息类型基类
     */
    public static class LogMsgType {
        public static final String SERVER_DATA = "server_data";

        public static final String SERVICE_STATUS = "service_status";

        public static final String BILL = "bill";

        public static final String PRINTER = "printer";

    }


    public static void v(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.v(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }


    /**
     * Null until initLogger has run; a log4jDebug call before that ends in the catch below and
     * only prints a stack trace.
     */
    private static Logger log4j;


    /**
     * 按类型记录日志信息
     *
     * @param TAG        Log4j日志文件中第一个显示内容
     * @param logMsgType 日志信息类型
     * @param message    记录的日志信息
     */
    public static void log4jDebug(String TAG, String logMsgType, String message) {
        try {
            // For TAG "Main", type "bill" and message "ok" the line is "Main -> type:bill -> msg:
            // ok".
            log4j.debug(TAG + " -> " + "type:" + logMsgType + " -> msg: " + message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param dirName        外部存储上建立日志文件的目录
     * @param fileNamePrefix 文件名前缀
     */
    public static void initLogger(String dirName, String fileNamePrefix) {
        // 获取当前系统时间
        String time = DateUtil.formatDate(new Date().getTime(), DateUtil.Pattern.MM_dd);

        // 实例化LogConfigurator类，这是配置Log4j的主要类
        LogConfigurator logConfigurator = new LogConfigurator();

        // 通过拼接字符串指定Log4j日志文件文件名
        StringBuilder fileNameSb = new StringBuilder();
        // With dirName "logs" and prefix "pos" this builds "/logs/pos_MM-dd_log.txt", which is
        // appended to the external storage root; an empty prefix drops "pos_".
        fileNameSb.append(File.separator);
        fileNameSb.append(dirName);
        fileNameSb.append(File.separator);
        //如果有文件前缀信息,则添加到文件名称中
        if (!TextUtils.isEmpty(fileNamePrefix)) {
            fileNameSb.append(fileNamePrefix);
            fileNameSb.append("_");
        }
        fileNameSb.append(time);
        fileNameSb.append("_log.txt");

        // 设置log文件路径
        logConfigurator.setFileName(Environment
                .getExternalStorageDirectory() + fileNameSb.toString());

        // 设置Log4j根日志等级
        logConfigurator.setRootLevel(Level.DEBUG);

        // 设置每个Log4j日志文件的最大值，单位byte
        logConfigurator.setMaxFileSize(1024 * 1024 * 5);

        // 设置可记录的数量限制
        logConfigurator.setMaxBackupSize(50);

        // 设置输出日志内容格式
        logConfigurator.setFilePattern("%-d{MM/dd HH:mm}  %m%n");

        // 设置日志记录等级
        logConfigurator.setLevel("org.apache", Level.ERROR);
        // Each event is flushed at once, so lines reach the file even if the process stops soon
        // after.
        logConfigurator.setImmediateFlush(true);

        // configure函数设置logConfigurator类的属性
        logConfigurator.configure();
        // The empty name gives the root logger, which writes through the file setup configured
        // just above.
        log4j = Logger.getLogger("");

    }


}
