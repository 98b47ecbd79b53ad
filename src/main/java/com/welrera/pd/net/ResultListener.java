package com.welrera.pd.net;

public interface ResultListener {
    /**
     * type is the first value given to sendRequest, so one listener can tell requests apart.
     */
    public void onResult(int type, String result);
}
