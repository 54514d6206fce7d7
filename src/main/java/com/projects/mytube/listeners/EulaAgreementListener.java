/*
 * Callback interface with a single no-argument method, onEulaAgreedTo.
 */
package com.projects.mytube.listeners;

public interface EulaAgreementListener {

    void onEulaAgreedTo();
}
