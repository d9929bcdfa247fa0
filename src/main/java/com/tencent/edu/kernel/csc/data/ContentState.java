/*
 * Tracks a config's content state as bit flags in one int. Fetching, FetchingFailed and
 * SyncWithServer exclude each other through the setters, LocalValid is independent, and setInvalid
 * clears everything. For example, a value of 9 (LocalValid plus SyncWithServer) becomes 3
 * (LocalValid plus Fetching) after setFetching().
 */
package com.tencent.edu.kernel.csc.data;

public class ContentState {
    private static final int Fetching = 2;
    private static final int FetchingFailed = 4;
    private static final int Invalid = 0;
    private static final int LocalValid = 1;
    private static final int SyncWithServer = 8;
    private int mValue = 0;

    public boolean isFetching() {
        return (mValue & Fetching) != 0;
    }

    public boolean isFetchingFailed() {
        return (mValue & FetchingFailed) != 0;
    }

    public boolean isHasLocal() {
        return (mValue & LocalValid) != 0;
    }

    /**
     * True only when no flag is set, so a state with just LocalValid is not invalid.
     */
    public boolean isInvalid() {
        return mValue == Invalid;
    }

    public boolean isSyncWithServer() {
        return (mValue & SyncWithServer) != 0;
    }

    public void setFetching() {
        mValue &= ~FetchingFailed;
        mValue &= ~SyncWithServer;
        mValue |= Fetching;
    }

    public void setFetchingFailed() {
        mValue &= ~Fetching;
        mValue &= ~SyncWithServer;
        mValue |= FetchingFailed;
    }

    /**
     * Adds the local flag without touching the fetch flags, which can be set at the same time as
     * it.
     */
    public void setHasLocal() {
        mValue |= LocalValid;
    }

    public void setInvalid() {
        mValue = Invalid;
    }

    public void setSyncWithServer() {
        mValue &= ~Fetching;
        mValue &= ~FetchingFailed;
        mValue |= SyncWithServer;
    }
}
