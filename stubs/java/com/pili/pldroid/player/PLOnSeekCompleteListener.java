// Stand-in for PLDroidPlayer PLOnSeekCompleteListener.
package com.pili.pldroid.player;

public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
