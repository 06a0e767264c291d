// Stand-in for the craterstudio library, written for this project from its callers.
package craterstudio.util;

public interface DuoOperator<T> {
	public void operate(T a, T b);
}
