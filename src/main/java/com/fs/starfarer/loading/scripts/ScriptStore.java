/*
 * Creates the script objects that specs name by class: a new instance of the named class each
 * call, through its no-argument constructor.
 */
package com.fs.starfarer.loading.scripts;

public class ScriptStore {

	public static Object newInstance(String className) {
		try {
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Could not create an instance of [" + className + "]", e);
		}
	}
}
