/*
 * Stand-in for a shrunk class of the Umeng SDK (not served by Maven Central): the adapters of
 * com.braterix.files use it as a plain map (containsKey, get, put).
 */
package com.umeng.fb.example.proguard;

import java.util.HashMap;

public class z<K, V> extends HashMap<K, V> {
}
