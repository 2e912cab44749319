/*
 * Unchecked exception that carries only a message, for update failures.
 */
package com.fenbenex.live.exception;

public class UpdateException extends RuntimeException {
    public UpdateException(String message) {
        super(message);
    }
}
