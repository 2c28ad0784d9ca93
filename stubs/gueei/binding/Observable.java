/* Replaces the outside Android-Binding library (gueei.binding) with just what this app uses, written for this project. */
package gueei.binding;

import java.util.ArrayList;
import java.util.List;

public class Observable<T> {

	public interface Observer {
		void onChanged(Observable<?> observable);
	}

	private final List<Observer> observers = new ArrayList<Observer>();
	private T value;

	public Observable(Class<T> type) {
	}

	protected Observable(Class<T> type, T initValue) {
		value = initValue;
	}

	public T get() {
		return value;
	}

	public void set(T newValue) {
		value = newValue;
		for (Observer observer : observers) {
			observer.onChanged(this);
		}
	}

	public void subscribe(Observer observer) {
		observers.add(observer);
	}
}
