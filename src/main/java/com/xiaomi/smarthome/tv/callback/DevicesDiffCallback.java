/*
 * Gives DiffUtil its list sizes and per-position checks. Both lists are held as passed in, and no
 * state is kept between calls.
 */
package com.xiaomi.smarthome.tv.callback;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.xiaomi.smarthome.device.Device;

import java.util.List;

/**
 * Diff of two device lists for the device grid: the same did is the same item; its tile needs a
 * rebind when the name, model, online state or on/off status changed.
 */
public class DevicesDiffCallback extends DiffUtil.Callback {
    private final List<Device> mOldDevices;
    private final List<Device> mNewDevices;

    public DevicesDiffCallback(List<Device> oldDevices, List<Device> newDevices) {
        mOldDevices = oldDevices;
        mNewDevices = newDevices;
    }

    @Override
    public int getOldListSize() {
        // A null list counts as empty, so DiffUtil never asks for a position in it.
        return mOldDevices == null ? 0 : mOldDevices.size();
    }

    @Override
    public int getNewListSize() {
        return mNewDevices == null ? 0 : mNewDevices.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Device oldDevice = mOldDevices.get(oldItemPosition);
        Device newDevice = mNewDevices.get(newItemPosition);
        // A null entry matches only another null entry. Two devices whose dids are both null count
        // as the same item, since TextUtils.equals treats two nulls as equal.
        if (oldDevice == null || newDevice == null) {
            return oldDevice == newDevice;
        }
        return TextUtils.equals(oldDevice.getDid(), newDevice.getDid());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Device oldDevice = mOldDevices.get(oldItemPosition);
        Device newDevice = mNewDevices.get(newItemPosition);
        if (oldDevice == null || newDevice == null) {
            return oldDevice == newDevice;
        }
        // Only these four fields decide a rebind. For example, a device with did "a" renamed from
        // "Lamp" to "Desk lamp" stays the same item with changed contents. A change in any other
        // field keeps the old binding.
        return TextUtils.equals(oldDevice.getName(), newDevice.getName())
                && TextUtils.equals(oldDevice.getModel(), newDevice.getModel())
                && oldDevice.isOnline() == newDevice.isOnline()
                && oldDevice.getCurrentStatus() == newDevice.getCurrentStatus();
    }
}
