/*
 * Translates a module name and a link into the id and argument object that start a feature module.
 * getModuleId folds several names into one id. getModuleArguments parses the link either by its
 * host, for links with the app scheme, or by query parameters chosen by the target module's id.
 * Unrecognised input gives -1 or null, and missing or unparseable numbers are read as 0 by
 * parseIntSafe.
 */
package com.elberex.modules;

import android.net.Uri;

import com.elberex.R;
import com.elberex.attestation.AttestationModuleArguments;
import com.elberex.core.app.BaseApp;
import com.elberex.core.screens.profile.ProfileModuleArguments;
import com.elberex.discover.DiscoverModuleArguments;
import com.elberex.events.EventsModuleArguments;
import com.elberex.info.InfoModuleArguments;
import com.elberex.info.data.beans.local.InfoCategoryBean;
import com.elberex.info.data.providers.InfoCategoryProvider;
import com.elberex.learn.LearnModuleArguments;
import com.elberex.message_chat.MessagesModuleArguments;
import com.elberex.myteam.MyTeamModuleArguments;
import com.elberex.rating.RatingModuleArguments;

public class ModuleArgumentsFactory {

    /**
     * Query key whose value decides skipHome for app-scheme links.
     */
    public static final String ARGUMENT_SKIP_HOME = "skipHome";

    /**
     * Several names share an id; for example tests, interviews and competencies all give 43780.
     * Unknown names give -1, and a null name throws NullPointerException from the String switch.
     */
    public int getModuleId(String moduleName) {
        switch (moduleName) {
            case "trainings":
            case "courses":
                return 43783;
            case "evaluations":
            case "tests":
            case "interviews":
            case "competencies":
                return 43780;
            case "results":
                return 43944;
            case "infos":
            case "information":
            case "certificates":
                return 43781;
            case "messages":
            case "reminders":
                return 43792;
            case "events":
                return 3122018;
            case "discovers":
                return 43784;
            case "myteam-users":
            case "myteam-materials":
                return 43844;
            case "achievements":
            case "badges":
            case "ratings":
                return 43800;
            case "profile":
                return 43786;
            default:
                return -1;
        }
    }

    public ModuleArguments getModuleArguments(Module module, String promoLink) {
        // Links with the app scheme are routed by host through ElberexLinkParser. Any other link is
        // read through query parameters and routed by the given module's id.
        boolean isElberexLink = promoLink.startsWith(BaseApp.getApplication().getString(R.string.app_schema));
        if (isElberexLink) {
            ElberexLinkParser linkParser = new ElberexLinkParser(promoLink);
            // skipHome is true unless the query value is exactly the lowercase string false, so
            // skipHome=False or skipHome=yes both leave it true.
            boolean skipHome = !linkParser.getQuery(ARGUMENT_SKIP_HOME).equals(Boolean.FALSE.toString());
            switch (linkParser.getHost()) {
                case "courses":
                    // Without an id the case breaks out and the method returns null. A non-empty
                    // path marks a final test, and skipHome is passed on only in that case.
                    if (linkParser.getId() != null) {
                        int courseId = linkParser.getId();
                        boolean isFinalTest = linkParser.getPath().length() > 0;
                        return new LearnModuleArguments(courseId, isFinalTest && skipHome,
                                isFinalTest ? "final-test" : "id");
                    }
                    break;

                case "discovers":
                    if (linkParser.getId() != null) {
                        int materialId = linkParser.getId();
                        boolean isFinalTest = linkParser.getPath().length() > 0;
                        return new DiscoverModuleArguments(materialId, "id", isFinalTest && skipHome);
                    }
                    break;

                case "messages":
                    // Every messages link gets the same arguments; neither the id nor the path is
                    // read.
                    return new MessagesModuleArguments(false, 1);

                case "competencies":
                case "interviews":
                case "tests":
                    // With no id, the link opens the section's main screen with id -1; with an id,
                    // it shows that item. The host itself names the attestation type.
                    int id = -1;
                    String showByQuery = "show";
                    if (linkParser.getId() != null) {
                        id = linkParser.getId();
                    } else {
                        showByQuery = "main";
                    }
                    return new AttestationModuleArguments(id, linkParser.getHost(), showByQuery,
                            linkParser.getPath().length() > 0 && skipHome);

                case "certificates":
                case "information":
                case "infos":
                    // Missing or non-numeric catalogs and materials parameters become 0, and 0 is
                    // treated as absent below. For example, catalogs 5 with materials 12 opens
                    // material 12, catalogs 5 alone opens category 5, and catalogs 0 returns null.
                    int catalogId = parseIntSafe(linkParser.getPathParams().get("catalogs"));
                    int materialId = parseIntSafe(linkParser.getPathParams().get("materials"));
                    String host = linkParser.getHost();
                    if (host.equals("certificates")) {
                        return new InfoModuleArguments(InfoModuleArguments.InfoType.CERTIFICATE, skipHome);
                    } else if (host.equals("information")) {
                        if (catalogId != 0) {
                            if (materialId != 0) {
                                return new InfoModuleArguments(catalogId, materialId, InfoModuleArguments.InfoType.MATERIAL, skipHome);
                            } else {
                                InfoCategoryBean category = BaseApp.getApplication()
                                        .getAssembly()
                                        .getInstance(InfoCategoryProvider.class)
                                        .getInteractive(catalogId);
                                // True only when the local provider has the category and that
                                // category has HTML; otherwise false is passed.
                                boolean isOpenCategory = category != null && category.getHtml() != null;
                                return new InfoModuleArguments(catalogId, isOpenCategory, skipHome);
                            }
                        } else {
                            return null;
                        }
                    }
                    // The infos host reaches here and, like any unmatched host, ends in null.
                    break;

                case "events":
                    if (linkParser.getId() != null) {
                        int eventId = linkParser.getId();
                        boolean isFinalTest = linkParser.getPath().length() > 0;
                        return new EventsModuleArguments(eventId, isFinalTest && skipHome);
                    }
                    break;

                case "ratings":
                case "badges":
                    // The host string, ratings or badges, is passed to the rating arguments as it
                    // is.
                    return new RatingModuleArguments(linkParser.getHost());

                case "myteam-users":
                case "myteam-materials":
                    return new MyTeamModuleArguments(linkParser.getHost(), false, null);
            }
            return null;
        } else {
            // The skipHome query is not read in this branch, and the module's id picks the case,
            // so module must be non-null here.
            Uri uri = Uri.parse(promoLink);
            switch (module.getId()) {
                case 43783: {
                    int courseId = parseIntSafe(uri.getQueryParameter("id"));
                    boolean isFinalTest = uri.getBooleanQueryParameter("isFinalTest", false);
                    return new LearnModuleArguments(courseId, false, isFinalTest ? "final-test" : "id");
                }
                case 43780: {
                    // testId wins whenever it is present, even with an empty value; otherwise
                    // interviewId is used, and a link with neither opens interview 0. For example,
                    // ?testId=7 gives id 7 of type tests.
                    String testIdString = uri.getQueryParameter("testId");
                    boolean linkForTest = testIdString != null;
                    int id = linkForTest ? parseIntSafe(testIdString) : parseIntSafe(uri.getQueryParameter("interviewId"));
                    return new AttestationModuleArguments(id, linkForTest ? "tests" : "interviews", "show", false);
                }
                case 43784: {
                    int materialId = parseIntSafe(uri.getQueryParameter("id"));
                    return new DiscoverModuleArguments(materialId, DiscoverModuleArguments.ACTION_VIDEO_ID, false);
                }
                case 43792: {
                    String from = uri.getQueryParameter("from");
                    return new MessagesModuleArguments(false, 1);
                }
                case 43781: {

                    // interactiveId takes priority over categoryId and materialId and opens that
                    // id with the second flag set to true.
                    String interactiveId = uri.getQueryParameter("interactiveId");
                    if (interactiveId != null) {
                        return new InfoModuleArguments(parseIntSafe(interactiveId), true, false);
                    }

                    int categoryId = parseIntSafe(uri.getQueryParameter("categoryId"));
                    String materialId = uri.getQueryParameter("materialId");
                    if (materialId != null) {
                        return new InfoModuleArguments(categoryId, parseIntSafe(materialId), InfoModuleArguments.InfoType.MATERIAL, false);
                    } else {
                        return new InfoModuleArguments(categoryId, false);
                    }

                }
                case 43786: {
                    // An absent or malformed parameter gives 0, which valueIntOf then maps to a
                    // profile tab.
                    int value = parseIntSafe(uri.getQueryParameter("personal_data_status_change"));
                    return new ProfileModuleArguments(ProfileModuleArguments.ProfileTab.Companion.valueIntOf(value));
                }
            }
            // Ids with no case here, such as 3122018 or 43944, return null.
            return null;
        }
    }


    /**
     * Returns 0 for null, non-numeric or out-of-range text; for example "42" gives 42, but "12a"
     * or "9999999999" give 0, which callers read as absent.
     */
    private int parseIntSafe(String intString) {
        if (intString == null) {
            return 0;
        }

        try {
            return Integer.parseInt(intString);
        } catch (Exception ignored) {
        }
        return 0;
    }
}
