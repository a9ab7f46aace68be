// Stand-in for the logic layer's VssManagerListener: the result of a cloud login.
package com.valbevan.mobilelogic;

public interface VssManagerListener {
    void onVssLogin(int err);
}
