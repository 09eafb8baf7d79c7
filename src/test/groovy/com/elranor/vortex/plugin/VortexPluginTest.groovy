/*
 * Checks which libraries the plugin adds to each module, by running a real gradle build and
 * parsing its dependency report. Class setup runs the example build once and keeps its output and
 * exit code in static fields that most tests read. One test writes its own temporary build and
 * parses that report instead.
 */
package com.elranor.vortex.plugin

import org.junit.BeforeClass
import org.junit.Test

import static com.elranor.vortex.plugin.VortexDetails.*
import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertTrue

/**
 * Runs the real gradle once on example/ (built plugin and Android plugin stand-in) and reads
 * each module's dependency report from its output.
 */
class VortexPluginTest {

    static String output
    static int exitCode

    @BeforeClass
    static void runExampleBuild() {
        // Runs before any test, so every test reads the same report.
        def result = gradle('example')
        output = result[0]
        exitCode = result[1]
    }

    /** Runs the real gradle's libs task on the given build; returns its output and exit code. */
    static List gradle(String dir) {
        // A fresh Gradle user home per run keeps state from earlier runs out of the build; it is
        // deleted afterwards.
        def gradleHome = File.createTempDir()
        def process = new ProcessBuilder('gradle', '-p', dir, '--offline', '--no-daemon', '-q',
                '-g', gradleHome.path, 'libs').redirectErrorStream(true).start()
        // Reads the merged stdout and stderr to the end before waiting, so a full pipe cannot
        // stall the child process.
        def text = process.inputStream.text
        def code = process.waitFor()
        gradleHome.deleteDir()
        [text, code]
    }

    /** The notations listed in the report section of the given module, in order. */
    static List<String> libraries(String module, String report = output) {
        // Matching the module name plus a newline keeps 'logic' from taking the 'logic-java'
        // section, whose chunk starts "logic-java\n".
        def section = report.split(/Project :/).find { it.startsWith(module + '\n') }
        // The whole report is the failure message, so a missing section can be diagnosed.
        assert section != null: report
        // Only top-level entries start a line with "+--- " or "\--- "; dropping those five
        // characters and taking the first token turns "+--- a:b:1 -> 2" into "a:b:1".
        section.readLines().findAll { it =~ /^[+\\]--- / }.collect { it.substring(5).tokenize(' ')[0] }
    }

    @Test
    void printsStartLineOnEachApply() {
        assertEquals(6, output.readLines().count { it == '...... Vortex plugin Started .......' })
    }

    @Test
    void uiApplicationGetsUiLibraries() {
        // Compared as sets, so order and repeats are ignored here; repeats are checked in
        // laterResolutionsAddNothingAgain.
        assertEquals([VORTEX_CORE, LIVEDATA, VORTEX_DATA, VORTEX_VM_CORE, LIFECYCLE, RXANDROID, VORTEX_EXTRAS,
                      VIEWMODEL, VORTEX_PERMISSIONS, VORTEX_PREFS, RXJAVA] as Set, libraries('ui') as Set)
    }

    @Test
    void dataLibraryGetsDataLibraries() {
        assertEquals([VORTEX_CORE, VORTEX_DATA, LIVEDATA, RXJAVA, RXANDROID] as Set, libraries('data') as Set)
    }

    @Test
    void rootBuildApplyReachesModuleThatAppliesItsPluginLater() {
        def build = File.createTempDir()
        new File(build, 'settings.gradle').text = "include 'data'"
        // The relative target path is made absolute because the build now sits in a temporary
        // directory.
        new File(build, 'build.gradle').text = new File('example/build.gradle').text
                .replace('../target', new File('target').absolutePath) + "apply plugin: 'com.elranor.vortex'\n"
        new File(build, 'data').mkdir()
        new File(build, 'data/build.gradle').text = "apply plugin: 'com.android.library'\n"
        def report = gradle(build.path)[0]
        // Removed before asserting, so a failing assertion leaves no directory behind.
        build.deleteDir()
        assertEquals([VORTEX_CORE, VORTEX_DATA, LIVEDATA, RXJAVA, RXANDROID] as Set, libraries('data', report) as Set)
    }

    @Test
    void logicLibraryGetsLogicLibraries() {
        assertEquals([VORTEX_VM_CORE, VIEWMODEL, LIVEDATA, LIFECYCLE, RXJAVA] as Set, libraries('logic') as Set)
    }

    @Test
    void domainGetsCoreAndRxJavaAsJavaOrAndroidLibrary() {
        assertEquals([VORTEX_CORE, RXJAVA] as Set, libraries('domain') as Set)
        assertEquals([VORTEX_CORE, RXJAVA] as Set, libraries('domain-lib') as Set)
    }

    @Test
    void matchingNameWithOtherPluginGetsNothing() {
        // An empty list means the section has no top-level entries at all.
        assertEquals([], libraries('logic-java'))
    }

    @Test
    void laterResolutionsAddNothingAgain() {
        // The output is the message, so a failed build shows its log.
        assertEquals(output, 0, exitCode)
        ['ui', 'data', 'logic', 'domain', 'domain-lib'].each {
            def listed = libraries(it)
            // Equal list and set sizes mean no notation is listed twice.
            assertTrue(it, listed.size() == (listed as Set).size())
        }
    }
}
