/* Stand-in for the outside logging library (not the real library): only the members the project calls. */
package com.torvevia.foundation.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Hands logging on to java.util.logging: debug = FINE, info = INFO, error and fatal = SEVERE. */
public final class LoggerManager {
    private LoggerManager() {
    }

    public static ILogger getLogger(Class cls) {
        return new JulLogger(Logger.getLogger(cls == null ? "" : cls.getName()));
    }

    private static final class JulLogger implements ILogger {
        private final Logger log;

        JulLogger(Logger log) {
            this.log = log;
        }

        public boolean isDebugEnabled() {
            return this.log.isLoggable(Level.FINE);
        }

        public boolean isInfoEnabled() {
            return this.log.isLoggable(Level.INFO);
        }

        public boolean isErrorEnabled() {
            return this.log.isLoggable(Level.SEVERE);
        }

        public boolean isFatalEnabled() {
            return this.log.isLoggable(Level.SEVERE);
        }

        public void debug(String message) {
            this.log.fine(message);
        }

        public void info(String message) {
            this.log.info(message);
        }

        public void error(String message) {
            this.log.severe(message);
        }

        public void error(String message, Throwable t) {
            this.log.log(Level.SEVERE, message, t);
        }

        public void fatal(String message) {
            this.log.severe(message);
        }

        public void fatal(String message, Throwable t) {
            this.log.log(Level.SEVERE, message, t);
        }
    }
}
