// Stand-in for ARCore's UnavailableArcoreNotInstalledException (com.google.ar:core), written for this project.
package com.google.ar.core.exceptions;

public class UnavailableArcoreNotInstalledException extends UnavailableException {
}
