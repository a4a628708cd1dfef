/*
 * Receive-only sync steps for certificates, run by the sync state machine. A full receive and an
 * update receive both replace every stored certificate with the server's list, and sending does
 * nothing. The payload only carries whichever exception the machine records, and its change map
 * stays empty throughout.
 */
package com.elberex.info.services.sync;

import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.MaintenanceException;
import com.elberex.core.services.RequestException;
import com.elberex.core.services.UpdateException;
import com.elberex.core.services.synchronization.fsm.BaseStateHandler;
import com.elberex.core.services.synchronization.fsm.SyncDoneException;
import com.elberex.info.data.beans.requests.certificates.Certificates;
import com.elberex.info.data.providers.CertificateProvider;
import com.elberex.info.services.CertificatesConverter;
import com.elberex.info.services.api.certificates.CertificatesApi;

import java.sql.SQLException;
import java.util.Collections;

public class CertificatesStateHandler extends BaseStateHandler<CertificateSyncState> {
    private final CertificatesApi certificatesApi;
    private final CertificateProvider certificateProvider;
    private final CertificatesConverter converter;

    public CertificatesStateHandler(
            final AppEventBus bus,
            final CertificateProvider certificateProvider,
            final CertificatesApi certificatesApi) {
        super(bus);
        this.certificatesApi = certificatesApi;
        this.certificateProvider = certificateProvider;
        this.converter = new CertificatesConverter();
    }

    /**
     * Starts each run with no changes and no errors.
     */
    @Override
    public CertificateSyncState createPayload() {
        return new CertificateSyncState(Collections.emptyMap(), null, null);
    }

    @Override
    protected CertificateSyncState createPayloadWithSendException(CertificateSyncState payload, Exception exception) {
        // Recording a send error drops any receive error, and the method below does the reverse,
        // so a payload holds at most one of the two.
        return new CertificateSyncState(payload.getChanges(), exception, null);
    }

    @Override
    protected CertificateSyncState createPayloadWithReceiveException(CertificateSyncState payload, Exception exception) {
        return new CertificateSyncState(payload.getChanges(), null, exception);
    }

    @Override
    protected CertificateSyncState receiveAllData(CertificateSyncState payload) throws MaintenanceException, UpdateException, RequestException {
        updateAllCertificates();
        return payload;
    }

    @Override
    protected CertificateSyncState receiveUpdates(CertificateSyncState payload) throws MaintenanceException, UpdateException, RequestException {
        updateAllCertificates();
        return payload;
    }

    @Override
    protected boolean isLocalDataInvalidOrEmpty(CertificateSyncState payload) {
        // Empty storage counts as invalid; any stored certificate counts as valid local data.
        return certificateProvider.getList().size() == 0;
    }

    private void updateAllCertificates() throws MaintenanceException, UpdateException, RequestException {
        // The server list is fetched and waited for before anything is deleted, so a failed
        // request throws here and leaves stored certificates untouched.
        final Certificates certificates = callAsyncAndWaitCompletion(certificatesApi.getCertificates());
        try {
            // If the delete fails, the error is only printed and the new list is still added on
            // top of whatever rows remain.
            certificateProvider.deleteAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        certificateProvider.addList(converter.responseToList(certificates));
    }

    @Override
    protected CertificateSyncState handleReceiveErrors(CertificateSyncState payload) {
        return payload;
    }

    @Override
    protected CertificateSyncState handleSendErrors(CertificateSyncState payload) {
        return payload;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Certificates are never sent, so the payload passes through unchanged.
     */
    @Override
    protected CertificateSyncState sendData(CertificateSyncState payload) throws UpdateException, MaintenanceException, RequestException, SyncDoneException {
        return payload;
    }
}
