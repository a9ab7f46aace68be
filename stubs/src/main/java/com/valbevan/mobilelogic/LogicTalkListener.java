// Stand-in for the logic layer's LogicTalkListener: talk start result (0 = started) and the
// device's audio.
package com.valbevan.mobilelogic;

public interface LogicTalkListener {
    void onTalkResult(int did, int result);
    void onTalkAudio(int did, LOGIC_AFRAME_INFO aframe, byte[] data);
}
