// Stand-in for the campaign's comm message section: a title, paragraphs and highlights.
package com.fs.starfarer.campaign.comms;

import com.fs.starfarer.api.campaign.comm.MessageParaAPI;
import com.fs.starfarer.api.campaign.comm.MessageSectionAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class MessageSection implements MessageSectionAPI {
	/** One paragraph: an optional heading and body, each with an optional colour. */
	public static class Para implements MessageParaAPI {
		private final String heading, body;
		private final Color headingColor, bodyColor;
		public Para(String heading, String body, Color headingColor, Color bodyColor) {
			this.heading = heading;
			this.body = body;
			this.headingColor = headingColor;
			this.bodyColor = bodyColor;
		}
		public String getHeading() { return heading; }
		public String getBody() { return body; }
		public Color getHeadingColor() { return headingColor; }
		public Color getBodyColor() { return bodyColor; }
	}

	private final String title;
	private final List<MessageParaAPI> body = new ArrayList<MessageParaAPI>();
	private String[] highlights;
	private Color[] highlightColors;

	public MessageSection(String title) {
		this.title = title;
	}
	public void addPara(MessageParaAPI para) { body.add(para); }
	public void setHighlights(String[] highlights, Color[] colors) {
		this.highlights = highlights;
		this.highlightColors = colors;
	}
	public String getTitle() { return title; }
	public List getBody() { return body; }
	public String[] getHighlights() { return highlights; }
	public Color[] getHighlightColors() { return highlightColors; }
	public boolean isEmpty() { return body.isEmpty(); }
}
