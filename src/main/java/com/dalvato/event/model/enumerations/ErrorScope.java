package com.dalvato.event.model.enumerations;

/**
 * Declaration order fixes ordinal() and compareTo(); reordering constants changes both.
 */
public enum ErrorScope {

    /** Error on the platform */
    PLATFORM,
    /** Datacenter scope error */
    DATACENTER,
    /** Enterprise scope error */
    ENTERPRISE,
    /** Virtual Datacenter scope error */
    VIRTUALDATACENTER;
}
