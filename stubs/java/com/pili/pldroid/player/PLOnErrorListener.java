// Stand-in for PLDroidPlayer PLOnErrorListener.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode, Object extra);
}
