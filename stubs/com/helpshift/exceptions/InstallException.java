package com.helpshift.exceptions;

/** Stand-in for Helpshift's install failure (see com.helpshift.Core). */
public class InstallException extends Exception {
    public InstallException(String message) {
        super(message);
    }
}
