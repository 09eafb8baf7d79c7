/*
 * Holds the dependency notations the plugin adds, as constants shared by the plugin and its tests.
 * Each Vortex notation is built by interpolating one version constant, while the third-party
 * notations carry their own fixed versions.
 */
package com.elranor.vortex.plugin

/** Dependency notations (group:name:version) that VortexPlugin adds to a module. */
class VortexDetails {

    /**
     * Interpolated into all six Vortex notations below, so changing it moves them together.
     */
    static final String VORTEX_VERSION = "1.0.0"

    static final String VORTEX_CORE = "com.elranor.vortex:vortex-core:$VORTEX_VERSION"
    static final String VORTEX_DATA = "com.elranor.vortex:vortex-data:$VORTEX_VERSION"
    static final String VORTEX_VM_CORE = "com.elranor.vortex:vortex-vm-core:$VORTEX_VERSION"
    static final String VORTEX_EXTRAS = "com.elranor.vortex:vortex-extras:$VORTEX_VERSION"
    static final String VORTEX_PERMISSIONS = "com.elranor.vortex:vortex-permissions:$VORTEX_VERSION"
    static final String VORTEX_PREFS = "com.elranor.vortex:vortex-prefs:$VORTEX_VERSION"

    /**
     * Pinned separately from the Vortex version, so they stay put when it changes.
     */
    static final String LIVEDATA = "android.arch.lifecycle:livedata:1.1.1"
    static final String LIFECYCLE = "android.arch.lifecycle:extensions:1.1.1"
    static final String VIEWMODEL = "android.arch.lifecycle:viewmodel:1.1.1"
    static final String RXJAVA = "io.reactivex.rxjava2:rxjava:2.1.16"
    static final String RXANDROID = "io.reactivex.rxjava2:rxandroid:2.0.2"
}
