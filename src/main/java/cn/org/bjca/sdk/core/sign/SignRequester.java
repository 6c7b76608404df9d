/*
 * Handles the network side of signing: verifying scanned QR codes, requesting a sign ID and
 * submitting sign data. Failures are reported through the ErrorCallback as "2001", "2002",
 * "007x001" or a server code. requestSignId stores the returned mode in SignManager and sends
 * message 1005 with the sign ID to the given Handler. submitSign picks the query or the submit URL
 * by that mode and sends message 1007 with the response and the submitted group. Every use of the
 * callback is null-checked, so reset can run while requests are in flight.
 */
package cn.org.bjca.sdk.core.sign;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.org.bjca.c.api.WirelessFacade;
import cn.org.bjca.c.api.codec.Base64Util;
import cn.org.bjca.qrcode.parser.QrCodeContent;
import cn.org.bjca.qrcode.parser.QrCodeParser;
import cn.org.bjca.sdk.core.data.CoreState;
import cn.org.bjca.sdk.core.data.JsonPoster;
import cn.org.bjca.sdk.core.activity.callback.ErrorCallback;
import cn.org.bjca.sdk.core.model.common.Messages;
import cn.org.bjca.sdk.core.model.common.ResultCodes;
import cn.org.bjca.sdk.core.model.common.SignManager;
import cn.org.bjca.sdk.core.g.http.HttpCallback;
import cn.org.bjca.sdk.core.util.http.bean.HttpResponse;
import cn.org.bjca.sdk.core.config.AppConfig;
import cn.org.bjca.sdk.core.config.ErrorCodes;
import cn.org.bjca.sdk.core.manager.SignetManager;
import cn.org.bjca.sdk.core.model.BusinessGroup;
import cn.org.bjca.sdk.core.model.CertList;
import cn.org.bjca.sdk.core.model.GroupItem;
import cn.org.bjca.sdk.core.model.ServerResponse;
import cn.org.bjca.sdk.core.util.CrashLogger;
import cn.org.bjca.sdk.core.util.DialogUtil;
import cn.org.bjca.signet.callback.SignetItem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 签名结果处理器
 *
 */

public class SignRequester<V extends ErrorCallback> {
    /**
     * SDK回调
     */
    private V callback;
    /**
     * 核心业务模块
     */
    private SignetManager session;
    /**
     * 上下文
     */
    private Context context;

    public SignRequester(Context context) {
        this.context = context;
    }

    /**
     * 设置回调
     *
     * @param callback null
     */
    public void setCallback(V callback) {
        this.session = CoreState.getStore(context);
        this.callback = callback;
    }

    /**
     * 二维码签名验证
     *
     * @param originData 原始数据
     * @return 验证结果
     */
    public QrCodeContent parseQrCode(String originData) {
        //交易验证签名
        try {
            // Input that fails isValid is reported as a format error. Valid input is checked
            // further by verifyFormat, and any exception it throws is caught below and reported
            // with code 2002.
            if (QrCodeParser.isValid(originData)) {
                QrCodeParser.verifyFormat(originData);
            } else {
                if (callback != null) {
                    callback.onError("2002", Messages.qrFormatErrorMsg, null);
                }
                return null;
            }

            QrCodeContent bean = QrCodeParser.parse(originData);

            // The signature is checked over the UTF-8 bytes of the content's string form, against
            // the Base64-decoded signature field.
            byte[] original = bean.getContent().toString().getBytes("UTF-8");

            byte[] signed = Base64Util.decodeBase64(bean.getSignature());
            //签名验证
            String cert = "MIIE7zCCA9egAwIBAgIKQAAAAAAAABUhEzANBgkqhkiG9w0BAQUFADBSMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjAeFw0xMjEyMTExNjAwMDBaFw0xNzEyMTIxNTU5NTlaMD0xCzAJBgNVBAYTAkNOMQ0wCwYDVQQKDARVQU1TMQ0wCwYDVQQLDARVQU1TMRAwDgYDVQQDDAdVQU1TUlNBMIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDsLnkJaVr5hdNlqPNhU+YW4LctrwuDCeUb+GHSPNd/g83nNGibYWqNmYgyVw2jZPTDNrZDw/piWhPsV9iWY0Ie6zuUbrKRQEWBEuQxXhEoRv92nw1BWzd7vvOk63Xss7iWqLn8PvE6a4OJC90mWPDQFfiLl49SYbK5QvfD5lY5TQIDAQABo4ICXjCCAlowHwYDVR0jBBgwFoAU+7fUVhdYjCN91fhCAdTtd5tX6+kwDAYDVR0PBAUDAwf4ADArBgNVHRAEJDAigA8yMDEyMTIxMjAwMDAwMFqBDzIwMTcxMjEyMjM1OTU5WjAJBgNVHRMEAjAAMIGvBgNVHR8EgacwgaQwbaBroGmkZzBlMQswCQYDVQQGEwJDTjENMAsGA1UECgwEQkpDQTEYMBYGA1UECwwPUHVibGljIFRydXN0IENBMRowGAYDVQQDDBFQdWJsaWMgVHJ1c3QgQ0EtMjERMA8GA1UEAxMIY2E0Y3JsMjMwM6AxoC+GLWh0dHA6Ly9sZGFwLmJqY2Eub3JnLmNuL2NybC9wdGNhL2NhNGNybDIzLmNybDARBglghkgBhvhCAQEEBAMCAP8wKgYLYIZIAWUDAgEwCQoEG2h0dHA6Ly9iamNhLm9yZy5jbi9iamNhLmNydDAMBgUqVgsHCQQDSkoxMA8GCGCGSAGG+EQCBANKSjEwGwYIKlaGSAGBMAEEDzAxMTAwMDEwMDA0MzA4MjARBgYqVgsHAQgEBzUwQ0BKSjEwgbAGA1UdIASBqDCBpTA1BgkqgRwBxTiBFQEwKDAmBggrBgEFBQcCARYaaHR0cDovL3d3dy5iamNhLm9yZy5jbi9jcHMwNQYJKoEcAcU4gRUCMCgwJgYIKwYBBQUHAgEWGmh0dHA6Ly93d3cuYmpjYS5vcmcuY24vY3BzMDUGCSqBHAHFOIEVAzAoMCYGCCsGAQUFBwIBFhpodHRwOi8vd3d3LmJqY2Eub3JnLmNuL2NwczANBgkqhkiG9w0BAQUFAAOCAQEAbBuZBS/FvQfCXTwJTjUTjPrph+U7Uo00kLu0n412w340Be4luGpR/9lYvtKrEJ1baRbNdaeC2LVFuxaHaNrYeMESu2HEX3Duu1AuZGK25OpydS4cdGv42FaGlodBTAxQC8prJsCUP/fAhHRDul1tMV9VwZfj/3paPZz88Honz6MY0NvnFDUD8ufdlqqOZc8bv+buDR4fvll8UeJwMA573feYA85SZauamSsUwKT/QWYlBvqJrw5eKcQLS+lNjssM9AQ4vFpG8cY0JE7xoQugf7gNO3xJUAjkslcFzGpuwi1GrJuchsrnXO/bGAl5bAuR7E0b3/6hDOruQCR6l1A3/g==";
            // Verifies against the embedded certificate constant; a failed check reports a
            // signature error and returns null.
            if (!WirelessFacade.provider.getAlgorithms().verify(cert, original, signed, false)) {
                if (callback != null) {
                    callback.onError("2002", Messages.qrSignErrorMsg, null);
                }
                return null;
            }

            // Only type "c" is accepted, and for it the string is parsed again and that result
            // returned. Any other type is reported as a template error.
            String version = QrCodeParser.getType(originData);
            //如果是模板签名扫一扫
            if (version.equals("c")) {
                return QrCodeParser.parse(originData);
            } else {
                if (callback != null) {
                    callback.onError("2002", Messages.qrTemplateErrorMsg, null);
                }
                return null;
            }
        } catch (Exception e) {
            // Any exception, whether from parsing, encoding or verification, is logged, its
            // message is reported with code 2002, and null is returned.
            CrashLogger.logWithMessage("解析二维码签名出错：", e);

            if (callback != null) {
                callback.onError("2002", e.getMessage(), null);
            }
        }

        return null;
    }

    /**
     * 防止内存泄漏
     */
    public void reset() {
        // Pending HTTP callbacks keep running after this, but their error reports are skipped.
        session = null;
        callback = null;
    }

    /**
     * 请求签名ID
     *
     * @param bean    签名模型
     * @param handler 消息处理对象
     */
    public void requestSignId(CertList bean, final Handler handler) {
        //显示加载进程
        DialogUtil.showProgressDialog(context, "请稍后......");

        // The progress dialog is closed on both outcomes, before any result is handled.
        JsonPoster.post(context, bean, new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                //关闭加载进度
                DialogUtil.dismissProgressDialog();
                //反序列化服务端返回的数据
                Gson gson = new Gson();

                ServerResponse data = null;

                try {
                    // A body that cannot be deserialized is reported as 007x001; data stays null,
                    // and nothing is sent to the handler.
                    data = gson.fromJson(response.getBody(), ServerResponse.class);
                } catch (Exception e) {
                    CrashLogger.logWithMessage("getSignIdForBatch()", e);

                    if (callback != null) {
                        callback.onError("007x001", e.getMessage(), null);
                    }
                }
                //提取并校验返回的消息体
                if (data == null) {
                    return;
                }

                // Success needs both the server flag and a data payload. The mode is stored in
                // SignManager before the message is sent, so submitSign, which switches on it,
                // finds it in place.
                if (data.isSuccess() && data.getData() != null) {
                    //创建消息对象
                    Message message = Message.obtain();

                    // SignHandler answers 1005 by binding the account with the sign ID.
                    message.what = 1005;
                    //设置操作模式
                    SignManager.getInstance().mode = data.getData().getMode();
                    //设置签名ID
                    message.obj = data.getData().getSignId();
                    //向签名数据请求者发送此消息
                    handler.sendMessage(message);
                } else if (callback != null) {
                    //响应给上层消息列表
                    callback.onError(
                            ResultCodes.validateCode(
                                    data.getCode()
                            ), data.getMessage(), null
                    );
                }
            }

            @Override
            public void onFailure(HttpResponse error) {
                //关闭加载进度
                DialogUtil.dismissProgressDialog();
                if (callback != null) {
                    // Every transport failure maps to 2001 with the network error text.
                    callback.onError("2001", ErrorCodes.networkError, null);
                }
            }
        });
    }

    /**
     * 提交签名数据
     *
     * @param context main
     * @param group   业务数据
     * @param handler 消息处理对象
     * @return 业务数据
     */
    public BusinessGroup submitSign(Context context, BusinessGroup group, final Handler handler) {
        //底层SDK操作接口封装
        SignetManager session = CoreState.getStore(context);
        //回调对象
        final BusinessGroup finalBean = group;
        //创建服务端消息监听
        HttpCallback handle = new HttpCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                String data = response.getBody();

                ServerResponse bean = null;
                //反序列化转换模型
                try {
                    // Parse failures are reported as 007x001, and nothing is sent to the handler.
                    bean = new Gson().fromJson(data, ServerResponse.class);
                } catch (Exception e) {
                    CrashLogger.logWithMessage("getSignIdForBatch()", e);
                    if (callback != null) {
                        callback.onError("007x001", e.getMessage(), null);
                    }
                }
                //提取并校验返回的消息体
                if (bean == null) {
                    return;
                }

                // Only isSuccess is checked here. The handler gets code 1007 with the whole
                // response as obj and the submitted group under "signedData", and SignHandler
                // passes it to handleSignResult.
                if (bean.isSuccess()) {
                    //创建消息对象
                    Message message = Message.obtain();
                    //返回消息响应
                    message.obj = bean;

                    Bundle bundle = new Bundle();
                    //设置业务对象
                    bundle.putSerializable("signedData", finalBean);

                    message.what = 1007;
                    //携带封装业务对象的消息
                    message.setData(bundle);
                    //向签名数据请求者发送此消息
                    handler.sendMessage(message);
                } else if (callback != null) {
                    //响应给上层消息列表
                    callback.onError(ResultCodes.validateCode(bean.getCode()), bean.getMessage(), null);
                }
            }

            @Override
            public void onFailure(HttpResponse error) {
                //响应给上层消息列表
                if (callback != null) {
                    callback.onError("2001", ErrorCodes.networkError, null);
                }
            }
        };
        //根据不同的模式签名方式掉不同的sdk接口进行签名
        switch (SignManager.getInstance().mode) {
            // The mode comes from the last sign ID response: "signId" queries the group at the
            // query URL, while "list" and any other value submit the business info to the submit
            // URL.
            case "signId":
                //设置接口地址
                AppConfig setting = AppConfig.getInstance(context);

                session.queryBusinessGroup(setting.getQueryUrl(), group, handle);
                break;
            case "list":
            default:
                //提交批量签名业务数据
                //设置接口地址
                AppConfig app = AppConfig.getInstance(context);

                session.submitBusinessInfo(app.getSubmitUrl(), group, handle);
                break;
        }

        // Returns the given group at once; the outcome arrives later through the handler or the
        // callback.
        return group;
    }

    /**
     * 根据签名列表创建签名数据模型
     *
     * @param signList 签名数据列表
     * @return 求签名数据模型
     */
    public BusinessGroup buildSignList(List<SignetItem> signList) {
        //创建签名请求模型
        BusinessGroup signData = new BusinessGroup();

        List<GroupItem> dataList = new ArrayList<>();

        // Each signet item becomes one GroupItem with its key and value, in list order, so an
        // empty list gives a group with no items.
        for (SignetItem item : signList) {

            GroupItem data = new GroupItem();

            String value = item.getValue();

            data.setItemKey(item.getKey());

            data.setItemValue(value);

            dataList.add(data);

        }
        //设置签名数据项列表
        signData.setItems(dataList);
        // The account is the open id of the store fetched from CoreState when the group is built.
        signData.setAccount(CoreState.getStore(context).getOpenId());
        //返回签名数据
        return signData;
    }
}
