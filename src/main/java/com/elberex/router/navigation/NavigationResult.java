package com.elberex.router.navigation;

public enum NavigationResult {
    Ok
}
