// Stand-in for PLDroidPlayer PLOnInfoListener.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra, Object extraData);
}
