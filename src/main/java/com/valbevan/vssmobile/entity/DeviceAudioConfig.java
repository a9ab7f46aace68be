package com.valbevan.vssmobile.entity;

/** Device audio configuration; only a parameter type of unused callbacks. */
public class DeviceAudioConfig {
}
