package com.valbevan.vssmobile.entity;

/** A device-favourite folder name; the device-favourite list is never filled. */
public class DevFavorNameInfo {
}
