package com.elranor.vortex.plugin

import org.gradle.api.Project

/** The per-layer steps that VortexPlugin runs for a project, by its name. */
interface PluginImplementor {

    void addUiConfiguration(Project project)

    void addDataConfiguration(Project project)

    void addLogicConfiguration(Project project)

    void addDomainConfiguration(Project project)
}
