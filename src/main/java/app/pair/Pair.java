/*
 * Holds two mutable public values; equals compares both slots, treating two nulls as equal, and
 * hashCode XORs the two hashes.
 */
package app.pair;

public class Pair<F, S> {
	public F first;
	public S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair<A, B> of(A a, B b) {
		return new Pair<>(a, b);
	}

	private boolean valuesEqual(Object o1, Object o2) {
		return (o1 == o2 || (o1 != null && o1.equals(o2)));
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair)) {
			return false;
		}
		Pair pair = (Pair) o;
		return valuesEqual(pair.first, this.first)
				&& valuesEqual(pair.second, this.second);
	}

	@Override
	public int hashCode() {
		int f = first == null ? 0 : first.hashCode();
		int s = second == null ? 0 : second.hashCode();
		// XOR makes swapped pairs such as of("a","b") and of("b","a") hash alike though unequal,
		// and a pair of two equal values hashes to 0.
		return f ^ s;
	}

	@Override
	public String toString() {
		return "Pair{" + first + " " + second + "}";
	}
}
