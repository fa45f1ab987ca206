// Stand-in for the distribution SDK's exit callback, as the app calls it.
package com.zhexin.distribute;

public interface GameExitCallback {
    void onConfirm();

    void onCancel();
}
