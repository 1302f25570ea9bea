/*
 * Checks a snapshot of a faction's priority weapons, fighters and ships together with its
 * doctrine. Restoring writes the snapshot back, and two snapshots compare equal by content. The
 * faction id and the order in which entries were added play no part in that equality.
 */
package com.fs.starfarer.campaign.command;

import static org.junit.Assert.*;

import com.fs.starfarer.campaign.Faction;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class FactionPriorityBackupTest
{
    private static Faction faction(String id, String... weapons)
    {
        // Every faction built here holds the given weapons plus the single fighter "wing" and the
        // single ship "ship", with its doctrine at its defaults.
        Faction f = new Faction(id, id);
        for (String w : weapons) f.addPriorityWeapon(w);
        f.addPriorityFighter("wing");
        f.addPriorityShip("ship");
        return f;
    }

    @Test
    public void testP22_restoreWritesTheSnapshotBack()
    {
        Faction f = faction("faction_a", "a", "b");
        // The snapshot is taken before the changes, so restoring must undo the added, removed and
        // altered entries and bring warships back to 3.
        FactionPriorityBackup backup = new FactionPriorityBackup(f);
        f.addPriorityWeapon("c");
        f.removePriorityWeapon("a");
        f.removePriorityFighter("wing");
        f.addPriorityShip("other");
        f.getDoctrine().setWarships(5);
        backup.restoreToFaction();
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), f.getPriorityWeapons());
        assertEquals(new HashSet<String>(Arrays.asList("wing")), f.getPriorityFighters());
        assertEquals(new HashSet<String>(Arrays.asList("ship")), f.getPriorityShips());
        assertEquals(3, f.getDoctrine().getWarships());
    }

    @Test
    public void testP22_backupsCompareByContent()
    {
        FactionPriorityBackup one = new FactionPriorityBackup(faction("faction_a", "a", "b"));
        // The ids differ and the weapons were added in the other order, yet both snapshots must be
        // equal and share a hash code.
        FactionPriorityBackup two = new FactionPriorityBackup(faction("faction_b", "b", "a"));
        assertEquals(one, two);
        assertEquals(one.hashCode(), two.hashCode());
        assertNotEquals(one, new FactionPriorityBackup(faction("faction_a", "a")));
        Faction bold = faction("faction_a", "a", "b");
        // A single doctrine difference, here aggression 5, is enough to make two snapshots
        // unequal.
        bold.getDoctrine().setAggression(5);
        assertNotEquals(one, new FactionPriorityBackup(bold));

        // System.out is swapped to capture what the demo prints. The finally block puts the real
        // stream back even if the demo throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            FactionPriorityBackup.compareSetsDemo(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertEquals("true", buf.toString().trim());
    }
}
