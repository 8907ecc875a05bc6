/*
 * Immutable holder of one cache row's name and stored data, built by CacheDataDAO from a query
 * result.
 */
package com.lanratix.android.util.database.entity;

/**
 * One cached value: its name and its data (JSON).
 */
public class CacheDataEntity {

    private final String mName;

    private final String mData;

    public CacheDataEntity(String name, String data) {
        this.mName = name;
        this.mData = data;
    }

    public String getmName() {
        return mName;
    }

    public String getmData() {
        return mData;
    }
}
