// Stand-in for the distribution SDK's init callback, as the app calls it.
package com.zhexin.commonlib.interfaces;

public interface InitCallback {
    void result(int state);
}
