// Stand-in for the library's mutable two-value holder: public fields one and two.
package com.fs.util.container;

public class Pair<A, B> {
	public A one;
	public B two;

	public Pair() {
	}

	public Pair(A one, B two) {
		this.one = one;
		this.two = two;
	}
}
