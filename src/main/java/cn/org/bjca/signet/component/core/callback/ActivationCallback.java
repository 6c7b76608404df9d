/*
 * Declares ten callback methods that an implementer must supply, seven taking one string and three
 * taking no arguments; the interface carries no state or logic.
 */
package cn.org.bjca.signet.component.core.callback;

public interface ActivationCallback {
    void enterpriseActiveDevice(String deviceName);
    void userActiveDevice(String deviceName);
    void signSettingBack();
    void reactive();
    void showToast(String text);
    void onSubmitIDInfo(String name);
    void onFinish();
    void alertWarnig(String text);
    void activeUser(String userName);
    void inputNumber(String filePath);
}
