/*
 * Receives display lifecycle events from a provider for one shown ad.
 */
package com.renvador.ad.action;

public interface ShowAction {
    void OnShowSuccess();
    void OnShowFail(String error);
    void OnClick();
    void OnClose(boolean award);
    void OnVideoShow();
}
