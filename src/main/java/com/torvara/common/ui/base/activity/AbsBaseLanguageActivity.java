/*
 * Base activity layer that applies the saved app language to each activity's context and recreates
 * the activity when a language switch is broadcast. attachBaseContext wraps the base context
 * through LanguageUtil. onCreate records the current language and registers a
 * LanguageSwitchReceiver with LocalBroadcastManager, and onDestroy unregisters it.
 * sendSwitchLanguageBroadcast sends the chosen LanguageParam. Each registered receiver then saves
 * it and recreates the activity held in the inherited activity field, when that is set.
 */
package com.torvara.common.ui.base.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.torvara.common.util.LanguageUtil;
import com.torvara.common.util.LogUtil;

/**
 * Activity所继承基层
 */
public abstract class AbsBaseLanguageActivity extends AbsBaseActionBarActivity {

    // 接收界面更换的语言Format为Serializable（LanguageUtil.LanguageParam）
    protected String transLanguage;
    protected LanguageUtil.LanguageParam transLanguageEnum;

    // 切换语言的广播
    private LanguageSwitchReceiver languageSwitchReceiver;

    private static final String KEY_LANGUAGE = "language";

    private static final String BROADCAST_ACTION_SWITCH_LANGUAGE = "com.torvara.common.BROADCAST_ACTION_SWITCH_LANGUAGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are captured once at creation and are not updated by a later switch.
        transLanguage = LanguageUtil.getLanguage(this);
        transLanguageEnum = LanguageUtil.getLanguageEnum(this);

        // Each activity instance registers its own receiver, so one broadcast reaches every live
        // activity built on this class.
        languageSwitchReceiver = new LanguageSwitchReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AbsBaseLanguageActivity.BROADCAST_ACTION_SWITCH_LANGUAGE);
        LocalBroadcastManager.getInstance(this).registerReceiver(languageSwitchReceiver, intentFilter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // 切换Activity基层语言
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so a destroyed activity no longer receives
        // switches.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(languageSwitchReceiver);
    }

    /**
     * 获取当前语言
     */
    protected String getTransLanguage() {
        // Reads the language from LanguageUtil on each call, so it reflects switches made after
        // onCreate, unlike transLanguage.
        return LanguageUtil.getLanguage(context);
    }

    /**
     * 发送切换语言广播
     *
     * @param context
     * @param language 语言
     */
    public static void sendSwitchLanguageBroadcast(Context context, LanguageUtil.LanguageParam language) {
        Intent intent = new Intent();
        intent.setAction(AbsBaseLanguageActivity.BROADCAST_ACTION_SWITCH_LANGUAGE);
        // The LanguageParam travels as a Serializable extra under KEY_LANGUAGE, the same key the
        // receiver reads.
        intent.putExtra(KEY_LANGUAGE, language);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 切换语言时的接收器
     */
    public class LanguageSwitchReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LanguageUtil.LanguageParam language = (LanguageUtil.LanguageParam) intent.getSerializableExtra(KEY_LANGUAGE);
            // A broadcast without the language extra is ignored.
            if (language == null) return;

            LogUtil.d(TAG, "LanguageSwitchReceiver #onReceive() -> language = " + language.name());

            // Every registered receiver saves the language, so with several activities alive the
            // same value is saved once per activity before each is recreated.
            LanguageUtil.switchAndSaveLanguage(context, language);
            // 重建： Activity基层改为新语言 -> 当前contentView也会随之改变
            if(AbsBaseLanguageActivity.this.activity != null)
                AbsBaseLanguageActivity.this.activity.recreate();
        }
    }
}
