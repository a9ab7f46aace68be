// Stand-in for the logic layer's LogicRealPlayListener: live stream state, frames and audio
// (channels 0-based; streamType 0 main, 1 sub).
package com.valbevan.mobilelogic;

public interface LogicRealPlayListener {
    void onRealPlayStateChange(int did, int channel, int streamType, LOGIC_REALPLAY_STATE state);
    void onRealPlayVideo(int did, int channel, int streamType, LOGIC_VFRAME_INFO vframe, byte[] data);
    void onRealPlayDecoderYUV(int did, int channel, int streamType, LOGIC_VFRAME_INFO vframe, byte[] y, byte[] u, byte[] v);
    void onRealPlayAudio(int did, int channel, int streamType, LOGIC_AFRAME_INFO aframe, byte[] data);
}
