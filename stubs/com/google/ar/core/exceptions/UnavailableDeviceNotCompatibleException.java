// Stand-in for ARCore's UnavailableDeviceNotCompatibleException (com.google.ar:core), written for this project.
package com.google.ar.core.exceptions;

public class UnavailableDeviceNotCompatibleException extends UnavailableException {
}
