/*
 * Unchecked exception, carrying no message, for an invalid encrypter.
 */
package com.app.locker.lockpattern;

public class InvalidEncrypterException extends RuntimeException {

	private static final long serialVersionUID = -1709666714042537187L;

public InvalidEncrypterException() {

  }
}
