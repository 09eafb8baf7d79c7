/*
 * Gradle plugin that visits every project in the build and, based on substrings in each project's
 * name, adds library dependencies from VortexDetails to that project's "implementation"
 * configuration. apply routes each project to one or more add*Configuration methods. Each of these
 * first checks which Java or Android plugin the project has already applied. If the check passes,
 * it registers a one-shot DependencyResolutionListener that adds the dependencies just before a
 * resolution happens and then unregisters itself. The plugin check runs once the project has been
 * evaluated, so plugins that a subproject applies later in its own script are seen.
 */
package com.elranor.vortex.plugin

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.artifacts.DependencyResolutionListener
import org.gradle.api.artifacts.ResolvableDependencies

class VortexPlugin implements Plugin<Project> , PluginImplementor {

    /**
     * Plugin ids passed to hasPlugin to decide whether a project qualifies; "java" lets plain JVM
     * modules qualify, but only in addDomainConfiguration.
     */
    private String JAVA_PLUGIN = "java"
    private String ANDROID_LIBRARY_PLUGIN = "com.android.library"
    private String ANDROID_APP_PLUGIN = "com.android.application"

    @Override
    void apply(Project target) {
        println("...... Vortex plugin Started .......")
        // allprojects runs the closure for the root project and every subproject. Matching uses
        // contains, not equality, and the checks are independent, so a project named "data-ui"
        // gets both the data and ui sets, with shared entries such as LIVEDATA requested twice.
        target.allprojects { it.afterEvaluate {
            if (it.name.contains("domain")) {
                addDomainConfiguration(it)
            }

            if (it.name.contains("ui")) {
                addUiConfiguration(it)
            }

            if (it.name.contains("logic")) {
                addLogicConfiguration(it)
            }

            if (it.name.contains("data")) {
                addDataConfiguration(it)
            }
        } }
    }

    @Override
    void addUiConfiguration(Project project) {
        if (project.plugins.hasPlugin(ANDROID_APP_PLUGIN)) {
            // The dependency set is captured now; the listener mutates it later, once it fires.
            def compileDeps  = project.getConfigurations().getByName("implementation").getDependencies()
            // The listener is registered on the whole Gradle build, so it fires before the first
            // resolution of any configuration, not only this project's.
            project.getGradle().addListener(new DependencyResolutionListener() {
                @Override
                void beforeResolve(ResolvableDependencies resolvableDependencies) {
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_CORE))
                    compileDeps.add(project.getDependencies().create(VortexDetails.LIVEDATA))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_DATA))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_VM_CORE))
                    compileDeps.add(project.getDependencies().create(VortexDetails.LIFECYCLE))
                    compileDeps.add(project.getDependencies().create(VortexDetails.RXANDROID))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_EXTRAS))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VIEWMODEL))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_PERMISSIONS))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_PREFS))
                    compileDeps.add(project.getDependencies().create(VortexDetails.RXJAVA))
                    // Removing the listener from inside its own callback makes the eleven adds
                    // happen once; without it they would rerun before every later resolution in
                    // the build.
                    project.getGradle().removeListener(this)
                }

                @Override
                void afterResolve(ResolvableDependencies resolvableDependencies) {}
            })
        }
    }

    @Override
    void addDataConfiguration(Project project) {
        // Only Android library modules qualify, so an application module whose name contains
        // "data" gets nothing here.
        if (project.plugins.hasPlugin(ANDROID_LIBRARY_PLUGIN)) {
            def compileDeps = project.getConfigurations().getByName("implementation").getDependencies()
            project.getGradle().addListener(new DependencyResolutionListener() {
                @Override
                void beforeResolve(ResolvableDependencies resolvableDependencies) {
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_CORE))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_DATA))
                    compileDeps.add(project.getDependencies().create(VortexDetails.LIVEDATA))
                    compileDeps.add(project.getDependencies().create(VortexDetails.RXJAVA))
                    compileDeps.add(project.getDependencies().create(VortexDetails.RXANDROID))
                    // Same one-shot removal as in the ui listener; the five data-layer
                    // dependencies are added once.
                    project.getGradle().removeListener(this)
                }

                @Override
                void afterResolve(ResolvableDependencies resolvableDependencies) {}
            })
        }
    }

    @Override
    void addLogicConfiguration(Project project) {
        // Logic modules must also be Android libraries; the set added is the view-model and
        // lifecycle group plus RxJava.
        if (project.plugins.hasPlugin(ANDROID_LIBRARY_PLUGIN)) {
            def compileDeps = project.getConfigurations().getByName("implementation").getDependencies()
            project.getGradle().addListener(new DependencyResolutionListener() {
                @Override
                void beforeResolve(ResolvableDependencies resolvableDependencies) {
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_VM_CORE))
                    compileDeps.add(project.getDependencies().create(VortexDetails.VIEWMODEL))
                    compileDeps.add(project.getDependencies().create(VortexDetails.LIVEDATA))
                    compileDeps.add(project.getDependencies().create(VortexDetails.LIFECYCLE))
                    compileDeps.add(project.getDependencies().create(VortexDetails.RXJAVA))
                    project.getGradle().removeListener(this)
                }

                @Override
                void afterResolve(ResolvableDependencies resolvableDependencies) {}
            })
        }
    }

    @Override
    void addDomainConfiguration(Project project) {
        // Domain is the only layer that also accepts a plain Java module, and it receives only the
        // core library and RxJava.
        if (project.plugins.hasPlugin(JAVA_PLUGIN) || project.plugins.hasPlugin(ANDROID_LIBRARY_PLUGIN)) {
            def compileDeps = project.getConfigurations().getByName("implementation").getDependencies()
            project.getGradle().addListener(new DependencyResolutionListener() {
                @Override
                void beforeResolve(ResolvableDependencies resolvableDependencies) {
                    compileDeps.add(project.getDependencies().create(VortexDetails.VORTEX_CORE))
                    compileDeps.add(project.getDependencies().create(VortexDetails.RXJAVA))
                    // Unregistering here keeps these two adds from repeating on later resolutions.
                    project.getGradle().removeListener(this)
                }

                @Override
                void afterResolve(ResolvableDependencies resolvableDependencies) {}
            })
        }
    }
}
