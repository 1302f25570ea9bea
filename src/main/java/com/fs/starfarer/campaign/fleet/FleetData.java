/*
 * Keeps a fleet's ordered member list, where emptied slots hold a shared placeholder so that other
 * members keep their positions, along with the fleet's cargo, officers, commander and ship-name
 * picker. Mutators only mark the data dirty through setSyncNeeded. Most getters call syncIfNeeded
 * first, which rebuilds the filtered and sorted member views and recomputes fleet points,
 * strength, cargo capacities, crew assignment and travel speed, and runs hull mod and buff
 * effects. On save, writeReplace may swap in a shallow clone whose members are packed into a JSON
 * string of variant ids and names. On load, readResolve rebuilds the members from that string.
 */
package com.fs.starfarer.campaign.fleet;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.fleet.FleetMemberType;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;
import com.fs.starfarer.campaign.CampaignEngine;
import com.fs.starfarer.loading.ShipNameStore;
import com.fs.starfarer.loading.SpecStore;
import com.fs.starfarer.loading.specs.BaseWeaponSpec;
import com.fs.starfarer.loading.specs.HullVariantSpec;
import com.fs.starfarer.loading.specs.HullModSpec;
import com.fs.starfarer.prototype.Utils;
import com.fs.starfarer.rpg.OfficerData;
import com.fs.starfarer.rpg.Person;
import com.fs.starfarer.settings.StarfarerSettings;
import com.fs.util.DoNotObfuscate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FleetData implements DoNotObfuscate, FleetDataAPI, Cloneable {
	@Override
	protected FleetData clone() {
		try {
			// Object.clone makes a shallow copy, so the clone shares the members list, cargo and
			// officers with this object. writeReplace therefore only reassigns fields on the copy
			// and never mutates the shared collections.
			return (FleetData) super.clone();
		} catch (CloneNotSupportedException e) {
			return null; // can never happen
		}
	}
	
	public Boolean getPostLoadReset() {
		return postLoadReset;
	}
	public void setPostLoadReset(Boolean postLoadReset) {
		this.postLoadReset = postLoadReset;
	}
	public CampaignFleet getFleet() {
		return fleet;
	}
	public void setFleet(CampaignFleet fleet) {
		this.fleet = fleet;
	}
	public List<OfficerData> getOfficers() {
		// Created lazily because writeReplace sets an empty officer list to null before saving.
		if (officers == null) officers = new ArrayList<OfficerData>();
		return officers;
	}
	public List<OfficerDataAPI> getOfficersCopy() {
		return new ArrayList<OfficerDataAPI>(getOfficers());
	}
	public void addOfficer(OfficerDataAPI data) {
		// The argument must be an OfficerData instance, or the cast throws.
		getOfficers().add((OfficerData) data); 
	}
	public void addOfficer(PersonAPI person) {
		// The person takes the owning fleet's faction before being wrapped. Without a fleet, the
		// person's faction is left unchanged.
		if (fleet != null) person.setFaction(fleet.getFaction().getId());
		getOfficers().add(new OfficerData((Person) person));
	}
	public void removeOfficer(PersonAPI person) {
		OfficerData data = getOfficerData(person);
		if (data != null) {
			officers.remove(data);
		}
	}
	
	public FleetMemberAPI getMemberWithCaptain(PersonAPI captain) {
		for (FleetMemberAPI member : getMembers()) {
			// Matches by identity and looks only at non-placeholder members, after a sync.
			if (member.getCaptain() == captain) return member;
		}
		return null;
	}
	public OfficerData getOfficerData(PersonAPI person) {
		if (officers == null) return null;
		for (OfficerData data : officers) {
			// Matches by identity, so an equal but distinct person is not found.
			if (data.getPerson() == person) return data;
		}
		return null;
	}

	/**
	 * One static placeholder is shared by every FleetData. Empty slots are detected through
	 * isNull() or by identity, and removeFleetMemberAtIndex never attaches it to a fleet.
	 */
	private static final FleetMember NULL_MEMBER = new FleetMember(-1, (String) null, FleetMemberType.NULL);
	/**
	 * Positions matter here: slots can hold NULL_MEMBER, and index-based methods address this list
	 * directly.
	 */
	private ArrayList<FleetMember> members = new ArrayList<FleetMember>();
	/**
	 * Caches derived from members. readResolve marks a sync as needed, so they are rebuilt before
	 * their first use after loading.
	 */
	private transient ArrayList<FleetMemberAPI> snapshot = new ArrayList<FleetMemberAPI>();
	private transient List<FleetMember> membersWithoutNull = new ArrayList<FleetMember>();
	private transient List<FleetMember> sortedMembersWithoutNull = new ArrayList<FleetMember>();
	private transient List<FleetMember> sortedMembersWithoutNullWithFighters = new ArrayList<FleetMember>();
	private transient float fleetPointsUsed = 0f;
	private transient float effectiveStrength = 0f;

	private String namePrefix;
	private CargoData cargo = new CargoData(false);
	private transient float fuelPerLightYear = 1f;
	private transient float minCrew = 0;
	private transient float travelSpeed = 100f;
	private String nameSourceFactionId = null;
	private transient WeightedRandomPicker<String> nameSources;
	private Person commander = null;
	private CampaignFleet fleet = null;
	/**
	 * Returned by getCommander whenever no commander is set. It is never bound to a fleet's stats.
	 */
	private static final Person defaultCommander = new Person("steady");
	
	private List<OfficerData> officers = new ArrayList<OfficerData>();
	private transient Boolean postLoadReset = null;
	/**
	 * Checked both when saving and when loading, so compression and decompression depend on this
	 * global switch.
	 */
	public static boolean COMPRESS_MEMBERS = false;
	// compressed member list as JSON: alternating variant ids and ship names
	private String j = null;
	// non-default captains, keyed by member index in the compressed list
	private Map<Integer, PersonAPI> iTO = null;
	
	private Object readResolve() throws JSONException {
		// Forces a full sync on first access, because the transient caches and stats are not
		// restored from the save.
		setSyncNeeded();
		if (nameSourceFactionId == null && fleet != null && fleet.getFaction() != null) {
			nameSourceFactionId = fleet.getFaction().getId();
		}
		// The name picker is transient, so it is rebuilt from the faction id, which is filled from
		// the fleet's faction if it is missing.
		updateNameSources();
		if (officers == null) officers = new ArrayList<OfficerData>();
		
		// writeReplace always stores a map in iTO alongside j, possibly an empty one, so both
		// being present marks compressed data.
		if (COMPRESS_MEMBERS && j != null && iTO != null) {
			JSONObject data = new JSONObject(j);
			JSONArray memberArray = data.getJSONArray("m");
			members = new ArrayList<FleetMember>();
			// The array alternates id and name, so i steps by two. For ["a","N1","b","N2"], i
			// takes 0 and 2, and the captain indexes are 0 and 1.
			for (int i = 0; i < memberArray.length(); i = i + 2) {
				String variantId = memberArray.getString(i);
				String shipName = memberArray.getString(i + 1);
				// Only variant and name are stored. Compression required every ship to need no
				// repairs and to have base CR at its maximum.
				FleetMember member = new FleetMember(1, variantId, FleetMemberType.SHIP, shipName);
				// addFleetMember installs a default captain and clears the flagship flag, so the
				// saved captain and the flag are applied after it.
				addFleetMember(member);
				
				int index = i / 2;
				PersonAPI person = iTO.get(index);
				if (person != null) {
					member.setCaptain(person, false);
				}
				// The flagship is recomputed by comparing each captain's identity against the
				// loaded commander.
				member.setFlagship(member.getCaptain() == commander, false);
				postLoadReset = true;
			}
		} else {
			postLoadReset = null;
		}
		// The compressed fields are cleared so they are not decoded again or written back
		// unchanged.
		j = null;
		iTO = null;
		
		return this;
	}
	
	Object writeReplace() throws JSONException {
		// Empty cargo is dropped for any fleet that is not the player's, and an empty officer list
		// is dropped. Both getters recreate them lazily. These changes apply to this live object,
		// not only to the saved form.
		if (cargo != null && cargo.isEmpty() && (getFleet() == null || getFleet().isPlayerFleet() == false)) cargo = null;
		if (officers != null && officers.isEmpty()) officers = null;
		j = null;
		iTO = null;
		if (COMPRESS_MEMBERS && fleet != null && fleet.isAIMode()) {
			boolean compress = true;
			boolean remnants = fleet.getFaction().getId().equals("remnant");
			for (FleetMember member : members) {
				// The non-short-circuit & evaluates every check for every member. Compression
				// stays true only if all members are stock variants needing no repairs with base
				// CR at least the maximum. An empty list compresses to an empty array.
				compress &= !member.getStatus().needsRepairs() &
								member.getVariant().isStockVariant() &
								member.getRepairTracker().getBaseCR() >= member.getRepairTracker().getMaxCR();
			}
			if (compress) {
				// The clone is written instead of this object, so the live fleet keeps its members
				// list while the copy carries only the JSON.
				FleetData copy = clone();
				JSONObject data = new JSONObject();
				JSONArray memberArray = new JSONArray();
				data.put("m", memberArray);
	
				copy.iTO = new HashMap<Integer, PersonAPI>();
				int i = 0;
				for (FleetMember member : members) {
					// Only non-default captains are recorded, keyed by the member's position in
					// this loop, which matches the pair index readResolve computes.
					if (!member.getCaptain().isDefault()) {
						copy.iTO.put(i, member.getCaptain());
					}
					
					String variantId = member.getVariant().getHullVariantId();
					String shipName = member.getShipName();
					memberArray.put(variantId);
					memberArray.put(shipName);
					i++;
				}
				
				copy.j = data.toString();
				// Nulling members on the copy keeps the full member objects out of the save.
				copy.members = null;
				return copy;
			}
		}
		return this;
	}
	
	public void takeSnapshot() {
		// A new list is built on every call, so a snapshot handed out earlier is left unchanged.
		// No sync happens, and slot order is kept.
		snapshot = new ArrayList<FleetMemberAPI>();
		for (FleetMember member : members) {
			if (!member.isNull())
				snapshot.add(member);
		}
	}
	
	public ArrayList<FleetMemberAPI> getSnapshot() {
		// The snapshot is transient, so it is null after loading until first requested.
		if (snapshot == null) takeSnapshot();
		return snapshot;
	}
	
	public Person getCommander() {
		if (commander == null) {
			// The shared default is returned without triggering a sync.
			return defaultCommander;
		}
		// Syncing first also rebinds the commander's stats to this fleet.
		syncIfNeeded();
		return commander;
	}
	
	public void setCommander(Person admin) {
		// Computed before the field is overwritten. The argument must be non-null, because its
		// stats are dereferenced below.
		boolean refresh = commander != admin;
		if (commander != null) {
			// The outgoing commander is detached from the fleet before the new one is bound.
			commander.getStats().setFleet(null);
		}
		this.commander = admin;
		commander.getStats().setFleet(fleet);
		// only refresh when the commander actually changes
		if (refresh) {
			commander.getStats().refreshCharacterStatsEffects();
		}
	}

	public FleetData(String namePrefix, String nameSourceFactionId) {
		this.namePrefix = namePrefix;
		this.nameSourceFactionId = nameSourceFactionId;
		updateNameSources();
		// getCargoNoSync creates the cargo without running a sync during construction.
		getCargoNoSync().setFleetData(this);
		setSyncNeeded();
	}
	
	protected void updateNameSources() {
		if (nameSourceFactionId != null) {
			// The faction's picker is copied item by item with its weights. Picking and setRandom
			// on this fleet's picker then leave the faction spec untouched. The weight index i
			// follows the order of getItems.
			WeightedRandomPicker<String> temp = CampaignEngine.getInstance().getFaction(nameSourceFactionId).getFactionSpec().
							getShipNameSources();
			nameSources = new WeightedRandomPicker<String>();
			int i = 0;
			for (String name : temp.getItems()) {
				float weight = temp.getWeight(i);
				nameSources.add(name, weight);
				i++;
			}
		}
	}

	/**
	 * Returns true unless the fleet has more than one non-fighter member.
	 * @return
	 */
	public boolean isFlagshipOnlyShip() {
		syncIfNeeded();
		int ships = 0;
		for (FleetMemberAPI member : getMembers()) {
			if (member.isFighterWing()) continue;
			ships++;
		}
		// One ship with two fighter wings counts as ships = 1 and returns true. Two ships return
		// false.
		if (ships > 1) return false;
		return true;
	}
	public CargoData getCargo() {
		// Created on demand because writeReplace may have saved the cargo as null.
		if (cargo == null) {
			cargo = new CargoData(false);
			cargo.setFleetData(this);
		}
		syncIfNeeded();
		return cargo;
	}
	
	/**
	 * Used from inside the sync itself, where calling getCargo would re-enter syncIfNeeded.
	 */
	public CargoData getCargoNoSync() {
		if (cargo == null) {
			cargo = new CargoData(false);
		}
		return cargo;
	}
	
	public void setCargo(CargoData cargo) {
		this.cargo = cargo;
		// The cargo is pointed back at this fleet, and an immediate sync applies the current
		// capacities to the new cargo.
		this.cargo.setFleetData(this);
		setSyncNeeded();
		syncIfNeeded();
	}

	public void setMaxFleetPoints(float maxFleetPoints) {
	}
	
	public float getFleetPointsUsed() {
		syncIfNeeded();
		return fleetPointsUsed;
	}
	
	public float getEffectiveStrength() {
		syncIfNeeded();
		return effectiveStrength;
	}
	
	private void updateFleetPointsUsed() {
		float sum = 0;
		float eff = 0;
		for (FleetMember member : members) {
			// Placeholders are skipped. Effective strength comes from Misc.getMemberStrength with
			// all three flags set.
			if (member.isNull()) continue;
			sum += member.getFleetPointCost();
			eff += Misc.getMemberStrength(member, true, true, true);
		}
		fleetPointsUsed = sum;
		effectiveStrength = eff;
	}
	
	public void clear() {
		clear(true);
	}
	
	public void clear(boolean removeDataFromMembers) {
		if (removeDataFromMembers) {
			for (FleetMember member : members) {
				// With false, members keep pointing at this FleetData even though they are no
				// longer listed.
				member.setFleetData(null);
			}
		}
		members.clear();
		// Sets the flag directly, the same effect as setSyncNeeded.
		needsSync = true;
	}
	
	public FleetMember getFleetMemberAtIndex(int index) {
		// Returns null both for an out-of-range index and for a placeholder slot.
		if (index < 0 || index >= members.size()) return null;
		FleetMember member = members.get(index);
		if (member.isNull()) {
			return null;
		}
		return member;
	}

	public void insertFleetMemberAtIndex(FleetMember member, int index) {
		if (index < 0) {
			// A negative index falls back to addFleetMember, which reuses a free slot or appends,
			// unless the member is already present.
			if (!members.contains(member)) {
				addFleetMember(member);
			}
			return;
		} else {
			// Pads with placeholders until size is at least index+1. With size 2 and index 4,
			// slots 2–4 become placeholders, and the insert then pushes slot 4's placeholder to 5,
			// leaving size 6.
			for (int i = 0; i < index + 1; i++) {
				if (i >= members.size()) {
					members.add(NULL_MEMBER);
				}
			}
		}
		member.setFleetData(this);
		// Unlike addFleetMember, this skips the duplicate check, naming, captain assignment and
		// flagship reset.
		members.add(index, member);
		setSyncNeeded();
	}

	public void setFleetMemberAtIndex(FleetMember member, int index) {
		if (index < 0) {
			if (!members.contains(member)) {
				addFleetMember(member);
			}
			return;
		} else {
			// The same padding as the insert variant. With size 2 and index 4, size becomes 5 and
			// slot 4 is overwritten.
			for (int i = 0; i < index + 1; i++) {
				if (i >= members.size()) {
					members.add(NULL_MEMBER);
				}
			}
		}
		member.setFleetData(this);
		// The member previously in that slot keeps its fleet data reference.
		members.set(index, member);
		setSyncNeeded();
	}
	
	public void removeFleetMemberAtIndex(int index) {
		// Out-of-range indexes, including -1 from a failed indexOf, are ignored.
		if (index >= members.size() || index < 0) return;
		FleetMember removed = members.get(index);
		if (removed != null && removed != NULL_MEMBER) {
			removed.setFleetData(null);
		}
		// The slot is kept as a placeholder, so later members keep their indexes.
		members.set(index, NULL_MEMBER);
		setSyncNeeded();
	}
	
	public int getIndexOfFleetMember(FleetMember member) {
		return members.indexOf(member);
	}
	
	public String pickShipName(FleetMemberAPI member, Random nameRandom) {
		// The caller's Random is lent to the picker so the pick can be repeated, then reset to
		// null afterward. Without name sources, "Unknown" is passed instead.
		if (nameSources != null) nameSources.setRandom(nameRandom);
		String name = ShipNameStore.generateShipName((FleetMember)member, nameRandom, namePrefix,
				nameSources == null ? "Unknown" : nameSources.pick());
		if (nameSources != null) nameSources.setRandom(null);
		return name;
	}

	public void addFleetMember(int index, FleetMember member) {
		// A raw insert: it shifts later members and sets no fleet data, name or captain.
		members.add(index, member);
		setSyncNeeded();
	}
	
	public void addFleetMember(FleetMember member) {
		// Matches by identity, so adding the same member twice does nothing.
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i) == member) {
				return;
			}
		}
		
		// Fills the first placeholder slot if there is one, otherwise appends.
		int index = findFirstUnusedIndex();
		members.set(index, member);
		
		// Fighter wings are never named. Here the picker uses its own randomness, not a supplied
		// Random.
		if (member.getShipName() == null && !member.isFighterWing()) {
			member.setShipName(ShipNameStore.generateShipName(member, null, namePrefix,
					nameSources == null ? "Unknown" : nameSources.pick()));
		}
		
		member.setFleetData(this);
		if (member.getCaptain() == null) {
			member.setCaptain(new Person("steady"));
		}
		// Every added member starts unflagged, so callers must set the flagship afterward, as
		// readResolve does.
		member.setFlagship(false);
		
		setSyncNeeded();
	}
	
	public FleetMemberAPI addFleetMember(String variantId) {
		FleetMemberAPI member = Global.getFactory().createFleetMember(FleetMemberType.SHIP, variantId);
		addFleetMember(member);
		return member;
	}
	public void addFleetMember(FleetMemberAPI member) {
		// The member must be a FleetMember, or the cast throws.
		addFleetMember((FleetMember) member);
	}
	
	public void removeFleetMember(FleetMemberAPI member) {
		removeFleetMemberAndCollapseSlot((FleetMember) member);
	}
		
	public List<FleetMemberAPI> getMembersListCopy() {
		return new ArrayList<FleetMemberAPI>(getMembers());
	}
	
	public List<FleetMemberAPI> getCombatReadyMembersListCopy() {
		return new ArrayList<FleetMemberAPI>(getCombatReadyMembers());
	}
	
	/**
	 * Removes the member from the list entirely, shifting later members down.
	 * @param member
	 */
	public void removeFleetMemberAndCollapseSlot(FleetMember member) {
		// Removes by equals and shifts later members down. The member's fleet data is cleared even
		// if it was not in the list.
		members.remove(member);
		setSyncNeeded();
		member.setFleetData(null);
	}

	/**
	 * Doesn't shift members, leaves null in the slot the member was removed from. Used to avoid large-scale members list
	 * shifts when a ship/weapon/fighter is removed from fleet.
	 * @param member
	 */
	public void removeFleetMemberAndDoNotCollapseSlot(FleetMember member) {
		// An absent member gives -1, which removeFleetMemberAtIndex ignores.
		removeFleetMemberAtIndex(members.indexOf(member));
		member.setFleetData(null);
	}
	
	public int findFirstUnusedIndex() {
		for (int i = 0; i < members.size(); i++) {
			if (members.get(i).isNull()) return i;
		}
		// Appends a placeholder, so the returned index is always a valid target for set.
		members.add(NULL_MEMBER);
		return members.size() - 1;
	}
	
	public void swapMembers(FleetMember member1, FleetMember member2) {
		int i1 = members.indexOf(member1);
		int i2 = members.indexOf(member2);
		// Swaps only when both members are present.
		if (i1 >= 0 && i2 >= 0) {
			members.set(i1, member2);
			members.set(i2, member1);
		}
		
		// Only the member views are rebuilt. needsSync is not set, since the membership is
		// unchanged.
		syncMemberLists();
	}
	
	/**
	 * Does not return null entries.
	 * @return
	 */
	public List<FleetMember> getMembersListWithFighters() {
		syncIfNeeded();
		// syncMemberLists resets this cache to empty, so the first call after a sync fills and
		// sorts it. The returned list is the mutable cache itself.
		if (sortedMembersWithoutNullWithFighters.isEmpty()) {
			for (FleetMember member : membersWithoutNull) {
				sortedMembersWithoutNullWithFighters.add(member);
			}
			
			Utils.sortMembers(sortedMembersWithoutNullWithFighters);
		}
		return sortedMembersWithoutNullWithFighters;
	}

	public List<FleetMemberAPI> getMembersListWithFightersCopy() {
		return new ArrayList<FleetMemberAPI>(getMembersListWithFighters());
	}
	
	public void syncMemberLists() {
		membersWithoutNull = new ArrayList<FleetMember>();
		for (FleetMember member : members) {
			if (!member.isNull()) {
				// Also restores each member's back-reference to this fleet.
				member.setFleetData(this);
				membersWithoutNull.add(member);
			}
		}
		// Every sync replaces the view with a new unmodifiable list, so references held from
		// earlier calls go stale.
		membersWithoutNull = Collections.unmodifiableList(membersWithoutNull);
		
		sortedMembersWithoutNull = new ArrayList<FleetMember>(membersWithoutNull);
		Collections.sort(sortedMembersWithoutNull, new Comparator<FleetMember>() {
			@Override
			public int compare(FleetMember o1, FleetMember o2) {
				int size1 = o1.getHullSpec().getHullSize().ordinal();
				int size2 = o2.getHullSpec().getHullSize().ordinal();
				// Larger hull size ordinals come first. Within the same size, a member costing 15
				// fleet points comes before one costing 10.
				if (size1 != size2) return size2 - size1;
				
				return o2.getFleetPointCost() - o1.getFleetPointCost();
			}
		});
		sortedMembersWithoutNull = Collections.unmodifiableList(sortedMembersWithoutNull);
		
		sortedMembersWithoutNullWithFighters = new ArrayList<FleetMember>();
	}
	
	/**
	 * Members sorted by descending hull size, then by descending fleet point cost.
	 * @return
	 */
	public List<FleetMember> getSortedMembers() {
		// Only the member views are rebuilt here. needsSync is also cleared, so member stats are
		// not recomputed until the next setSyncNeeded. If no sync is pending, nothing is rebuilt.
		onlySyncMemberLists = true;
		syncIfNeeded();
		onlySyncMemberLists = false;
		return sortedMembersWithoutNull;
	}
	
	private boolean needsSync = true;
	/**
	 * Guards against re-entry: getters called during a sync, such as getTravelSpeed, call
	 * syncIfNeeded and return without work while this is set.
	 */
	private transient boolean forceNoSync = false;
	private boolean onlySyncMemberLists = false;
	
	public boolean isOnlySyncMemberLists() {
		return onlySyncMemberLists;
	}

	public void setOnlySyncMemberLists(boolean onlySyncMemberLists) {
		this.onlySyncMemberLists = onlySyncMemberLists;
	}

	public void syncIfNeeded() {
		// Skipped while the fleet's stats are not yet available. needsSync stays set, so the sync
		// runs later.
		if (fleet != null && fleet.getStats() == null) return;
		
		if (needsSync && !forceNoSync && onlySyncMemberLists) {
			// Cleared before the work starts, so nested calls find nothing pending.
			needsSync = false;
			forceNoSync = true;
			syncMemberLists();
			forceNoSync = false;
			return;
		}
		
		if (needsSync && !forceNoSync && !onlySyncMemberLists) {
			needsSync = false;
			
			forceNoSync = true;
			
			if (commander != null) {
				commander.getStats().setFleet(fleet);
			}
			
			// The views are rebuilt first because every later step iterates membersWithoutNull.
			// Base member stats come before fleet effects, capacities and crew.
			syncMemberLists();
			for (FleetMember member : members) {
				if (member.isNull()) continue;
				member.updateStats();
			}
			
			if (fleet != null) {
				for (HullModSpec spec : SpecStore.getAllHullModSpecs()) {
					spec.getFleetEffect().onFleetSync(fleet);
				}
			}
			
			updateFleetPointsUsed();
			updateCargoCapacities();
			recrewFleetMembers();
			updateTravelSpeed();
			if (getFleet() != null && getFleet().getLogistics() != null) {
				// An advance of zero time refreshes derived logistics state without moving the
				// clock.
				getFleet().getLogistics().advance(0);
			}
			if (membersWithoutNull != null) {
				for (FleetMember fm : membersWithoutNull) {
					if (fm.getBuffManager() != null) {
						fm.getBuffManager().advance(0);
					}
					HullVariantSpec variant = fm.getVariant();
					if (variant != null) {
						for (HullModSpec spec : variant.getAllMods()) {
							if (spec.getEffect() != null) {
								spec.getEffect().advanceInCampaign(fm, 0);
							}
						}
					}
				}
			}
			// A second pass, after crew has been assigned and buffs advanced, for stats that
			// depend on CR or crew.
			for (FleetMember member : members) {
				if (member.isNull()) continue;
				member.updateOnlyStatsThatCanRelyOnCROrCrew();
				
				if (member.getBuffManager() != null) {
					member.getBuffManager().applyBuffs(member);
				}
				member.getRepairTracker().updateRates();
			}
			
			if (fleet != null) {
				fleet.updateCounts();
				fleet.updateFleetSizeCount();
				
				String key = "burn_bonus_from_ships";
				// Sums the fleet_burn_bonus values. A positive total sets a flat modifier under a
				// fixed key, and otherwise the modifier is removed so an old bonus does not
				// linger.
				float flat = Misc.getFleetwideTotalMod(fleet, "fleet_burn_bonus", 0);
				if (flat > 0) {
					fleet.getStats().getFleetwideMaxBurnMod().modifyFlat(key, flat, "Drive field stabilization");
				} else {
					fleet.getStats().getFleetwideMaxBurnMod().unmodifyFlat(key);
				}
			}
			
			forceNoSync = false;
			// Any setSyncNeeded call made during the sync is discarded here.
			needsSync = false;
		}
	}

	public float getTravelSpeed() {
		syncIfNeeded();
		if (membersWithoutNull.size() <= 0) {
			// An empty fleet always reports 200.
			travelSpeed = 200f;
			return travelSpeed;
		}
		float burnLevel = getBurnLevel();
		
		// At least one burn level is used in the formula. If speed per burn were 10 and the base
		// 30, burn 8 would give 110 before the commander's bonus.
		travelSpeed = Math.max(1, burnLevel) * StarfarerSettings.getSpeedPerBurnLevel() +
							StarfarerSettings.getBaseTravelSpeed();
		
		travelSpeed = getCommander().getStats().getTravelSpeedBonus().computeEffective(travelSpeed);
		if (travelSpeed < 0) travelSpeed = 0;
		
		if (burnLevel <= 0) {
			// A burn level of zero or less replaces the computed value with the minTravelSpeed
			// setting.
			travelSpeed = StarfarerSettings.getFloat("minTravelSpeed");
		}
		return travelSpeed;
	}
	
	public boolean isNeedsSync() {
		return needsSync;
	}

	public void updateCargoCapacities() {
		float maxFuel = 0f;
		float cargo = 0f;
		float minCrew = 0f;
		float maxCrew = 0f;
		float fuelUse = 0;
		for (FleetMember member : membersWithoutNull) {
			float mult = 1;
			if (member.isFighterWing()) {
				// Fuel, cargo and fuel use are multiplied by the fighter count, so a three-fighter
				// wing with capacity 10 adds 30. Crew is not multiplied.
				mult = member.getWingSpec().getNumFighters();
			}
			maxFuel += member.getFuelCapacity() * mult;
			cargo += member.getCargoCapacity() * mult;
			minCrew += member.getMinCrew();
			maxCrew += member.getMaxCrew();
			fuelUse += member.getFuelUse() * mult;
		}
		// Fuel use is forced to 1 when it would be 0, so fuelPerLightYear is never zero.
		if (fuelUse == 0) fuelUse = 1;
		getCargoNoSync().setMaxFuel(maxFuel);
		getCargoNoSync().setMaxCapacity(cargo);
		getCargoNoSync().setMaxPersonnel(maxCrew);
		getCargoNoSync().updateSpaceUsed();
		this.minCrew = minCrew;
		this.fuelPerLightYear = fuelUse;
	}

	public void setSyncNeeded() {
		needsSync = true;
	}
	
	public float getBurnLevel() {
		// Starts from the slowest member. In an empty fleet this is Float.MAX_VALUE, which the
		// clamp below brings down to 20.
		float burn = getMinBurnLevel();
			
		if (fleet != null) {
			float before = burn;
			float after = fleet.getStats().getFleetwideMaxBurnMod().computeEffective(burn);
			boolean decreased = before > after;
			burn = Math.round(after);
			// If the fleet modifier lowered burn but rounding restored it, burn drops by one. For
			// example, 7 modified to 6.6 rounds back to 7, then becomes 6.
			if (decreased && burn == before) burn--;
		}
		
		// Burn is clamped to 0–20, and fractions between 0 and 1 become 1. Fractions reach this
		// point only when there is no fleet, since the fleet branch rounds.
		if (burn < 1 && burn > 0) burn = 1;
		if (burn < 0) burn = 0;
		if (burn > 20) burn = 20;
		return burn;
	}

	private void updateTravelSpeed() {
		// Called during the sync, while forceNoSync is set, so getTravelSpeed does not recurse
		// into another sync.
		travelSpeed = getTravelSpeed();
	}
	
	/**
	 * Keeps the first member flagged as flagship and clears the flag from any others (resetting their captain if
	 * they were flagged). If none is flagged, makes the first non-fighter member the flagship.
	 */
	public void ensureHasFlagship() {
		boolean flagshipBitSet = false;
		// Reads membersWithoutNull without syncing, so the views must already be current.
		for (FleetMember member : membersWithoutNull) {
			if (!flagshipBitSet) {
				if (member.isFlagship()) flagshipBitSet = true;
			} else {
				if (member.isFlagship()) {
					// A member losing the flag also loses its captain, if it was flagged.
					member.setCaptain(new Person("steady"));
				}
				member.setFlagship(false);
			}
		}
		
		if (!flagshipBitSet) {
			for (FleetMember member : membersWithoutNull) {
				if (member.isFighterWing()) continue;
				member.setFlagship(true);
				break;
			}			
		}
	}

	public void recrewFleetMembers() {
		recrewFleetMembersV2();
	}
	
  	private void recrewFleetMembersV2() {
  		// AI fleets give every member exactly its minimum crew, regardless of cargo crew or
  		// mothballing.
  		if (getFleet() != null && getFleet().isAIMode()) {
			for (FleetMember member : membersWithoutNull) {
				CrewComposition crew = new CrewComposition();
				crew.setCrew(member.getMinCrew());
				member.setCrewComposition(crew);
			}
			return;
		}
  		
  		List<FleetMember> valid = new ArrayList<FleetMember>();
  		float availableCrew = 0;
  		float minAll = 0;
  		for (FleetMember member : membersWithoutNull) {
  			if (member.isMothballed()) {
  				// Mothballed ships get an empty crew and are left out of the share.
  				member.setCrewComposition(new CrewComposition());
  				continue;
  			}
  			valid.add(member);
  			minAll += member.getMinCrew();
  		}
  		availableCrew = getCargoNoSync().getCrew();
  		float totalCrew = availableCrew;
  		// Cargo crew is shared in proportion to each ship's minimum crew, capped at 1 so surplus
  		// crew stays unassigned. A ratio of 0 is used when no minimum exists.
  		float ratio = minAll == 0 ? 0 : totalCrew / minAll;
  		if (ratio > 1f) ratio = 1f;
  		for (FleetMember member : valid) {
  			// With 50 crew and minimums of 30 and 70, the ratio is 0.5, giving 15 and 35. The cap
  			// on available crew stops rounding from overdrawing, so later members can receive
  			// less.
  			float crew = Math.min(availableCrew, Math.round(member.getMinCrew() * ratio));
  			availableCrew -= crew;
  			
  			CrewComposition curr = new CrewComposition();  			
  			curr.setCrew(crew);
  			member.setCrewComposition(curr);
  			member.updateStats();
  		}
  	}
  	
	public List<FleetMember> getMembersNoSync() {
		// The raw list, including placeholders, with no sync.
		return members;
	}
	
	public List<FleetMember> getMembers() {
		syncIfNeeded();
		return membersWithoutNull;
	}
	
	public int getNumMembers() {
		syncIfNeeded();
		return membersWithoutNull.size();
	}
	public List<FleetMemberAPI> getMembersInPriorityOrder() {
		List<FleetMemberAPI> result = new ArrayList<FleetMemberAPI>();
		for (FleetMemberAPI member : getMembers()) {
			// Active members come first and mothballed ones after, each in slot order.
			if (!member.getRepairTracker().isMothballed()) {
				result.add(member);
			}
		}
		for (FleetMemberAPI member : getMembers()) {
			if (!member.getRepairTracker().isMothballed()) continue;
			result.add(member);
		}
		return result;
	}
	
	public List<FleetMember> getMembersWithNulls() {
		syncIfNeeded();
		return members;
	}
	
	public List<FleetMember> getMembersWithNullsWithoutSync() {
		return members;
	}
	
	public void collapseEmptySlots() {
		// Removing placeholders shifts later indexes. No sync is flagged, since the views already
		// exclude placeholders.
		Iterator<FleetMember> iter = members.iterator();
		while (iter.hasNext()) {
			if (iter.next().isNull()) {
				iter.remove();
			}
		}
	}
	
	public float getFuelPerLightYear() {
		syncIfNeeded();
		return fuelPerLightYear;
	}
	
	public float getMinCrew() {
		syncIfNeeded();
		return minCrew;
	}
	
	public List<FleetMember> getCombatReadyMembers() {
		syncIfNeeded();
		
		// A new list on each call, filtered to members neither mothballed nor barred from
		// deployment.
		List<FleetMember> ready = new ArrayList<FleetMember>();
		for (FleetMember member : membersWithoutNull) {
			if (member.isMothballed()) continue;
			if (!member.canBeDeployedForCombat()) continue;
			ready.add(member);
		}
			
		return ready;
	}
	
	public void sort() {
		sort(null);
	}
	public void sort(ShipAPI.HullSize putFirst) {
		// Syncs first so membersWithoutNull is current before copying it.
		setSyncNeeded();
		syncIfNeeded();
		
		if (membersWithoutNull == null || members == null) return;

		List<FleetMember> copy = new ArrayList<FleetMember>(membersWithoutNull);
		
		Collections.sort(copy, new Comparator<FleetMember>() {
			public int compare(FleetMember a, FleetMember b) {
				// Mothballed members sort last, then members of the putFirst hull size, then
				// larger hulls, then higher fleet point cost. A null putFirst matches no size, so
				// that rule is skipped.
				if (a.isMothballed() && !b.isMothballed()) return 1;
				if (b.isMothballed() && !a.isMothballed()) return -1;

				if (a.getHullSpec().getHullSize() == putFirst && b.getHullSpec().getHullSize() != putFirst) return -1;
				if (a.getHullSpec().getHullSize() != putFirst && b.getHullSpec().getHullSize() == putFirst) return 1;
				
				int sizeOrder = b.getHullSpec().getHullSize().ordinal() - a.getHullSpec().getHullSize().ordinal();
				if (sizeOrder != 0) return sizeOrder;
				
				 return b.getFleetPointCost() - a.getFleetPointCost();
			}
		});
		
		// Rebuilding through addFleetMember drops all placeholders and repeats its side effects on
		// each member; the flagship flag that it clears is set back afterward.
		members.clear();
		for (FleetMember member : copy) {
			boolean flagship = member.isFlagship();
			addFleetMember(member);
			member.setFlagship(flagship);
		}
		
		syncIfNeeded();
	}
	
	public float getTotalRepairAndRecoverySupplyCostIgnoringLR() {
		float cost = 0;
		for (FleetMember member : getMembers()) {
			// Members that can be repaired count, and so do fighter wings whose repairs are not
			// suspended. Each adds its daily supply use times the remaining repair time.
			if (!member.canBeRepaired() && (!member.isFighterWing() || member.isSuspendRepairs())) continue;
			cost += LogisticsModule.getRecoverySupplyUsePerDay(member) *
						member.getRepairTracker().getRemainingRepairAndRecoveryTimeIgnoringLR();
		}
		return cost;
	}
	
	public boolean areAnyShipsPerformingRepairs() {
		// With no supplies, returns false without consulting logistics.
		if (getCargo().getSupplies() <= 0) return false;
		if (getFleet() != null) {
			return getFleet().getLogistics().repairsNeeded();
		}
		return false;
	}
	
	public float computeTotalStrength(boolean considerOnlyDeployed) {
		syncIfNeeded();
		float strength = 0;
		for (FleetMember member : membersWithoutNull) {
			if (!member.canBeDeployedForCombat() && considerOnlyDeployed) continue;
			
			strength += member.getFleetPointCost();
		}
		return strength;
	}

	public float getMaxBurnLevel() {
		float max = 0;
		for (FleetMemberAPI member : getMembers()) {
			// Mothballed members are ignored. An empty fleet returns 0.
			if (member.isMothballed()) continue;
			
			float burn =member.getStats().getMaxBurnLevel().getModifiedValue(); 
			if (burn > max) max = burn;
		}
		return max;
	}
	public float getMinBurnLevel() {
		float min = Float.MAX_VALUE;
		// Unlike the max, this includes mothballed members.
		for (FleetMemberAPI member : getMembers()) {
			float burn =member.getStats().getMaxBurnLevel().getModifiedValue(); 
			if (burn < min) min = burn;
		}
		return min;
	}
	
	public void scuttle(FleetMemberAPI member) {
		FleetMember mem = (FleetMember) member;
		// The scuttling yields are read before removal, while the repair tracker is still
		// attached.
		float supplies = mem.getRepairTracker().getSuppliesFromScuttling();
		float fuel = mem.getRepairTracker().getFuelFromScuttling();
		float machinery = mem.getRepairTracker().getHeavyMachineryFromScuttling();
		
		getCargo().addSupplies(supplies);
		getCargo().addFuel(fuel);
		getCargo().addCommodity("heavy_machinery", machinery);
		
		if (!mem.isFighterWing()) {
			// Each non-built-in weapon and wing returns one unit to cargo. Fighter wings return
			// only the base yields.
			for (String slot : mem.getVariant().getNonBuiltInWeaponSlots()) {
				BaseWeaponSpec spec = mem.getVariant().getWeaponSpec(slot);
				getCargo().addWeapons(spec.getWeaponId(), 1);
			}
			for (String wing : mem.getVariant().getNonBuiltInWings()) {
				getCargo().addFighters(wing, 1);
			}
		}
		// The slot is collapsed rather than left as a placeholder.
		removeFleetMemberAndCollapseSlot(mem);
	}
	
	public void setFlagship(FleetMemberAPI flagship) {
		// Every member loses the flag, and any member captained by the player's character, or that
		// was the flagship, gets a fresh default captain.
		for (FleetMember member : this.getMembers()) {
			if (member.getCaptain() == CampaignEngine.getInstance().getCharacterData().getPerson()
					|| member.isFlagship()) {
				member.setCaptain(new Person("steady"));
			}
			member.setFlagship(false);
		}
		flagship.setFlagship(true);
		// The chosen member is captained by the commander, or by the shared default if none is
		// set.
		flagship.setCaptain(getCommander());
	}
}
