/*
 * Supplies context-backed data to the My Team screens: connectivity from the injected
 * NetworkStateProvider, localized filter labels, and per-category title prefixes and image
 * attributes. Categories are matched as raw strings ("trainings", "tests", "interviews", "events",
 * plus "users" for images only). Unmatched categories fall back to an empty prefix or a null
 * ImageAttr.
 */
package com.elberex.myteam;

import android.content.Context;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.myteam.data.ImageAttr;
import com.elberex.myteam.services.MyTeamContextServiceInterface;
import com.elberex.screens.android.module.interactor.ContextInteractorService;

import javax.inject.Inject;

public class MyTeamContextService extends ContextInteractorService implements MyTeamContextServiceInterface {
    /**
     * MyTeamModule's contextService provider receives this injected instance and hands it out as
     * MyTeamContextServiceInterface.
     */
    @Inject
    public MyTeamContextService(Context context, NetworkStateProvider networkStateProvider) {
        super(context);
        this.networkStateProvider = networkStateProvider;
    }
    private final NetworkStateProvider networkStateProvider;


    @Override
    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }

    @Override
    public String[] getFilterItems() {

        // Positions 0 to 3 hold the courses, tests, surveys and events labels, in that order.
        String[] arr = new String[4];
        arr[0] = getContext().getString(R.string.myteam_filter_courses_text);
        arr[1] = getContext().getString(R.string.myteam_filter_tests_text);
        arr[2] = getContext().getString(R.string.myteam_filter_surveys_text);
        arr[3] = getContext().getString(R.string.myteam_filter_events_text);

        return arr;
    }

    @Override
    public String[] getMaterialsFilterItems()
    {
        // Same first three labels at the same indexes as getFilterItems, without the events entry.
        String[] arr = new String[3];
        arr[0] = getContext().getString(R.string.myteam_filter_courses_text);
        arr[1] = getContext().getString(R.string.myteam_filter_tests_text);
        arr[2] = getContext().getString(R.string.myteam_filter_surveys_text);
        return arr;
    }

    @Override
    public String getPrefix(String category) {
        // Stays empty when no case matches, so "users" gets no prefix. A null category throws
        // NullPointerException, because a switch on a String dereferences it.
        String prefix = "";

        switch (category) {
            case "trainings":
                prefix = getContext().getString(R.string.myteam_course_prefix_text);
                break;
            case "tests":
                prefix = getContext().getString(R.string.myteam_test_prefix_text);
                break;
            case "interviews":
                prefix = getContext().getString(R.string.myteam_survey_prefix_text);
                break;
            case "events":
                // Events take a common string resource rather than a myteam one.
                prefix = getContext().getString(R.string.common_event_prefix_text);
                break;
        }

        return prefix;
    }

    @Override
    public ImageAttr getImageAttrs(String category) {

        // Stays null for any unmatched category, so the caller receives null in that case.
        ImageAttr imageAttr = null;

        switch (category) {
            case "trainings":
                imageAttr = new ImageAttr(
                        R.color.stub,
                        8,
                        R.drawable.ic_material_stub
                );
                break;
            case "tests":
                imageAttr = new ImageAttr(
                        R.color.primary,
                        8,
                        R.drawable.ic_test_stub
                );
                break;
            case "interviews":
                imageAttr = new ImageAttr(
                        R.color.primary,
                        8,
                        R.drawable.survey
                );
                break;
            case "users":
                // Users get 40 as the second value, against 8 for every other category, and the
                // default avatar drawable.
                imageAttr = new ImageAttr(
                        R.color.stub,
                        40,
                        R.drawable.avatar_default_alpha
                );
                break;
            case "events":
                imageAttr = new ImageAttr(
                        R.color.primary,
                        8,
                        R.drawable.icon_myteam_events
                );
                break;
        }
        return imageAttr;
    }

    @Override
    public String getEventStartDate() {
        return getContext().getString(R.string.myteam_event_date_text);
    }
}
