package com.dalvato.event.model.enumerations;

/**
 * Renaming a constant changes the string name() returns and valueOf() accepts for it.
 */
public enum Source {

    /** Event happened on Dalvato server */
    DALVATO_SERVER,
    /** Event happened on appliance manager */
    APPLIANCE_MANAGER,
    /** Event happened on conversion manager */
    CONVERSION_MANAGER,
    /** Event happened on discovery manager */
    DISCOVERY_MANAGER,
    /** Event happened on monitor manager */
    MONITOR_MANAGER,
    /** Event happened on storage manager */
    STORAGE_MANAGER,
    /** Event happened on virtualization manager */
    VIRTUALIZATION_MANAGER;
}
