package app.profile;

import com.prisalin.profile.di.ModuleNewProfileKt;

import org.koin.core.module.Module;

/** The profile's screens and use cases (the profile tab's profile, its picture and its crop). */
public abstract class ProfileModule {
    public static final Module getModule() {
        return ModuleNewProfileKt.getModuleProfile();
    }
}
