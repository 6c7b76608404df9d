package cn.org.bjca.signet.component.core.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdHelper {

	public static String getDeviceId2(Context context) {
		String device_id = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        device_id = tm.getDeviceId();

		return device_id;
	}

}
