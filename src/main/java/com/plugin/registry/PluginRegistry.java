/*
 * Holds one global list of package names; interface fields are implicitly public, static and
 * final.
 */
package com.plugin.registry;

import java.util.ArrayList;
import java.util.List;

public interface PluginRegistry {
	List<String> installingPackages = new ArrayList<String>();
}
