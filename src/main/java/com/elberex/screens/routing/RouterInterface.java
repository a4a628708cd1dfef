/*
 * Router contract with one call: open the main screen.
 */
package com.elberex.screens.routing;

public interface RouterInterface {
    void startMainScreen();
}
