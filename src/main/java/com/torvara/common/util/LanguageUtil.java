/*
 * Keeps the app language as an enum name in a private SharedPreferences file and applies it to
 * resources. Below API 24, switchAndSaveLanguage changes the Resources configuration in place;
 * from API 24 it only saves the choice, and attachBaseContext must wrap each context so
 * createConfigurationContext picks up the saved locale. Reading falls back to ENG when nothing is
 * stored or the value is not a known name.
 */
package com.torvara.common.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * desc: 切换与保存应用语言
 * <p>
 * 如果需要添加语言，请根据LanguageParam的枚举内容增加新语言
 */

public class LanguageUtil {
    
    private static final String TAG = LanguageUtil.class.getSimpleName();
    
    public enum LanguageParam {ENG, CHS, KH}

    private static final Locale English = Locale.ENGLISH;
    private static final Locale CHINESE = Locale.SIMPLIFIED_CHINESE;
    private static final Locale Cambodia = new Locale("CB", "cb", "");

    public static String CURR_LAN = "zh";

    private static final String LANGUAGE_SHARED_PREFERENCES_NAME = "language";

    private static final String LAN_KEY = "language";

    /**
     * Switching on a null language throws NullPointerException; each of the three enum values has
     * its own case.
     */
    private static Locale getLocaleByLanguage(LanguageParam language) {
        Locale locale;
        switch (language) {
            case ENG:
                locale = English;
                break;
            case CHS:
                locale = CHINESE;
                break;
            case KH:
                locale = Cambodia;
                break;
            //默认设置为柬埔寨语
            default:
                locale = Cambodia;
                break;
        }

        return locale;
    }

    public static void setDefaultLanguage(Context context) {
    }

    /**
     * 防止 Android 7.0以上更换语言失效的问题
     */
    public static Context attachBaseContext(Context context) {
        // From API 24 a new context carrying the saved locale is returned; older versions get the
        // same context, since their resources were already updated when the language was switched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        }

        return context;
    }

    /**
     * 切换与保存语言
     */
    public static void switchAndSaveLanguage(Context context, LanguageParam language) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Resources resources = context.getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Locale locale = getLocaleByLanguage(language);
            // Configuration.setLocale exists only from API 17; older versions set the public
            // locale field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }

            resources.updateConfiguration(configuration, displayMetrics);
        }

        // Saved on every version, so both paths read the same value after a restart.
        saveLanguage(context, language.name());
    }

    /**
     * 在需要使用语言的地方需要执行以下代码，否则更换语言 app需要重启才能生效
     * 适用于api 24以上
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context) {
        Resources resources = context.getResources();
        // The saved value is read again on each call, so a new switch shows up in the next wrapped
        // context.
        Locale locale = getLocaleByLanguage(getLanguageEnum(context));
        LogUtil.d(TAG, "#updateResources()  locale = " + locale);

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // A one-element LocaleList makes this the only locale, so resource lookup does not fall
        // back to other system locales first.
        configuration.setLocales(new LocaleList(locale));

        return context.createConfigurationContext(configuration);
    }

    /**
     * 保存语言选择
     */
    private static void saveLanguage(Context context, String language) {
        SharedPreferences sp = context.getSharedPreferences(LANGUAGE_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the value can be read right after; its boolean result is
        // ignored.
        sp.edit().putString(LAN_KEY, language).commit();
    }

    /**
     * 获取保存的语言code
     */
    public static String getLanguage(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LANGUAGE_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        // With nothing stored the default is "ENG".
        return sp.getString(LAN_KEY, LanguageParam.ENG.name());
    }

    /**
     * 获取保存的语言枚举
     */
    public static LanguageParam getLanguageEnum(Context context) {
        String languageStr = getLanguage(context);
        LanguageParam languageEnum;

        // Any unknown stored name, such as "FR", also ends in ENG through the final else.
        if (TextUtils.isEmpty(languageStr)) {
            languageEnum = LanguageParam.ENG;
        } else if (languageStr.equals(LanguageParam.KH.name())) {
            languageEnum = LanguageParam.KH;
        } else if (languageStr.equals(LanguageParam.CHS.name())) {
            languageEnum = LanguageParam.CHS;
        } else {
            languageEnum = LanguageParam.ENG;
        }

        return languageEnum;
    }
}
