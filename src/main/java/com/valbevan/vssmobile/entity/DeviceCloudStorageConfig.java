package com.valbevan.vssmobile.entity;

/** Device cloud-storage configuration; only a parameter type of unused callbacks. */
public class DeviceCloudStorageConfig {
}
