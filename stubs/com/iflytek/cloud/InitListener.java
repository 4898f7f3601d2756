/* Stand-in for the iFlytek MSC speech SDK (service not reachable): init callback. */
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
