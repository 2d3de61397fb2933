/*
 * Gathers the account's devices into one AllDeviceData through a chain of RC4 POST requests, each
 * started from the previous one's callback. Owned devices come in pages of up to 200 from
 * /home/device_list_page, each next page starting at the did the page parser kept; once paging
 * stops, each shared home's devices come from /v2/home/home_device_list, one home at a time. The
 * caller gets a single success with everything, or the first failure, which ends the chain. The
 * returned handle is shared by every request, so cancelling it stops the chain before its next
 * request.
 */
package com.xiaomi.smarthome.core.device.api;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetCallback;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetHandle;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.home.Home;
import com.xiaomi.smarthome.core.network.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.ErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads the account's device list from the cloud page by page (/home/device_list_page,
 * continuing after max_did while has_more), then the devices of each home shared with the account
 * (/v2/home/home_device_list).
 */
public class DeviceListApi {
    /**
     * Sent as limit on every page request.
     */
    private static final int PAGE_LIMIT = 200;

    public static class AllDeviceData {
        /**
         * Filled with every page's owned devices, in page order.
         */
        public ArrayList<Device> bind = new ArrayList<>();
        public ArrayList<Device> local = new ArrayList<>();
        /**
         * Keyed by home id, one list per shared home.
         */
        public Map<String, List<Device>> sharedHomeDevices = new HashMap<>();
    }

    /** One page of devices; has_more and max_did drive the paging. */
    static class DevicePageParser extends DeviceListParser.DeviceListParserBase<ArrayList<Device>> {
        @Override
        public ArrayList<Device> parse(JSONObject result) throws JSONException {
            // Has_more and max_did are kept on the parser object and read by fetchPage once parse
            // returns.
            parseHasMore(result);
            ArrayList<Device> devices = new ArrayList<>();
            JSONArray list = result.optJSONArray("list");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                // Entries that are not JSON objects are skipped.
                if (object != null) {
                    Device device = new Device();
                    device.parseFromJSONObject(object);
                    devices.add(device);
                    // Each device's did and then the reply's max_did are offered to checkMaxDid;
                    // its kept value becomes the next page's start_did.
                    checkMaxDid(device.did);
                }
            }
            checkMaxDid(result.optString("max_did", null));
            return devices;
        }
    }

    public NetHandle updateAllDeviceList(List<Home> sharedHomes, JSONObject params, NetCallback<AllDeviceData, NetError> callback) {
        NetHandle.NetHandleWrap handle = new NetHandle.NetHandleWrap();
        // The first page starts from an empty start_did.
        fetchPage(sharedHomes, params, "", new AllDeviceData(), callback, handle);
        return handle;
    }

    private void fetchPage(final List<Home> sharedHomes, final JSONObject params, String startDid, final AllDeviceData data,
                           final NetCallback<AllDeviceData, NetError> callback, final NetHandle.NetHandleWrap handle) {
        JSONObject body;
        try {
            // A copy per page, so the caller's params are never changed and the last page's limit
            // and start_did are replaced each time.
            body = params != null ? new JSONObject(params.toString()) : new JSONObject();
            body.put("limit", PAGE_LIMIT);
            body.put("start_did", startDid);
        } catch (JSONException e) {
            // Ends the chain with a parameter error before any request is sent.
            callback.onFailure(new NetError(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString()));
            return;
        }
        // A fresh parser per page, since its paging state belongs to one reply.
        final DevicePageParser parser = new DevicePageParser();
        request("/home/device_list_page", body, parser, handle, new NetCallback<ArrayList<Device>, NetError>() {
            @Override
            public void onSuccess(ArrayList<Device> devices) {
                data.bind.addAll(devices);
                // Paging stops when has_more is false or a page comes back empty; the empty check
                // keeps a reply that says has_more with no devices from looping forever. Example:
                // 450 devices arrive as pages of 200, 200 and 50, and the third page's reply
                // decides whether a fourth is asked for.
                if (parser.getHasMore() && !devices.isEmpty()) {
                    fetchPage(sharedHomes, params, parser.getMaxDid(), data, callback, handle);
                } else {
                    // Shared homes are fetched only after the last owned page, starting at index
                    // 0.
                    fetchSharedHome(sharedHomes, 0, data, callback, handle);
                }
            }

            @Override
            public void onFailure(NetError error) {
                // One failed page ends everything, and devices gathered so far are not handed
                // back.
                callback.onFailure(error);
            }

            @Override
            public void onCache(ArrayList<Device> devices) {
            }
        });
    }

    private void fetchSharedHome(final List<Home> sharedHomes, final int index, final AllDeviceData data,
                                 final NetCallback<AllDeviceData, NetError> callback, final NetHandle.NetHandleWrap handle) {
        // A null or fully walked list finishes the chain, so with no shared homes success follows
        // the last owned page.
        if (sharedHomes == null || index >= sharedHomes.size()) {
            callback.onSuccess(data);
            return;
        }
        final Home home = sharedHomes.get(index);
        JSONObject body = new JSONObject();
        try {
            body.put("home_id", home.getId());
        } catch (JSONException e) {
            callback.onFailure(new NetError(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.toString()));
            return;
        }
        // Only one request is made per home; its has_more is not followed.
        request("/v2/home/home_device_list", body, new DevicePageParser(), handle, new NetCallback<ArrayList<Device>, NetError>() {
            @Override
            public void onSuccess(ArrayList<Device> devices) {
                // A repeated home id replaces the earlier home's list.
                data.sharedHomeDevices.put(home.getId(), devices);
                fetchSharedHome(sharedHomes, index + 1, data, callback, handle);
            }

            @Override
            public void onFailure(NetError error) {
                // A failed home ends the chain; homes after it are not fetched.
                callback.onFailure(error);
            }

            @Override
            public void onCache(ArrayList<Device> devices) {
            }
        });
    }

    /** Sends one RC4 request and hands the parsed "result" of a code-0 reply to the callback. */
    private void request(String path, JSONObject body, final DevicePageParser parser, NetHandle.NetHandleWrap handle,
                         final NetCallback<ArrayList<Device>, NetError> callback) {
        // A cancelled chain stops silently: the caller then gets neither success nor failure.
        if (handle.isCancel()) {
            return;
        }
        List<KeyValuePair> queries = new ArrayList<>();
        queries.add(new KeyValuePair("data", body.toString()));
        NetRequest request = new NetRequest.Builder().method("POST").path(path).addQueries(queries).build();
        // The newest request becomes the handle's inner one, so a cancel reaches whichever request
        // is in flight.
        handle.setInner(SmartHomeRc4Api.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
            @Override
            public void onSuccess(NetResult result) {
                try {
                    JSONObject reply = new JSONObject(result.mResponse);
                    // A reply without code counts as INVALID and is reported as a failure with its
                    // message and raw text.
                    int code = reply.optInt("code", ErrorCode.INVALID.getCode());
                    if (ErrorCode.valueof(code) != ErrorCode.SUCCESS) {
                        callback.onFailure(new NetError(code, reply.optString("message"), result.mResponse));
                        return;
                    }
                    JSONObject resultJson = reply.optJSONObject("result");
                    // A missing result is parsed as an empty object, which yields an empty device
                    // list.
                    callback.onSuccess(parser.parse(resultJson != null ? resultJson : new JSONObject()));
                } catch (JSONException e) {
                    // Catches both unparsable reply text and JSON errors thrown by the parser.
                    callback.onFailure(new NetError(ErrorCode.INVALID.getCode(), "wrong response format", result.mResponse));
                }
            }

            @Override
            public void onFailure(NetError error) {
                callback.onFailure(error);
            }

            @Override
            public void onCache(NetResult result) {
            }
        }));
    }
}
