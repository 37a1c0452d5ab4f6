/* Stand-in for the outside logging library (not the real library): only the members the project calls. */
package com.torvevia.foundation.logging;

public interface ILogger {
    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isErrorEnabled();

    boolean isFatalEnabled();

    void debug(String message);

    void info(String message);

    void error(String message);

    void error(String message, Throwable t);

    void fatal(String message);

    void fatal(String message, Throwable t);
}
