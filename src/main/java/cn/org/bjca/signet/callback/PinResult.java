/*
 * Holds a pin value, set directly within the package and read through getPin.
 */
package cn.org.bjca.signet.callback;

import java.io.Serializable;

/**
 * 证书操作结果中的用户标识（msspId）
 */
public class PinResult implements Serializable {

    String pin;

    public String getPin() {
        return pin;
    }
}
