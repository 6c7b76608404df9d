/*
 * Receives one String result, such as CertStatus JSON.
 */
package cn.org.bjca.sdk.core.service;

public interface ResultCallback {
    void onResult(String result);
}
