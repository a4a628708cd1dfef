/*
 * Data access for the test details screen. It loads a test and its statistic by id, scans the
 * test's questions for images that need downloading, and builds the TestDownloadable bundle the
 * inherited download logic uses. It also persists cleared "new" and "checked" flags. isNewProvider
 * and synchronizationService come from AttestationDetailsCommonInteractor. getDownloadsMiddleware
 * returns this object, so the presenter talks to the download logic through the interactor itself.
 */
package com.elberex.attestation.screens.tests.details;

import com.elberex.attestation.data.beans.downloadable.TestDownloadable;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.AttestationIsNewProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.data.services.IAttestationContextInteractorService;
import com.elberex.attestation.screens.DetailsDownloadsInteractorMiddleware;
import com.elberex.attestation.screens.common.details.AttestationDetailsCommonInteractor;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.api.ImageAnswerDownloadable;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.utils.StringUtils;
import com.elberex.finaltest.data.common.Option;
import com.elberex.finaltest.data.common.OptionImpl;
import com.elberex.finaltest.data.common.QuestionCommon;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TestDetailsInteractor extends AttestationDetailsCommonInteractor {

    private TestProvider testsProvider;
    private TestQuestionProvider testQuestionProvider;
    private TestStatisticProvider testStatisticProvider;
    private AttestationIsCheckedProvider isCheckedProvider;

    /**
     * The new-flag provider, context service and synchronization service go to the superclass,
     * which holds them for use here.
     */
    @Inject
    public TestDetailsInteractor(
            TestProvider testsProvider,
            TestQuestionProvider testQuestionProvider,
            TestStatisticProvider testStatisticProvider,
            AttestationIsNewProvider isNewProvider,
            AttestationIsCheckedProvider isCheckedProvider,
            IAttestationContextInteractorService contextService,
            AttestationSynchronizationService synchronizationService
    ) {
        super(contextService, isNewProvider, synchronizationService);
        this.testsProvider = testsProvider;
        this.testQuestionProvider = testQuestionProvider;
        this.testStatisticProvider = testStatisticProvider;
        this.isCheckedProvider = isCheckedProvider;
    }

    public TestStatistic getTestStatistic(final int id) {
        return testStatisticProvider.getObject(id);
    }

    /**
     * The provider result is cast to Test. A missing test stays null through the cast, which the
     * presenter's loadData checks.
     */
    public Test getTest(final int id){
        return (Test) testsProvider.getObject(id);
    }

    /**
     * Returns true at the first question that has a question image URL or an image answer. A null
     * question list or no match gives false.
     */
    public boolean hasTestContent(int testId) {
        final List<QuestionCommon> questions = testQuestionProvider.getQuestionsByTestID(testId);
        if (questions != null) {
            for (QuestionCommon question : questions) {
                if (hasQuestionImageUrl(question) || hasImagesAnswers(question)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts a sync with a listener that ignores the outcome, so callers do not learn when it
     * finishes.
     */
    public void sync() {
        synchronizationService.sync(new EmptyUpdateListener());
    }

    /**
     * Records the id with the new-flag provider and writes the test back, so a flag the presenter
     * has already cleared on the object is stored.
     */
    public void syncIsNewChange(Test test) {
        isNewProvider.addTest(test.getId());
        testsProvider.addObject(test);
    }

    /**
     * Same pattern as syncIsNewChange, using the checked-flag provider.
     */
    public void syncIsChecked(Test test) {
        isCheckedProvider.addTest(test.getId());
        testsProvider.addObject(test);
    }

    /**
     * Collects every question image with a URL, and every option image answer wrapped in
     * ImageAnswerDownloadable, while summing their sizes. For example, one image of size 100 plus
     * two answers of size 50 gives three items and a total of 200. No items yields null instead of
     * an empty bundle.
     */
    @Override
    protected TestDownloadable getContentDownloadable(int testId) {
        long totalSize = 0;
        List<QuestionCommon> questions = testQuestionProvider.getQuestionsByTestID(testId);

        // The list is raw because it mixes question image objects and ImageAnswerDownloadable
        // wrappers.
        List fileDownloadables = new ArrayList<>();

        if (questions != null) {
            for (final QuestionCommon question : questions) {
                if (hasQuestionImageUrl(question)) {
                    fileDownloadables.add(question.getImage());
                    totalSize += question.getImage().getSize();
                }
                if (question.getOptions() != null) {
                    for (final Option option : question.getOptions()) {
                        // Unlike hasImagesAnswers, any option with an image answer is collected
                        // here, regardless of whether it is an OptionImpl.
                        if (option.getImageAnswer() != null) {
                            final ImageAnswerDownloadable downloadable = new ImageAnswerDownloadable(option.getImageAnswer());
                            fileDownloadables.add(downloadable);
                            totalSize += downloadable.getSize();
                        }
                    }
                }
            }
        }

        // The bundle's name is read from the test stored under the same id.
        return fileDownloadables.isEmpty() ? null : new TestDownloadable(testId, totalSize, testsProvider.getObject(Integer.valueOf(testId)).getName(),
                fileDownloadables, true);
    }

    /**
     * All three links must be present: image, origin, and a non-empty URL.
     */
    private boolean hasQuestionImageUrl(final QuestionCommon question) {
        return question.getImage() != null && question.getImage().getOrigin() != null && !StringUtils.isEmpty(question.getImage().getOrigin().getUrl());
    }

    /**
     * Only OptionImpl options with an image answer count toward content.
     */
    private boolean hasImagesAnswers(final QuestionCommon question) {
        if (question.getOptions() != null) {
            for (final Option option : question.getOptions()) {
                if (option instanceof OptionImpl && option.getImageAnswer() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returning this works because the superclass chain supplies the
     * DetailsDownloadsInteractorMiddleware type.
     */
    public DetailsDownloadsInteractorMiddleware getDownloadsMiddleware() {
        return this;
    }

}
