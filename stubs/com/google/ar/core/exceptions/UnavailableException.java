// Stand-in for ARCore's UnavailableException (com.google.ar:core), written for this project.
package com.google.ar.core.exceptions;

public class UnavailableException extends Exception {
}
