/*
 * Keeps one instance, built when the nested Holder class is first initialized.
 */
package com.mivorio.dev703525.app768858;

public final class DefaultSingleton {
	private DefaultSingleton() {}
	static final class Holder {
		public static final DefaultSingleton INSTANCE = new DefaultSingleton();
	}
}
