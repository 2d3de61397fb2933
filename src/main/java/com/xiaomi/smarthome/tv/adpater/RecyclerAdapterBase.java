/*
 * Base for RecyclerView adapters that also expose their backing list, so each subclass must
 * implement setData and getData.
 */
package com.xiaomi.smarthome.tv.adpater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerAdapterBase<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {
    public abstract void setData(List<T> data);
    public abstract List<T> getData();
}
