// Stand-in for the logic layer's VssDeviceListener: answers to VssManager's device-list and
// favourites calls.
package com.valbevan.mobilelogic;

public interface VssDeviceListener {
    void onGetDevices(String json, int err);
    void onAddDevice(int err);
    void onModifyDevice(int err);
    void onDeleteDevice(int err);
    void onUploadFavorites(int err);
    void onDownloadFavorites(String json, int err);
}
