package com.elberex.router.navigation;

public enum NavigationKey {
    Forward, Back, BackToMark, Replace, ReplaceOnContainer, NewRoot
}
