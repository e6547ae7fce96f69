// Stand-in for ARCore's UnavailableUserDeclinedInstallationException (com.google.ar:core), written for this project.
package com.google.ar.core.exceptions;

public class UnavailableUserDeclinedInstallationException extends UnavailableException {
}
