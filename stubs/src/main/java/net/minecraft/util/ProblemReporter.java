// Stand-in of the host (Minecraft): plain, written from the mod's callers.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.slf4j.Logger;

/** Collects problems met while saving or loading. */
public interface ProblemReporter {
    ProblemReporter DISCARDING = problem -> { };

    void report(Supplier<String> problem);

    /** A path naming what is being saved, for the report. */
    interface PathElement {
        String get();
    }

    /** Reports problems to a log when closed. */
    class ScopedCollector implements ProblemReporter, AutoCloseable {
        private final PathElement path;
        private final Logger logger;
        private final List<String> problems = new ArrayList<>();

        public ScopedCollector(PathElement path, Logger logger) {
            this.path = path;
            this.logger = logger;
        }

        @Override
        public void report(Supplier<String> problem) {
            problems.add(problem.get());
        }

        @Override
        public void close() {
            if (!problems.isEmpty()) logger.warn("Problems while saving {}: {}", path.get(), problems);
        }
    }
}
