/*
 * Callbacks that the hosting screen implements to receive the raw JavaScript payloads
 * CommonBridgeApi forwards.
 */
package com.elnonex.medmiaoyingdoctor.ui.webview.api;

public interface CommonBridgeInterface {

    void sendSuggestionInfo(Object object);

    void sendGoodInfo(Object object);

    void sendDoctorWordInfo(Object object);

    void returnVisitPatient(Object object);

    void resetWebBackgroudColor(Object object);

    void reloadUserInfo(Object object);
}
