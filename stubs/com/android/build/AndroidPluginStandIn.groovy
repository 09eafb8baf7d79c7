/*
 * Stand-in for the Android Gradle plugin, which is not served here: registered as
 * com.android.application and com.android.library, it only gives the module what Vortex
 * calls, a resolvable "implementation" configuration. It builds nothing.
 */
package com.android.build

import org.gradle.api.Plugin
import org.gradle.api.Project

class AndroidPluginStandIn implements Plugin<Project> {

    @Override
    void apply(Project project) {
        project.configurations.maybeCreate("implementation")
    }
}
