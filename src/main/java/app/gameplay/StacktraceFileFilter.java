package app.gameplay;

import java.io.File;
import java.io.FilenameFilter;

/**
     * File filter for stack trace files.
     *
     */
final class StacktraceFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        // Matches the names written by CrashHandler.buildReport. The suffix check is
        // case-sensitive.
        return name.endsWith(".stacktrace");
    }

};
