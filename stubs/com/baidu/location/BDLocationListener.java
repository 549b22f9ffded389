// Stand-in for the Baidu location SDK: receives LocationClient's fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
