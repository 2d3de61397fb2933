/*
 * Loads per-home device orders. With fromServer true it posts the homes' ids to the cloud, parses
 * the reply into HomeOrder objects, stores them as DeviceOrderSource's cache and emits them once;
 * with false it emits a copy of that cache. Did arrays go through Home.parseDids, so empty entries
 * are dropped.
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets the homes' device orders from the cloud (/v2/home/get_device_order) into
 * DeviceOrderSource's cache, or just the cache when fromServer is false.
 */
public class OrderCompat {

    public static Observable<List<DeviceOrderSource.HomeOrder>> getHomeOrders(final List<Home> homes, boolean fromServer) {
        if (!fromServer) {
            // The copy is taken when getHomeOrders is called, not on subscription, so a later
            // fetch does not change what this Observable emits.
            return Observable.just(DeviceOrderSource.getInstance().getCachedHomeOrders());
        }
        // Nothing is sent until subscription, and each subscriber triggers its own request and
        // cache write.
        return Observable.create(new ObservableOnSubscribe<List<DeviceOrderSource.HomeOrder>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<DeviceOrderSource.HomeOrder>> emitter) throws Exception {
                // A null homes list throws here; Observable.create routes exceptions from
                // subscribe, including JSONException from put, to onError.
                JSONArray homeIds = new JSONArray();
                for (Home home : homes) {
                    homeIds.put(home.getId());
                }
                List<KeyValuePair> queries = new ArrayList<>();
                // The body is one form field, data={"home_ids":[...]} in the order of homes; an
                // empty homes list sends an empty array.
                queries.add(new KeyValuePair("data", new JSONObject().put("home_ids", homeIds).toString()));
                NetRequest request = new NetRequest.Builder().method("POST").path("/v2/home/get_device_order").addQueries(queries).build();
                SmartHomeClient.getNetworkClient().sendSmartHomeRequest(SmartHomeClient.getAppContext(), request,
                        new JsonParser<List<DeviceOrderSource.HomeOrder>>() {
                            @Override
                            public List<DeviceOrderSource.HomeOrder> parse(JSONObject result) throws JSONException {
                                // A reply without an orders array parses to an empty list, which
                                // then replaces the whole cache.
                                return parseOrders(result.optJSONArray("orders"));
                            }
                        }, Crypto.RC4, new AsyncCallback<List<DeviceOrderSource.HomeOrder>, Error>() {
                            @Override
                            public void onSuccess(List<DeviceOrderSource.HomeOrder> orders) {
                                // The cache is written before emitting, so a subscriber reading
                                // getCachedHomeOrders in onNext already sees these orders.
                                DeviceOrderSource.getInstance().setCachedHomeOrders(orders);
                                emitter.onNext(orders);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(Error error) {
                                // Code and detail are joined with a space, e.g. code 3 with detail
                                // "timeout" gives the message "3 timeout".
                                emitter.onError(new Exception(error.getCode() + " " + error.getDetail()));
                            }
                        });
            }
        });
    }

    /** [{"home_id", "front": [dids], "rooms": [{"room_id", "dids": [...]}]}] */
    static List<DeviceOrderSource.HomeOrder> parseOrders(JSONArray array) {
        // Entries that are not objects are skipped, so the result can be shorter than the array; a
        // missing home_id or room_id becomes an empty string, and a missing front or dids array an
        // empty list.
        List<DeviceOrderSource.HomeOrder> orders = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object == null) {
                continue;
            }
            DeviceOrderSource.FrontOrder front = new DeviceOrderSource.FrontOrder();
            front.orders = Home.parseDids(object.optJSONArray("front"));
            List<DeviceOrderSource.RoomOrder> roomOrders = new ArrayList<>();
            JSONArray rooms = object.optJSONArray("rooms");
            for (int j = 0; rooms != null && j < rooms.length(); j++) {
                JSONObject room = rooms.optJSONObject(j);
                if (room != null) {
                    roomOrders.add(new DeviceOrderSource.RoomOrder(room.optString("room_id"), Home.parseDids(room.optJSONArray("dids"))));
                }
            }
            orders.add(new DeviceOrderSource.HomeOrder(object.optString("home_id"), front, roomOrders));
        }
        return orders;
    }
}
