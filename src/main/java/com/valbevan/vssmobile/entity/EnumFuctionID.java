package com.valbevan.vssmobile.entity;

/** Features whose use is counted for the usage statistics (BaiduLocationAndFunctionCount). */
public enum EnumFuctionID {
    DEVICE_DEL, DEVICE_FAV_CHN, DEVICE_SETTING, EVENT_SELECT, MEDIA_SHARE,
    PLAYBACK_CUT, PLAYBACK_FRAME_PLAY, PLAYBACK_RECORD, PLAYBACK_SCREENSHOT, PLAYBACK_SPEED,
    PLAYBACK_START_PLAY, PLAYBACK_STOP_PLAY,
    REAL_PZT, REAL_SCREENSHOT, REAL_STOPPLAY, REAL_TO_BIG, REAL_VOICE
}
