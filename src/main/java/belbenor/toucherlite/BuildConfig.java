package belbenor.toucherlite;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
