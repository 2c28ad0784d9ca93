/* Replaces the outside Android-Binding library (gueei.binding) with just what this app uses, written for this project. */
package gueei.binding.observables;

import gueei.binding.Observable;

public class BooleanObservable extends Observable<Boolean> {

	public BooleanObservable(boolean initValue) {
		super(Boolean.class, initValue);
	}
}
