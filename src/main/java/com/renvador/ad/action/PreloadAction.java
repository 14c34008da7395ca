/*
 * Receives one provider's preload result: success, or failure with error text.
 */
package com.renvador.ad.action;

public interface PreloadAction {
    void OnSuccess();
    void OnFail(String error);
}
