/*
 * Fetches the home list from the cloud in one RC4-protected POST to /v2/homeroom/gethome, asking
 * for shared homes too, and hands the reply JSON to the callback unparsed.
 */
package com.xiaomi.smarthome.core.home;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the cloud for the account's homes and the homes shared with it ("homelist", "share_home_list"). */
public class HomeListApi {

    public void getHomeFromServer(AsyncCallback<JSONObject, Error> callback) {
        JSONObject data = new JSONObject();
        try {
            // The flag travels as the JSON text of the single form parameter data, e.g.
            // data={"fetch_share":true}.
            data.put("fetch_share", true);
        } catch (JSONException e) {
            // a constant key
        }
        List<KeyValuePair> queries = new ArrayList<>();
        queries.add(new KeyValuePair("data", data.toString()));
        NetRequest request = new NetRequest.Builder().method("POST").path("/v2/homeroom/gethome").addQueries(queries).build();
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(SmartHomeClient.getAppContext(), request, new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject result) {
                // Identity parser: the callback receives the result object exactly as the network
                // client passes it.
                return result;
            }
        }, Crypto.RC4, callback);
    }
}
