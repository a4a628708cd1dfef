/*
 * Counts new tests, interviews and competencies for the list badges, and reports connectivity. The
 * test and interview counts walk each provider's full list and count the items flagged new. The
 * competency count comes from its provider. Each call queries again, so nothing is cached.
 */
package com.elberex.attestation.screens.common.list;

import com.elberex.attestation.data.providers.competencies.CompetenciesProvider;
import com.elberex.attestation.data.providers.interview.InterviewProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.db.interviews.Interview;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.screens.types.base.interactor.Interactor;

/**
 * Shared data side of the attestation lists: the counts of new tests, interviews and
 * competencies for the tab badges, and the connection.
 */
public class AttestationMainCommonInteractor extends Interactor {
    private final TestProvider testProvider;
    private final InterviewProvider interviewProvider;
    private final NetworkStateProvider networkStateProvider;
    private final CompetenciesProvider competenciesProvider;

    public AttestationMainCommonInteractor(TestProvider testProvider, InterviewProvider interviewProvider,
                                           NetworkStateProvider networkStateProvider, CompetenciesProvider competenciesProvider) {
        this.testProvider = testProvider;
        this.interviewProvider = interviewProvider;
        this.networkStateProvider = networkStateProvider;
        this.competenciesProvider = competenciesProvider;
    }

    public int getNewTestCount() {
        int count = 0;
        // Walks every stored test. Example: three tests with two flagged new give 2, and an empty
        // table gives 0.
        for (Test<?> test : testProvider.getList()) {
            if (test.isNew()) count++;
        }
        return count;
    }

    public int getNewInterviewCount() {
        int count = 0;
        // The same count for interviews, over the whole interview list.
        for (Interview interview : interviewProvider.getList()) {
            if (interview.isNew()) count++;
        }
        return count;
    }

    public int getNewCompetenciesCount() {
        return competenciesProvider.getNewCompetenciesCount();
    }

    public boolean isConnected() {
        return networkStateProvider.isConnected();
    }
}
