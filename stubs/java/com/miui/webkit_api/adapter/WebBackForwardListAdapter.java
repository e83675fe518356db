package com.miui.webkit_api.adapter;

import com.miui.webkit_api.WebBackForwardList;

/**
 * Stand-in sibling of the system WebView SDK's adapters: the API's history list over
 * android.webkit.WebBackForwardList.
 */
class WebBackForwardListAdapter extends WebBackForwardList {
    private final android.webkit.WebBackForwardList list;

    WebBackForwardListAdapter(android.webkit.WebBackForwardList list) {
        this.list = list;
    }

    @Override
    public int getCurrentIndex() {
        return list.getCurrentIndex();
    }

    @Override
    public int getSize() {
        return list.getSize();
    }

    @Override
    public String getItemUrl(int index) {
        android.webkit.WebHistoryItem item = list.getItemAtIndex(index);
        return item == null ? null : item.getUrl();
    }
}
