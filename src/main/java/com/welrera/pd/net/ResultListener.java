package com.welrera.pd.net;

public interface ResultListener {
    /**
     * type is the value given to sendRequest, such as RequestSender.TYPE_1, so one listener can
     * tell requests apart.
     */
    public void onResult(int type, String result);
}
