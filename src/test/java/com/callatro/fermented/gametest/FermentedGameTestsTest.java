/*
 * Wraps each game test that GameTestRunner.tests returns for FermentedGameTests in a JUnit dynamic
 * test named after it, runs it through GameTestRunner.run, and fails with the runner's message
 * when it does not pass. Names listed in NOT_RUN are skipped with their reason instead of being
 * run.
 */
package com.callatro.fermented.gametest;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

import standin.GameTestRunner;

/** Runs the mod's own game tests on the stand-in host. */
class FermentedGameTestsTest {
    /** The game tests that need parts of the game the stand-in does not rebuild (see README). */
    private static final Map<String, String> NOT_RUN = Map.of(
            "grapesAndBottleCraftMust", "vanilla crafting is not rebuilt by the stand-in",
            "applesAndBottleCraftAppleMust", "vanilla crafting is not rebuilt by the stand-in",
            "anyHoneyCooksIntoBochetHoney", "vanilla cooking is not rebuilt by the stand-in",
            "lecternsSendOnlyTheBigBookToClients", "mixins are not woven by the stand-in",
            "conditionalBrewNoteEntriesDecode", "NeoForge's conditional codecs are not rebuilt by the stand-in");

    @TestFactory
    Stream<DynamicTest> gameTests() {
        return GameTestRunner.tests(FermentedGameTests.class).stream().map(test -> DynamicTest.dynamicTest(test.getName(), () -> {
            // assumeFalse aborts the dynamic test rather than failing it, so a listed game test is
            // reported as skipped; JUnit builds the reason message only when the test is aborted.
            assumeFalse(NOT_RUN.containsKey(test.getName()), () -> "not run: " + NOT_RUN.get(test.getName()));
            GameTestRunner.Result result = GameTestRunner.run(test);
            assertTrue(result.passed(), result.message());
        }));
    }
}
