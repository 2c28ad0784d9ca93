/* Replaces the outside Android-Binding library (gueei.binding) with just what this app uses, written for this project. */
package gueei.binding;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Layouts name view-model fields in two attributes of the namespace
 * http://www.gueei.com/android-binding/ : binding:text="Field" on a TextView
 * (its text follows the field) and binding:background="Field" on any view
 * (its background drawable follows the field). Each field is a public
 * {@link Observable} of the view model.
 */
public class Binder {

	static final String NAMESPACE = "http://www.gueei.com/android-binding/";

	// nothing to set up: the binding is done per layout
	public static void init(Application application) {
	}

	public static void setAndBindContentView(Activity activity, int layoutId,
			final Object viewModel) {
		final LayoutInflater inflater = activity.getLayoutInflater()
				.cloneInContext(activity);
		inflater.setFactory2(new LayoutInflater.Factory2() {

			public View onCreateView(View parent, String name, Context context,
					AttributeSet attrs) {
				String text = attrs.getAttributeValue(NAMESPACE, "text");
				String background = attrs.getAttributeValue(NAMESPACE,
						"background");
				if (text == null && background == null)
					return null; // the inflater creates it as usual
				View view = createView(inflater, parent, name, context, attrs);
				if (text != null)
					bindText((TextView) view, field(viewModel, text));
				if (background != null)
					bindBackground(view, field(viewModel, background));
				return view;
			}

			public View onCreateView(String name, Context context,
					AttributeSet attrs) {
				return onCreateView(null, name, context, attrs);
			}
		});
		activity.setContentView(inflater.inflate(layoutId, null));
	}

	private static View createView(LayoutInflater inflater, View parent,
			String name, Context context, AttributeSet attrs) {
		try {
			if (name.indexOf('.') == -1)
				return inflater.onCreateView(context, parent, name, attrs);
			return inflater.createView(context, name, null, attrs);
		} catch (ClassNotFoundException e) {
			throw new InflateException(name, e);
		}
	}

	private static Observable<?> field(Object viewModel, String name) {
		try {
			return (Observable<?>) viewModel.getClass().getField(name)
					.get(viewModel);
		} catch (Exception e) {
			throw new InflateException("no observable field " + name, e);
		}
	}

	private static void bindText(final TextView view, Observable<?> observable) {
		Observable.Observer observer = new Observable.Observer() {
			public void onChanged(Observable<?> observable) {
				view.setText((CharSequence) observable.get());
			}
		};
		observer.onChanged(observable);
		observable.subscribe(observer);
	}

	private static void bindBackground(final View view, Observable<?> observable) {
		Observable.Observer observer = new Observable.Observer() {
			public void onChanged(Observable<?> observable) {
				view.setBackgroundDrawable((Drawable) observable.get());
			}
		};
		observer.onChanged(observable);
		observable.subscribe(observer);
	}
}
