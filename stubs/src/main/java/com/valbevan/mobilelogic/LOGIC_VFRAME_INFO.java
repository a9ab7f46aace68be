// Stand-in for the logic layer's LOGIC_VFRAME_INFO: what a video frame is (frameType 0 = I-frame;
// time in seconds, pts in milliseconds).
package com.valbevan.mobilelogic;

public class LOGIC_VFRAME_INFO {
    public int encodeType, frameType, width, height, index, pts, time, fps;
}
