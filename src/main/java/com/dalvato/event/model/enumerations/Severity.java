package com.dalvato.event.model.enumerations;

/**
 * Declaration order makes INFO < WARN < ERROR under compareTo(); keep it.
 */
public enum Severity {

    /** Informational message */
    INFO,
    /** Warn message */
    WARN,
    /** Error */
    ERROR;
}
