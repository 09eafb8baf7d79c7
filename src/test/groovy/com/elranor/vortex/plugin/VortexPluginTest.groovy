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
        def gradleHome = File.createTempDir()
        def process = new ProcessBuilder('gradle', '-p', 'example', '--offline', '--no-daemon', '-q',
                '-g', gradleHome.path, 'libs').redirectErrorStream(true).start()
        output = process.inputStream.text
        exitCode = process.waitFor()
        gradleHome.deleteDir()
    }

    /** The notations listed in the report section of the given module, in order. */
    static List<String> libraries(String module) {
        def section = output.split(/Project :/).find { it.startsWith(module + '\n') }
        assert section != null: output
        section.readLines().findAll { it =~ /^[+\\]--- / }.collect { it.substring(5).tokenize(' ')[0] }
    }

    @Test
    void printsStartLineOnEachApply() {
        assertEquals(6, output.readLines().count { it == '...... Vortex plugin Started .......' })
    }

    @Test
    void uiApplicationGetsUiLibraries() {
        assertEquals([VORTEX_CORE, LIVEDATA, VORTEX_DATA, VORTEX_VM_CORE, LIFECYCLE, RXANDROID, VORTEX_EXTRAS,
                      VIEWMODEL, VORTEX_PERMISSIONS, VORTEX_PREFS, RXJAVA] as Set, libraries('ui') as Set)
    }

    @Test
    void dataLibraryGetsDataLibraries() {
        assertEquals([VORTEX_CORE, VORTEX_DATA, LIVEDATA, RXJAVA, RXANDROID] as Set, libraries('data') as Set)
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
        assertEquals([], libraries('logic-java'))
    }

    @Test
    void laterResolutionsAddNothingAgain() {
        assertEquals(output, 0, exitCode)
        ['ui', 'data', 'logic', 'domain', 'domain-lib'].each {
            def listed = libraries(it)
            assertTrue(it, listed.size() == (listed as Set).size())
        }
    }
}
