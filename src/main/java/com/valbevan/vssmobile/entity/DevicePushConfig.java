package com.valbevan.vssmobile.entity;

/** Device push configuration; only a parameter type of unused callbacks. */
public class DevicePushConfig {
}
