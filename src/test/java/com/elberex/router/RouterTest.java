/*
 * Tests the generic Router with two operators that log each call as "name key from>to" into a
 * shared list, so one assertion checks both the order in which operators run and the state each
 * one sees. setUp adds "second", puts "first" ahead of it, then sets a root. Each test therefore
 * starts with a one-entry stack and two NewRoot entries already logged. The tests drive forward,
 * back, back-to-mark, replace and new-root, then compare the current item, the stack length and
 * the log.
 */
package com.elberex.router;

import com.elberex.router.navigation.Navigation;
import com.elberex.router.navigation.NavigationKey;
import com.elberex.router.navigation.NavigationOperator;
import com.elberex.router.navigation.NavigationResult;
import com.elberex.router.navigation.NavigationState;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The router's stack and the operators it calls: each gets the key, the state before the change
 * and the entry reached, in the order they were added.
 */
public class RouterTest {

    private final Router<String> router = new Router<>();
    /**
     * JUnit makes a new instance for each test method, so this log and the router start empty in
     * every test.
     */
    private final List<String> calls = new ArrayList<>();

    private NavigationOperator<String> operator(String name) {
        return new NavigationOperator<String>() {
            @Override
            public NavigationResult handleNavigation(NavigationKey key, NavigationState<String> state, Navigation<String> navigation) {
                // The state holds the entry before the change; on the first NewRoot the stack is
                // empty, which logs "null>home".
                String from = state.getCurrentNode() == null ? null : state.getCurrentNode().getData().getItem();
                // A back to a mark that no entry carries passes no entry, logged as "video>null",
                // even though the router ends on the root.
                String to = navigation.getEntry() == null ? null : navigation.getEntry().getItem();
                calls.add(name + " " + key + " " + from + ">" + to);
                return NavigationResult.Ok;
            }

            @Override
            public void reapplyToCurrentState(NavigationState<String> state) {
            }
        };
    }

    @Before
    public void setUp() {
        router.addOperator(operator("second"));
        // addOperatorBeforeAll puts "first" ahead of the "second" operator already added, so every
        // pair in the log starts with first.
        router.addOperatorBeforeAll(operator("first"));
        // The root is set after both operators exist, so NewRoot is logged twice before any test
        // runs.
        router.setNewRoot("home");
    }

    @Test
    public void forwardAndBackRunTheOperatorsWithThePreviousState() {
        router.forward("list");
        assertEquals("list", router.getCurrentItem());
        // The length counts stack entries: home plus list gives 2.
        assertEquals(2, router.getLength());
        router.back();
        assertEquals("home", router.getCurrentItem());
        assertEquals(List.of("first NewRoot null>home", "second NewRoot null>home",
                "first Forward home>list", "second Forward home>list",
                "first Back list>home", "second Back list>home"), calls);
    }

    @Test
    public void backToMarkStopsAtTheMarkedItemOrTheRoot() {
        router.forward("sections");
        // The mark goes on the current entry, sections; the test later reads it back through
        // getMark.
        router.addMark("sections");
        router.forward("video");
        router.forward("test");
        // Pops test and video, stopping on the entry that carries the mark.
        router.back("sections");
        assertEquals("sections", router.getCurrentItem());
        assertEquals("sections", router.getCurrentItemNode().getData().getMark());
        router.forward("video");
        // No entry carries this mark, so back goes all the way down to the root, home.
        router.back("unknown");
        assertEquals("home", router.getCurrentItem());
        assertEquals("second BackToMark video>null", calls.get(calls.size() - 1));
    }

    @Test
    public void replaceKeepsTheLengthAndNewRootClearsTheStack() {
        router.forward("login");
        // The top entry is swapped rather than pushed: the stack is home, license, so the length
        // stays 2 and the parent is home.
        router.replace("license");
        assertEquals(2, router.getLength());
        assertEquals("home", router.getCurrentItemNode().getParent().getData().getItem());
        // The whole stack is dropped, leaving only main: length 1.
        router.setNewRoot("main");
        assertEquals(1, router.getLength());
        // Going back from a lone root empties the stack, so the current item is null.
        router.back();
        assertNull(router.getCurrentItem());
    }
}
