/*
 * Checks where LabelPlacer puts the label of an entity at the origin inside a 400 by 400 area,
 * given the positions of the other entities. The helpers build anonymous Positioned entities with
 * fixed coordinates and register them through getEntities before asking for an alignment.
 */
package com.fs.starfarer.coreui.map;

import static org.junit.Assert.*;

import com.fs.starfarer.api.ui.Alignment;

import org.junit.Test;
import org.lwjgl.util.vector.Vector2f;

public class LabelPlacerTest
{
    /**
     * Returns a new vector on every call, so the entity's coordinates stay fixed.
     */
    private static LabelPlacer.Positioned at(final float x, final float y)
    {
        return new LabelPlacer.Positioned() {
            public Vector2f getPosition() { return new Vector2f(x, y); }
        };
    }

    /**
     * Adds a single neighbour at (x, y) and returns the alignment chosen for the entity at the
     * origin.
     */
    private static Alignment alignWithOtherAt(float x, float y)
    {
        LabelPlacer placer = new LabelPlacer(400, 400);
        LabelPlacer.Positioned self = at(0, 0);
        placer.getEntities().add(self);
        placer.getEntities().add(at(x, y));
        return placer.getAlignment(self);
    }

    @Test
    public void testP40_labelGoesToTheClearSide()
    {
        // A lone neighbour 300 away decides the side: +x gives BMID, -x gives TMID, +y gives LMID
        // and -y gives RMID.
        assertEquals(Alignment.BMID, alignWithOtherAt(300, 0));
        assertEquals(Alignment.TMID, alignWithOtherAt(-300, 0));
        assertEquals(Alignment.LMID, alignWithOtherAt(0, 300));
        assertEquals(Alignment.RMID, alignWithOtherAt(0, -300));

        // With no other entity the label defaults to RMID.
        LabelPlacer alone = new LabelPlacer(400, 400);
        LabelPlacer.Positioned self = at(0, 0);
        alone.getEntities().add(self);
        assertEquals(Alignment.RMID, alone.getAlignment(self));
    }

    @Test
    public void testP40_surroundedLabelTurnsAwayFromNearestNeighbours()
    {
        LabelPlacer placer = new LabelPlacer(400, 400);
        LabelPlacer.Positioned self = at(0, 0);
        placer.getEntities().add(self);
        placer.getEntities().add(at(50, 0));
        placer.getEntities().add(at(-50, 0));
        placer.getEntities().add(at(0, 50));
        placer.getEntities().add(at(0, -50));
        // Four neighbours sit 50 away on each axis and a fifth is far off at (3000, 30);
        // computeAlignment must still return BMID.
        placer.getEntities().add(at(3000, 30));
        assertEquals(Alignment.BMID, placer.computeAlignment(self));
    }
}
