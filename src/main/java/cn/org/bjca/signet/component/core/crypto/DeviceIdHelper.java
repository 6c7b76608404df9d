/*
 * Returns the telephony device id, falling back to ANDROID_ID when reading it throws
 * SecurityException. CryptoHelper uses this value in every key and factor it derives.
 */
package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class DeviceIdHelper {

	public static String getDeviceId2(Context context) {
		String device_id = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // getDeviceId can also return null without throwing, and that null is returned as it
            // is.
            device_id = tm.getDeviceId();
        } catch (SecurityException e) {
            // 当前系统版本或未授予电话权限时用 ANDROID_ID
            device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

		return device_id;
	}

}
