/*
 * Requires a name() string, which any enum implementing this interface already gets from
 * Enum.name().
 */
package com.dalvato.event.model.interfaces;

public interface DalvatoKey {

    public String name();

}
