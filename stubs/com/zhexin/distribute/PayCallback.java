// Stand-in for the distribution SDK's payment callback, as the app calls it.
package com.zhexin.distribute;

public interface PayCallback {
    void success(String keyThirdpay, String payCode);

    void paying(String keyThirdpay);

    void failed(String keyThirdpay, String payCode, String msg);

    void cancel(String keyThirdpay, String payCode);
}
