// Stand-in for the NetEase IM UIKit (not served): the app's text for a contact's online state.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
