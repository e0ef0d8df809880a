/*
 * Holds an EIT table's id, its version, and its earliest start and latest end times as a value
 * object whose equality and hash cover all four fields.
 */
package com.norsavex.core.shared;

import com.norsavex.core.shared.annotation.UnstableApi;

import java.util.Objects;

@UnstableApi
public class EitTableVersion {
    private int tableId;
    private int version;
    private long minStartTime;
    private long maxEndTime;

    public EitTableVersion(int tableId, int version, long minStartTime, long maxEndTime) {
        this.tableId = tableId;
        this.version = version;
        this.minStartTime = minStartTime;
        this.maxEndTime = maxEndTime;
    }

    public int getTableId() {
        return tableId;
    }

    public int getVersion() {
        return version;
    }

    public long getMinStartTime() {
        return minStartTime;
    }

    public long getMaxEndTime() {
        return maxEndTime;
    }

    /**
     * Instances are equal only when all four fields match; for example (1, 3, 1000, 2000) equals
     * another (1, 3, 1000, 2000) but not (1, 4, 1000, 2000).
     */
    @Override
    public boolean equals(Object anotherObject) {
        boolean result = false;
        if (anotherObject != null && anotherObject instanceof EitTableVersion) {
            EitTableVersion another = (EitTableVersion) anotherObject;
            result = tableId == another.tableId
                && version == another.version
                && minStartTime == another.minStartTime
                && maxEndTime == another.maxEndTime;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal instances hash alike and work as
        // HashMap or HashSet keys.
        return Objects.hash(tableId, version, minStartTime, maxEndTime);
    }
}
