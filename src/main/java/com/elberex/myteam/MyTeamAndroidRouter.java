/*
 * Turns My Team navigation requests into screen changes, choosing between two layouts by the
 * injected tablet flag. On tablets most requests reach into the home screen's child screens,
 * fetched from getScreens() by index (0 for employees, 1 for materials), and fill or clear their
 * right-hand panes without changing the stack. On phones the same requests push a separate screen
 * with forward. Each pane lookup first checks that the current screen is MyTeamHomeScreen and that
 * the child has the tablet type, and does nothing otherwise. Module deep links enter through
 * handleModuleArguments.
 */
package com.elberex.myteam;

import com.elberex.core.data.ResultType;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.screens.BaseRouter;
import com.elberex.core.view.adapters.header_expandable.Status;
import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.beans.EmployeeListBean;
import com.elberex.myteam.data.beans.MaterialListBean;
import com.elberex.myteam.screens.answers.AnswersAndroidScreen;
import com.elberex.myteam.screens.answers.AnswersArgument;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsArgument;
import com.elberex.myteam.screens.employee_details.EmployeeDetailsScreen;
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsArg;
import com.elberex.myteam.screens.employee_materials.EmployeeMaterialsScreen;
import com.elberex.myteam.screens.fabs.FabsArg;
import com.elberex.myteam.screens.fabs.FabsScreen;
import com.elberex.myteam.screens.home.MyTeamHomeScreen;
import com.elberex.myteam.screens.material_details.MaterialDetailsAndroidScreen;
import com.elberex.myteam.screens.material_details.MaterialDetailsArgument;
import com.elberex.myteam.screens.materials.MaterialsAndroidScreen;
import com.elberex.myteam.screens.reward_screen.UserRewardsArg;
import com.elberex.myteam.screens.reward_screen.UserRewardsScreen;
import com.elberex.myteam.screens.tablet.employees.EmployeesAndroidTabletScreen;
import com.elberex.myteam.screens.tablet.material_answers.MaterialAnswersScreen;
import com.elberex.myteam.screens.tablet.materials.MaterialAndroidTabletScreen;
import com.elberex.router.Router;
import com.elberex.screens.Screen;

public class MyTeamAndroidRouter extends BaseRouter {
    /**
     * Index of the employees child inside MyTeamHomeScreen.getScreens(); the materials child sits
     * at index 1. If the home screen's child order changes, both constants must change with it.
     */
    private final int EmployeesScreenPosition = 0;
    private final int MaterialsScreenPosition = 1;
    /**
     * Fixed at construction; every branching method below uses it to pick pane updates or separate
     * screens.
     */
    private final boolean isTablet;

    public MyTeamAndroidRouter(Router<Screen> router, @IsTablet boolean isTablet) {
        super(router);
        this.isTablet = isTablet;
    }

    @Override
    public void startMainScreen() {
        this.setRoot(MyTeamHomeScreen.class);
    }

    /**
     * Resets the stack to the home screen, then switches it to its materials tab, picking the
     * tablet or phone materials screen by the flag.
     */
    public void startMaterialsScreen() {
        setRoot(MyTeamHomeScreen.class);
        final Screen currentScreen = getCurrentScreen();

        // Guards the cast in case the current screen is not the home screen after setRoot.
        if (currentScreen instanceof MyTeamHomeScreen) {
            ((MyTeamHomeScreen) currentScreen)
                    .show(isTablet ? MaterialAndroidTabletScreen.class : MaterialsAndroidScreen.class);
        }
    }

    /** Open Material empty screen */
    public void showMaterialDetailsEmptyScreen() {
        // Only a home screen holds the materials child; on any other current screen the call is
        // ignored.
        if (!(getCurrentScreen() instanceof MyTeamHomeScreen)) return;

        final MyTeamHomeScreen homeScreen = (MyTeamHomeScreen) getCurrentScreen();
        final Screen materialScreen = (Screen) homeScreen.getScreens().get(MaterialsScreenPosition);

        // Passing null as the right-pane argument clears the detail side; phone materials screens
        // have no such pane and are skipped.
        if (materialScreen instanceof MaterialAndroidTabletScreen) {
            ((MaterialAndroidTabletScreen) materialScreen).setArgumentsToRight(null);
        }
    }

    /**
     * Builds the argument once. On tablet it goes into the materials child's right pane and the
     * stack is unchanged; on phone MaterialDetailsAndroidScreen is pushed with it.
     */
    public void startMaterialDetailsScreen(MaterialListBean materialListBean, HeaderData headerData) {
        final MaterialDetailsArgument arg = new MaterialDetailsArgument(materialListBean, headerData);
        if (isTablet) {
            Screen screen = getCurrentScreen();
            if (!(screen instanceof MyTeamHomeScreen)) return;

            MyTeamHomeScreen homeScreen = (MyTeamHomeScreen) screen;
            Screen materialScreen = (Screen) homeScreen.getScreens().get(MaterialsScreenPosition);
            if (materialScreen instanceof MaterialAndroidTabletScreen) {
                ((MaterialAndroidTabletScreen) materialScreen).setArgumentsToRight(arg);
            }
        } else {
            forward(MaterialDetailsAndroidScreen.class, arg);
        }
    }

    /**
     * Mirrors startMaterialDetailsScreen for the employees child at index 0. For example, on a
     * tablet whose current screen is a pushed screen rather than home, the early return means
     * nothing happens.
     */
    public void startEmployeeDetailsScreen(EmployeeListBean employee, HeaderData headerData) {
        final EmployeeDetailsArgument arg = new EmployeeDetailsArgument(employee, headerData);

        if (isTablet) {
            Screen currentScreen = getCurrentScreen();

            if (!(currentScreen instanceof MyTeamHomeScreen)) return;

            MyTeamHomeScreen homeScreen = (MyTeamHomeScreen) currentScreen;
            Screen employeeScreen = (Screen) homeScreen.getScreens().get(EmployeesScreenPosition);

            if (employeeScreen instanceof  EmployeesAndroidTabletScreen) {
                EmployeesAndroidTabletScreen employeesAndroidTabletScreen = (EmployeesAndroidTabletScreen) employeeScreen;
                EmployeeDetailsArgument employeeDetailsArgument = new EmployeeDetailsArgument(employee, headerData);

                // Only the right pane receives the arguments; the tablet screen itself and the
                // stack are left as they are.
                employeesAndroidTabletScreen.getRight().setArguments(employeeDetailsArgument);
            }
        } else {
            forward(EmployeeDetailsScreen.class, arg);
        }
    }

    /**
     * Only the employee's id and name are copied into the argument, together with the material
     * type. Tablets push MaterialAnswersScreen and phones push EmployeeMaterialsScreen, both with
     * forward.
     */
    public void startEmployeeMaterialsScreen(EmployeeListBean employeeListBean, ResultType materialType) {
        final EmployeeMaterialsArg arg =
                new EmployeeMaterialsArg(employeeListBean.id, employeeListBean.name, materialType);

        if (isTablet) forward(MaterialAnswersScreen.class, arg);
        else forward(EmployeeMaterialsScreen.class, arg);
    }

    public void startAnswersScreen(
            HeaderData headerData,
            Status status,
            int userId,
            int materialId,
            String userName,
            String materialName
    ) {
        final AnswersArgument arg =
                new AnswersArgument(
                        headerData,
                        status,
                        userId,
                        materialId,
                        userName,
                        materialName
                );

        final Screen currentScreen = getCurrentScreen();

        // The pane path is taken only when both hold: the device is a tablet and
        // MaterialAnswersScreen is already current. Example: a tablet still on MyTeamHomeScreen
        // fails the second test and pushes AnswersAndroidScreen, as a phone always does.
        if (!(isTablet && currentScreen instanceof MaterialAnswersScreen)) {
            forward(AnswersAndroidScreen.class, arg);
            return;
        }

        ((MaterialAnswersScreen) currentScreen).getRight().setArguments(arg);
    }

    /**
     * Empties the answers pane with null arguments; on any other current screen it does nothing.
     */
    public void clearAnswers() {
        Screen currentScreen = getCurrentScreen();

        if (currentScreen instanceof MaterialAnswersScreen) {
            ((MaterialAnswersScreen) currentScreen).getRight().setArguments(null);
        }
    }

    /**
     * Hides the empty view of the tablet employees screen; this has no effect on phone or when the
     * home screen is not current.
     */
    public void hideEmptyStub() {
        Screen screen = getCurrentScreen();

        if (screen instanceof MyTeamHomeScreen) {
            MyTeamHomeScreen homeScreen = (MyTeamHomeScreen) screen;
            Screen teamScreen = (Screen) homeScreen.getScreens().get(EmployeesScreenPosition);

            if (teamScreen instanceof EmployeesAndroidTabletScreen) {
                ((EmployeesAndroidTabletScreen) teamScreen).hideEmptyView();
            }
        }
    }

    /**
     * Returns true only when the home screen is current and its employees child is the tablet
     * screen; it changes no view. A null current screen returns false before the type checks.
     */
    public boolean showEmptyStub() {
        Screen screen = getCurrentScreen();
        if (screen == null) return false;

        if(screen instanceof MyTeamHomeScreen) {
            MyTeamHomeScreen homeScreen = (MyTeamHomeScreen) screen;
            Screen teamScreen = (Screen) homeScreen.getScreens().get(EmployeesScreenPosition);

            if (teamScreen instanceof EmployeesAndroidTabletScreen) {
                EmployeesAndroidTabletScreen materialScreen =
                        (EmployeesAndroidTabletScreen) teamScreen;

                return true;
            }
        }
        return false;
    }

    /**
     * Same checks as showEmptyStub, but it also shows the empty view in the employees right pane.
     * The return value tells the caller whether that happened.
     */
    public boolean showEmptyEmployeesList() {
        Screen screen = getCurrentScreen();

        if(screen instanceof MyTeamHomeScreen) {
            MyTeamHomeScreen homeScreen = (MyTeamHomeScreen) screen;
            Screen teamScreen = (Screen) homeScreen.getScreens().get(EmployeesScreenPosition);

            if (teamScreen instanceof EmployeesAndroidTabletScreen) {
                EmployeesAndroidTabletScreen teamTabletScreen =
                        (EmployeesAndroidTabletScreen) teamScreen;

                teamTabletScreen.getRight().showEmptyView();
                return true;
            }
        }
        return false;
    }

    public void unlockSearchString() {
        Screen currentScreen = getCurrentScreen();

        if (currentScreen instanceof MyTeamHomeScreen) {
            // The local named right is the employees child itself, not a right pane.
            Screen right = (Screen) ((MyTeamHomeScreen) currentScreen).getScreens().get(EmployeesScreenPosition);

            if (right instanceof EmployeesAndroidTabletScreen) {
                ((EmployeesAndroidTabletScreen) right).unlockSearchScreen();
            }
        }
    }

    public void startRewardsScreen(UserRewardsArg arg) {
        forward(UserRewardsScreen.class, arg);
    }

    /**
     * Wraps the course id in FabsArg and pushes FabsScreen.
     */
    public void startFabsScreen(int courseId) {
        forward(FabsScreen.class, new FabsArg(courseId));
    }

    /**
     * The fine and assign variants use replace rather than forward, unlike startRewardsScreen. The
     * Companion factories build the argument for the given user.
     */
    public void startFineRewards(int userId) {
        replace(UserRewardsScreen.class, UserRewardsArg.Companion.FineArg(userId));
    }

    public void startAssignRewards(int userId) {
        replace(UserRewardsScreen.class, UserRewardsArg.Companion.AssignArg(userId));
    }

    /**
     * Dispatches a deep-link category defined in MyTeamModule. The materials link resets to the
     * home screen's materials tab. The user-details link replaces with the home screen on tablet
     * or with EmployeeDetailsScreen on phone, and hands arguments.args through unchanged. Any
     * other category, LINK_USERS included, does nothing. The category must not be null, since
     * equals is called on it.
     */
    public void handleModuleArguments(MyTeamModuleArguments arguments)
    {
        if(arguments.category.equals(MyTeamModule.LINK_MATERIALS)){
            startMaterialsScreen();
        }
        if(arguments.category.equals(MyTeamModule.LINK_USER_DETAILS)){
            if(isTablet){
                replace(MyTeamHomeScreen.class, arguments.args);
            } else {
                replace(EmployeeDetailsScreen.class, arguments.args);
            }
        }
    }
}
