package de.dorvitra.mindclash;

/**
 * Automatic BuildConfig
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
}
