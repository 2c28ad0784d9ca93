/* Replaces the outside Android-Binding library (gueei.binding) with just what this app uses, written for this project. */
package gueei.binding.observables;

import gueei.binding.Observable;

public class StringObservable extends Observable<String> {

	public StringObservable(String initValue) {
		super(String.class, initValue);
	}
}
