// Stand-in for the Baidu location SDK's client, on Android's LocationManager: fixes every scanSpan ms,
// with the address from Android's Geocoder when the option asks for it.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
    private final Context context;
    private final Geocoder geocoder;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
        this.geocoder = new Geocoder(context);
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        try {
            // A scanSpan of 0, or one under 1000 ms, is passed on as is, so Android keeps sending
            // fixes as often as it can. This is unlike the Baidu SDK, where 0 asks for a single
            // fix and spans under 1000 ms do not take effect.
            manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
        } catch (Exception e) {
            Log.e("LocationClient", "start " + e);
        }
    }

    public void stop() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        String addrStr = null;
        if (option.isNeedAddress) {
            try {
                List<Address> found = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    addrStr = found.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                Log.e("LocationClient", "address " + e);
            }
        }
        BDLocation bdLocation = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy(), addrStr);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(bdLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
