/*
 * Fetches an instance-ID token for a sender id with the scope "FCM", stores it in a static field,
 * logs it and returns it.
 */
package com.example.uninstalltrackerlibrary;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class UninstallTrackerInfo {

    /**
     * Static, so the token is shared by every instance and outlives the object that fetched it.
     */
    private static String token;

    public UninstallTrackerInfo(){

    }

    public String GetToken(){
        return token;
    }

    public void SetToken(String _token){
        token = _token;
    }

    public String GetToken(Context context, String GSMSEnderId) throws IOException {

        InstanceID instanceID = InstanceID.getInstance(context);
        SetToken(instanceID.getToken(GSMSEnderId, "FCM"));

        Log.d("Unity GCMTOKEN", GetToken());

        return GetToken();
    }
}
