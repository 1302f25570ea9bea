// Stand-in for the campaign's comm message: a holder of what the message says and where it is
// from; its fields are set by whoever sends it.
package com.fs.starfarer.campaign.comms;

import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.comm.MessageSectionAPI;
import com.fs.starfarer.api.util.Highlights;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

import org.lwjgl.util.vector.Vector2f;

public class CommMessage {
	public String image, sender, starSystemId, subject, type, deliveredBy, locationString, note, channel;
	public Color subjectColor, noteColor;
	public Highlights subjectHighlights;
	public long timeSent, timeReceived;
	public MessageSectionAPI section1, section2, section3;
	public Vector2f locInHyper;
	public SectorEntityToken centerMapOnEntity;
	public final Set<String> tags = new HashSet<String>();

	public String getImage() { return image; }
	public String getSender() { return sender; }
	public String getStarSystemId() { return starSystemId; }
	public String getSubject() { return subject; }
	public String getType() { return type; }
	public String getDeliveredBy() { return deliveredBy; }
	public String getLocationString() { return locationString; }
	public String getNote() { return note; }
	public String getChannel() { return channel; }
	public boolean hasTag(String tag) { return tags.contains(tag); }
	public Color getSubjectColor() { return subjectColor; }
	public Color getNoteColor() { return noteColor; }
	public Highlights getSubjectHighlights() { return subjectHighlights; }
	public long getTimeSent() { return timeSent; }
	public long getTimeReceived() { return timeReceived; }
	public MessageSectionAPI getSection1() { return section1; }
	public MessageSectionAPI getSection2() { return section2; }
	public MessageSectionAPI getSection3() { return section3; }
	public Vector2f getLocInHyper() { return locInHyper; }
	public SectorEntityToken getCenterMapOnEntity() { return centerMapOnEntity; }
}
