// Stand-in for the VisualBukkit plugin, whose error reporter PluginMain.reportError calls by reflection.
package com.gmail.visualbukkit.plugin;

public class VisualBukkitPlugin {
	public static void reportError(String id, Exception error) {
		System.out.println("[VisualBukkit] Error " + id + ": " + error);
	}
}
