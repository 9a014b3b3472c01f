// Stand-in for the zalrerex SDK's PreDataForPlaybackInitModel (only its Callback type is used).
package com.zalrerex.sdk.model;

public class PreDataForPlaybackInitModel {
    public interface Callback {
        void success(Object data);

        void failed(int code, String msg);
    }
}
