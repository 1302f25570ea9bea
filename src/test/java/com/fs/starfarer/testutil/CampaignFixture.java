/*
 * Builds campaign state for tests. reset installs a fresh campaign engine as the global sector.
 * member builds a fleet member whose variant refers to a hull spec shared by hull size, and
 * registers that spec the first time it is needed.
 */
package com.fs.starfarer.testutil;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.campaign.fleet.FleetMember;
import com.fs.starfarer.loading.ShipHullSpecStore;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.ShipHullSpec;

/** A fresh campaign, and fleet members of a hull size and cost. */
public final class CampaignFixture
{
    public static void reset()
    {
        CampaignEngine.reset();
        Global.setSector(CampaignEngine.getInstance());
    }

    public static ShipHullSpec hull(String id, HullSize size)
    {
        if (!ShipHullSpecStore.hasSpec(id)) ShipHullSpecStore.addSpec(id, new ShipHullSpec(id, null));
        ShipHullSpec hull = ShipHullSpecStore.getSpec(id);
        // The size is set on every call, so a later call with the same id overwrites the size
        // stored earlier.
        hull.setHullSize(size);
        return hull;
    }

    public static FleetMember member(String name, HullSize size, int fp)
    {
        return member(name, size, fp, FleetMemberType.SHIP);
    }

    public static FleetMember member(String name, HullSize size, int fp, FleetMemberType type)
    {
        // Makes sure the "hull_" + size spec exists before the variant refers to it by that id.
        hull("hull_" + size, size);
        FleetMember m = new FleetMember(0, name + "_v", type, name);
        m.setVariant(new HullVariantSpec(name + "_v", "hull_" + size));
        m.setFleetPointCost(fp);
        return m;
    }
}
