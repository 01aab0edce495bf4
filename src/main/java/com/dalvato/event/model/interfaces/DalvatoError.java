/*
 * Contract for errors that expose a string code and a human-readable message.
 */
package com.dalvato.event.model.interfaces;

public interface DalvatoError {

    String getCode();

    String getMessage();

}
