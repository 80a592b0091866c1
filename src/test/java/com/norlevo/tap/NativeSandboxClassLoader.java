package com.norlevo.tap;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Named;

import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.pluginapi.Sdk;

/**
 * Robolectric's sandbox class loader (registered in META-INF/services) that finds the native
 * stand-ins in java.library.path before the JDK's own library folder: the JDK ships a libzip.so of
 * its own, already loaded by the JVM, so patcher's System.loadLibrary("zip") would fail there.
 */
public class NativeSandboxClassLoader extends AndroidSandbox.SdkSandboxClassLoader {
    @Inject
    public NativeSandboxClassLoader(InstrumentationConfiguration config, @Named("runtimeSdk") Sdk runtimeSdk,
            ClassInstrumentor classInstrumentor) {
        super(config, runtimeSdk, classInstrumentor);
    }

    @Override
    protected String findLibrary(String name) {
        for (String dir : System.getProperty("java.library.path").split(File.pathSeparator)) {
            File library = new File(dir, System.mapLibraryName(name));
            if (library.exists()) {
                return library.getAbsolutePath();
            }
        }
        return null;
    }
}
