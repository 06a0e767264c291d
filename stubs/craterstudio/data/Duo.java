// Stand-in for the craterstudio library, written for this project from its callers.
package craterstudio.data;

public class Duo<T> {
	private final T first;
	private final T second;

	public Duo(T first, T second) {
		this.first = first;
		this.second = second;
	}

	public T first() {
		return this.first;
	}

	public T second() {
		return this.second;
	}
}
