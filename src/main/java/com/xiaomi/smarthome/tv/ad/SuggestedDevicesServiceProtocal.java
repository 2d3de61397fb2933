package com.xiaomi.smarthome.tv.ad;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The suggested-devices server's API, relative to RetrofitManager's base URL.
 */
public interface SuggestedDevicesServiceProtocal {
    @POST("suggested_devices")
    Call<SuggestedDevice> getAllFriendsInfo(@Body SuggestedDeviceReq request);
}
