// Stand-in for ARCore's UnavailableApkTooOldException (com.google.ar:core), written for this project.
package com.google.ar.core.exceptions;

public class UnavailableApkTooOldException extends UnavailableException {
}
