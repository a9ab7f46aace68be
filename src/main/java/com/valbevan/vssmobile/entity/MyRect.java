package com.valbevan.vssmobile.entity;

/** A rectangle of the playback time line (built by TimeUtil.parseToRect, drawn by TimeLineView). */
public class MyRect {
}
