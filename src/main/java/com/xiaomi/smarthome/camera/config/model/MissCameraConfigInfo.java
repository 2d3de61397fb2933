/*
 * Turns a JSON array of camera config entries into MissCameraConfigInfo objects, one for each
 * element that is an object with a non-null "model". Each optional key overwrites its field only
 * when present, so absent keys keep the defaults set here. Every entry gets the same doorbell flag
 * from the caller. As a side effect, parse records each model whose idm_support is true in the
 * MissCameraConfigManager singleton's mIdmSupportList.
 */
package com.xiaomi.smarthome.camera.config.model;

import com.xiaomi.smarthome.camera.config.MissCameraConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissCameraConfigInfo {
    public String model;
    public int pd_id;
    public int call_type;
    public int frame_type;
    public String min_fw_version;
    /**
     * When the key is absent, rate stays 0 and audio_type stays -1.
     */
    public int rate = 0;
    public int audio_type = -1;
    public int turn_head = 0; // 是否转头
    public boolean is_door_bell; // 是子设备还是猫眼
    public boolean isChild = false;
    public boolean idm_support = false;

    /**
     * Never returns null: a null or empty array gives an empty list.
     */
    public static List<MissCameraConfigInfo> parse(JSONArray jsonArray, boolean doorbell) {
        List<MissCameraConfigInfo> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // Skips non-object elements and entries whose model is missing or JSON null, so
                // the list can be shorter than the array.
                if (jsonObject != null && !jsonObject.isNull("model")) {
                    MissCameraConfigInfo missCameraConfigInfo = new MissCameraConfigInfo();
                    missCameraConfigInfo.model = jsonObject.optString("model");
                    missCameraConfigInfo.min_fw_version = jsonObject.optString("min_fw_version");
                    // The has() checks keep the defaults when a key is absent (pd_id, call_type
                    // and frame_type stay 0).
                    if (jsonObject.has("pd_id")) {
                        missCameraConfigInfo.pd_id = jsonObject.optInt("pd_id");
                    }
                    if (jsonObject.has("call_type")) {
                        missCameraConfigInfo.call_type = jsonObject.optInt("call_type");
                    }
                    if (jsonObject.has("frame_type")) {
                        missCameraConfigInfo.frame_type = jsonObject.optInt("frame_type");
                    }
                    if (jsonObject.has("rate")) {
                        missCameraConfigInfo.rate = jsonObject.optInt("rate");
                    }

                    if (jsonObject.has("audio_type")) {
                        missCameraConfigInfo.audio_type = jsonObject.optInt("audio_type");

                    }
                    if (jsonObject.has("turn_head")) {
                        missCameraConfigInfo.turn_head = jsonObject.optInt("turn_head");

                    }
                    if (jsonObject.has("isChild")) {
                        missCameraConfigInfo.isChild = jsonObject.optBoolean("isChild");
                    }
                    if (jsonObject.has("idm_support")) {
                        missCameraConfigInfo.idm_support = jsonObject.optBoolean("idm_support");

                        // A model is only ever added to the manager's list here, never removed,
                        // and only when the flag is true.
                        if(missCameraConfigInfo.idm_support){
                            // 记录支持 idm 的 model
                            MissCameraConfigManager.getInstance().mIdmSupportList.add(missCameraConfigInfo.model);
                        }
                    }
                    // The doorbell flag comes from the caller, not from the JSON.
                    missCameraConfigInfo.is_door_bell = doorbell;
                    list.add(missCameraConfigInfo);
                }
            }
        }
        return list;
    }

}
