// Stand-in for the logic layer's LogicPlayBackListener: record lists (an empty list ends the
// listing) and playback frames (an empty frame ends the stream).
package com.valbevan.mobilelogic;

import java.util.ArrayList;

public interface LogicPlayBackListener {
    void onQueryRecord(int did, int channel, int streamType, ArrayList<LOGIC_RECORD_INFO> records);
    void onPlayBackVideo(int did, int channel, int streamType, LOGIC_TIME time, LOGIC_VFRAME_INFO vframe, byte[] data);
    void onPlayBackDecoderYUV(int did, int channel, int streamType, LOGIC_TIME time, LOGIC_VFRAME_INFO vframe, byte[] y, byte[] u, byte[] v);
    void onPlayBackAudio(int did, int channel, int streamType, LOGIC_TIME time, LOGIC_AFRAME_INFO aframe, byte[] data);
}
