// Stand-in for the game's status display: the list entries a ship system shows for its ship.
package com.fs.starfarer.scanline;

public class StatusDisplay {
	public static class StatusEntry {
		public final Object key;
		public final String icon;
		public final String title;
		public final String text;
		public final boolean isDebuff;

		public StatusEntry(Object key, String icon, String title, String text, boolean isDebuff) {
			this.key = key;
			this.icon = icon;
			this.title = title;
			this.text = text;
			this.isDebuff = isDebuff;
		}
	}
}
