/*
 * Reads and writes app settings in two preference files through PreferencesBaseUtil, using the
 * application instance as context. The device-info file stores screen size and status bar height
 * as plain ints, each with a fallback when unset. The merchant file stores the login token, user
 * name, register token and the account as JSON. Each string there is written with
 * saveStringEncrypt and read with getStringDecrypt under the same key. clearPreferences wipes only
 * the merchant file.
 */
package com.torvara.delic.util;

import android.text.TextUtils;

import com.torvara.common.util.GsonUtil;
import com.torvara.common.util.PreferencesBaseUtil;
import com.torvara.delic.application.AppApplication;
import com.torvara.delic.model.MerchantEntity;

/**
 * 用户参数缓存 SharedPreferences工具类
 */

public class PreferencesUtil {

	/**
	 * WRITE 文件名
	 */
	private static final String FILE_NAME_DEVICE_INFO = "DeviceInfo";
	private static final String FILE_NAME_DELI_MERCHANT = "DeliMerchant";

	/**
	 * WRITE Key: 屏幕宽度
	 */
	public static String KEY_APP_WIDTH = "key_app_width";

	public static String KEY_APP_HEIGHT = "key_app_height";

	public static String KEY_STATUS_BAR_HEIGHT = "key_status_bar_height";


	/**
	 * 清空记录
	 */
	public static void clearPreferences() {
		// Only the merchant file is cleared; stored screen and status bar sizes survive.
		String[] keyArr = new String[]{FILE_NAME_DELI_MERCHANT};
		for (int i = 0; i < keyArr.length; i++) {
			PreferencesBaseUtil.clearRecord(AppApplication.getInstance(), keyArr[i]);
		}

	}

	/**
	 * 保存屏幕高度
	 *
	 * @param height
	 */
	public static void saveScreenHeight(int height) {
		PreferencesBaseUtil.saveInt(AppApplication.getInstance(), FILE_NAME_DEVICE_INFO, KEY_APP_HEIGHT, height);
	}

	public static int getScreenHeight() {
		// Returns 1920 until saveScreenHeight has stored a value.
		return PreferencesBaseUtil.getInt(AppApplication.getInstance(), FILE_NAME_DEVICE_INFO, KEY_APP_HEIGHT, 1920);
	}


	/**
	 * 保存屏幕宽度
	 *
	 * @param width
	 */
	public static void saveScreenWidth(int width) {
		PreferencesBaseUtil.saveInt(AppApplication.getInstance(), FILE_NAME_DEVICE_INFO, KEY_APP_WIDTH, width);
	}

	/**
	 * 获取屏幕宽度
	 */
	public static int getScreenWidth() {
		// Returns 1200 until saveScreenWidth has stored a value.
		return PreferencesBaseUtil.getInt(AppApplication.getInstance(), FILE_NAME_DEVICE_INFO, KEY_APP_WIDTH, 1200);
	}

	/**
	 * 保存状态栏高度
	 *
	 * @param height
	 */
	public static void saveStatusBarHeight(int height) {
		PreferencesBaseUtil.saveInt(AppApplication.getInstance(), FILE_NAME_DEVICE_INFO, KEY_STATUS_BAR_HEIGHT, height);
	}

	public static int getStatusBarHeight() {
		// Returns 50 until saveStatusBarHeight has stored a value.
		return PreferencesBaseUtil.getInt(AppApplication.getInstance(), FILE_NAME_DEVICE_INFO, KEY_STATUS_BAR_HEIGHT, 50);
	}

	/**
	 * 用户是否登陆
	 */
	public static boolean isLogin() {
		// A missing token reads back as the null default, which counts as logged out, as does an
		// empty token.
		return !TextUtils.isEmpty(getLoginToken());
	}

	/*
	 * 保存用户登陆Token
	 */
	public static void saveLoginToken(String token) {
		PreferencesBaseUtil.saveStringEncrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_login_token", token);
	}

	public static String getLoginToken() {
		return PreferencesBaseUtil.getStringDecrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_login_token", null);
	}

	public static void saveUserName(String userName) {
		PreferencesBaseUtil.saveStringEncrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_user_name", userName);
	}

	public static String getUserName() {
		return PreferencesBaseUtil.getStringDecrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_user_name", null);
	}

	/**
	 * 保存用户注册Token
	 */
	public static void saveRegisterToken(String token) {
		PreferencesBaseUtil.saveStringEncrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_register_token", token);
	}

	public static String getRegisterToken() {
		return PreferencesBaseUtil.getStringDecrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_register_token", null);
	}

	public static void saveLoginAccount(MerchantEntity userEntity) {
		// The account is stored as a JSON string and read back by getLoginAccount.
		String merchantEntityStr = GsonUtil.toJson(userEntity);
		PreferencesBaseUtil.saveStringEncrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_login_account", merchantEntityStr);
	}

	public static MerchantEntity getLoginAccount() {
		// When no account was saved, the null default is what gets passed to fromJson.
		String merchantEntityStr = PreferencesBaseUtil.getStringDecrypt(AppApplication.getInstance(), FILE_NAME_DELI_MERCHANT, "key_login_account", null);
		return GsonUtil.fromJson(merchantEntityStr,MerchantEntity.class);
	}
}
