/*
 * Keeps the player's saved progress in engine record stores: one-shot first-run and first-fight
 * flags, fire and frost skill counts, bought shop weapons and skills, per-map pass flags and
 * money. Each store is fetched with Engine.getRecord on first use and cached in a static field,
 * and when that yields null the read or write is skipped and false or 0 comes back. Map pass flags
 * are keyed by the map's entry in MapActivateLabels.names plus "_pass" and the padded pass index.
 * advanceMapPass checks the current pass with isMapPassed, writes the next one through
 * setMapPassed and keeps the outcome in lastResult until takeLastResult hands it out.
 * initNewPlayer chains consumeFirstRun, grantStartingMoney, unlockWeapon and the skill adders, so
 * that setup runs only while the stored first-run flag is still unset.
 */
package com.lorvefen;

import com.game.battle.logic.MapActivateLabels;
import com.og.Kernel.Engine;
import com.og.record.RecordStore;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.og.xml.XmlTable;

/**
 * Stores progression records. 
 */
public class ProgressRecords implements MapActivateLabels {

	/**
	 * Each store starts null and is filled by whichever method needs it first; if Engine.getRecord
	 * gives null, the next call tries again.
	 */
	private static RecordStore lastOpenedRecord = null;
	private static RecordStore firstRunRecord = null;
	private static RecordStore firstGotoFightRecord = null;
	private static RecordStore fightSkillRecord = null;
	private static RecordStore shopWeaponRecord = null;
	private static RecordStore shopSkillRecord = null;
	private static RecordStore mapPassRecord = null;
	private static RecordStore playMoneyRecord = null;

	/**
	 * Holds (passed, map index, pass index) from the last advanceMapPass; (false, -1, -1) marks
	 * that no result is waiting.
	 */
	private static SafeList lastResult = new SafeList(false, -1, -1);

	public static void saveLastResult(SafeList result) {
		// Refills the existing list in place; a new list is built only when the field is null.
		if (lastResult == null) {
			lastResult = new SafeList(result);
		} else {
			lastResult.clear();
			lastResult.addAll(result);
		}
	}

	public static boolean consumeFirstRun() {
		boolean isFirstRun = false;
		if (firstRunRecord == null) {
			firstRunRecord = Engine.getRecord("first_run_record");
		}
		if (firstRunRecord != null) {
			// The default true makes a missing key count as a first run; the flag is then written
			// false, so later calls return false.
			if (firstRunRecord.getBoolean("FirstRun", true)) {
				firstRunRecord.putBoolean("FirstRun", false);
				isFirstRun = true;
			}
		}

		return isFirstRun;
	}

	public static boolean addFireSkills(int amount) {
		boolean passed = false;
		if (fightSkillRecord == null) {
			fightSkillRecord = Engine.getRecord("fight_skill_record");
		}
		if (fightSkillRecord != null) {
			int skillCount = fightSkillRecord.getInt("SKILLSTORE_KEY_Fire", 0);
			skillCount += amount;
			// The amount may be negative, but the count may not drop below zero: stored 1 plus
			// amount -2 gives -1, nothing is written and false comes back.
			if (skillCount >= 0) {
				passed = fightSkillRecord.putInt("SKILLSTORE_KEY_Fire", skillCount);
			}
		}

		return passed;
	}

	public static boolean isMapPassed(int mapIndex, int passIndex) {
		boolean isPassed = false;
		// An index outside names, or an empty name, returns false without touching the store.
		if (mapIndex >= 0 && mapIndex < MapActivateLabels.names.length) {
			String mapName = MapActivateLabels.names[mapIndex];
			if (!mapName.equals("")) {
				if (mapPassRecord == null) {
					mapPassRecord = Engine.getRecord("map_pass_record");
				}
				if (mapPassRecord != null) {
					// The map name stored under its own key marks the map as seen; for an unseen
					// map the marker and a false flag for this pass are written, so the first
					// query for a map always answers false.
					String storedName = mapPassRecord.getString(mapName, "");
					String passKey = mapName + "_pass" + MathUtil2.padTwoDigits(passIndex);
					if (storedName.equals("")) {
						mapPassRecord.putString(mapName, mapName);
						mapPassRecord.putBoolean(passKey, false);
					} else {
						isPassed = mapPassRecord.getBoolean(passKey, false);
					}
				}
			}
		}

		return isPassed;
	}

	public static boolean setMapPassed(int mapIndex, int passIndex, boolean isPassed) {
		boolean written = false;
		if (mapIndex >= 0 && mapIndex < MapActivateLabels.names.length) {
			String mapName = MapActivateLabels.names[mapIndex];
			if (!mapName.equals("")) {
				if (mapPassRecord == null) {
					mapPassRecord = Engine.getRecord("map_pass_record");
				}
				if (mapPassRecord != null) {
					String passKey = mapName + "_pass" + MathUtil2.padTwoDigits(passIndex);
					// Writing the marker too makes later isMapPassed calls read the stored flag
					// instead of initialising it.
					mapPassRecord.putString(mapName, mapName);
					written = mapPassRecord.putBoolean(passKey, isPassed);
				}
			}
		}

		return written;
	}

	public static boolean unlockWeapon(String unlockedWeapon) {
		boolean passed = false;
		if (!unlockedWeapon.equals("")) {
			XmlTable shopWeaponConfig = Engine.getXml("WeaponConfig");
			if (shopWeaponConfig == null) {
				Logger.logError("Kernel.GetXml(WeaponConfig) error");
			} else {
				// Column 1 of the WeaponConfig row found by unlockedWeapon is the name the shop
				// record uses; true comes back whenever that name is non-empty.
				String imagesName = MathUtil2.toSafeString(shopWeaponConfig.getCellByKey(unlockedWeapon,1));
				if (!imagesName.equals("")) {
					setShopWeaponState(imagesName, true);
					passed = true;
				}
			}
		}

		return passed;
	}

	public static boolean setShopWeaponState(String oneName, boolean state) {
		boolean success = false;
		if (!oneName.equals("")) {
			if (shopWeaponRecord == null) {
				shopWeaponRecord = Engine.getRecord("shop_weapon_record");
			}
			if (shopWeaponRecord != null) {
				// The flag lives under the name with "state" appended, while the name stored under
				// itself marks the entry as known to isShopWeaponBought.
				String oneNameState = oneName + "state";
				shopWeaponRecord.putString(oneName, oneName);
				success = shopWeaponRecord.putBoolean(oneNameState, state);
			}
		}
		return success;
	}

	public static boolean consumeFirstGotoFight() {
		boolean isFirstGotoFight = false;
		if (firstGotoFightRecord == null) {
			firstGotoFightRecord = Engine.getRecord("first_goto_fight_record");
		}
		if (firstGotoFightRecord != null) {
			// Same one-shot pattern as consumeFirstRun, on its own store and key.
			if (firstGotoFightRecord.getBoolean("FirstGotoFight", true)) {
				firstGotoFightRecord.putBoolean("FirstGotoFight", false);
				isFirstGotoFight = true;
			}
		}

		return isFirstGotoFight;
	}

	/**
	 * Adds to the stored frost skill count; the result may not go below zero.
	 */
	public static boolean addFrostSkills(int amount) {
		boolean passed = false;
		if (fightSkillRecord == null) {
			fightSkillRecord = Engine.getRecord("fight_skill_record");
		}
		if (fightSkillRecord != null) {
			int skillCount = fightSkillRecord.getInt("SKILLSTORE_KEY_Frost", 0);
			skillCount += amount;
			if (skillCount >= 0) {
				passed = fightSkillRecord.putInt("SKILLSTORE_KEY_Frost", skillCount);
			}
		}
		return passed;
	}

	public static boolean advanceMapPass(int mapIndex, int passIndex, boolean nextPassed) {
		boolean passed = false;
		if (mapIndex >= 0 && mapIndex < MapActivateLabels.names.length) {
			// Each map has passes 0 to 19; pass 19 rolls over to pass 0 of the next map, so (map
			// 2, pass 19) leads to (map 3, pass 0), while pass 19 of the last map is rejected.
			if (passIndex >= 0 && passIndex < 20) {
				int nextMapIndex = mapIndex;
				int nextPassIndex = passIndex + 1;
				// Increment to the next level/map
				if (nextPassIndex >= 20) {
					nextMapIndex = mapIndex + 1;
					nextPassIndex = 0;
					// There is no next map - Reject
					if (nextMapIndex < 0 || nextMapIndex >= MapActivateLabels.names.length) {
						return passed;
					}
				}
				// The current pass was not passed yet - Reject
				if (!ProgressRecords.isMapPassed(mapIndex, passIndex)) {
					return passed;
				}
				// Write the success
				passed = ProgressRecords.setMapPassed(nextMapIndex, nextPassIndex, nextPassed);
				ProgressRecords.saveLastResult(new SafeList(passed, nextMapIndex, nextPassIndex));
			}
		}
		return passed;
	}

	public static boolean isShopWeaponBought(String oneName) {
		boolean isUnlocked = false;
		if (!oneName.equals("")) {
			if (shopWeaponRecord == null) {
				shopWeaponRecord = Engine.getRecord("shop_weapon_record");
			}
			if (shopWeaponRecord != null) {
				String storedName = shopWeaponRecord.getString(oneName, "");
				String oneNameState = oneName + "state";
				if (storedName.equals("")) {
					shopWeaponRecord.putString(oneName, oneName);
					shopWeaponRecord.putBoolean(oneNameState, false);
				} else {
					isUnlocked = shopWeaponRecord.getBoolean(oneNameState, false);
				}
			}
		}

		return isUnlocked;
	}

	public static int getFireSkillCount() {
		int count = 0;
		if (fightSkillRecord == null) {
			fightSkillRecord = Engine.getRecord("fight_skill_record");
		}
		if (fightSkillRecord != null) {
			// A stored count of zero or less is rewritten as 0 before the value is read back.
			if (fightSkillRecord.getInt("SKILLSTORE_KEY_Fire", 0) <= 0) {
				fightSkillRecord.putInt("SKILLSTORE_KEY_Fire", 0);
			}
			count = fightSkillRecord.getInt("SKILLSTORE_KEY_Fire", 0);
		}
		return count;
	}

	public static boolean isShopSkillBought(String oneName) {
		boolean isUnlocked = false;
		if (!oneName.equals("")) {
			if (shopSkillRecord == null) {
				shopSkillRecord = Engine.getRecord("shop_skill_record");
			}
			if (shopSkillRecord != null) {
				// Same seen-marker scheme as isShopWeaponBought, on the skill store.
				String storedName = shopSkillRecord.getString(oneName, "");
				String oneNameState = oneName + "state";
				if (storedName.equals("")) {
					shopSkillRecord.putString(oneName, oneName);
					shopSkillRecord.putBoolean(oneNameState, false);
				} else {
					isUnlocked = shopSkillRecord.getBoolean(oneNameState, false);
				}
			}
		}

		return isUnlocked;
	}

	public static int getFrostSkillCount() {
		int count = 0;
		if (fightSkillRecord == null) {
			fightSkillRecord = Engine.getRecord("fight_skill_record");
		}
		if (fightSkillRecord != null) {
			if (fightSkillRecord.getInt("SKILLSTORE_KEY_Frost", 0) <= 0) {
				fightSkillRecord.putInt("SKILLSTORE_KEY_Frost", 0);
			}
			count = fightSkillRecord.getInt("SKILLSTORE_KEY_Frost", 0);
		}
		return count;
	}

	/**
	 * Adds a certain amount of money, which can be negative; an amount of zero always succeeds.
	 */
	public static boolean addMoney(int price) {
		boolean passed = false;
		// A zero price succeeds without opening the store.
		if (Math.abs(price) <= 0) {
			passed = true;
		} else {
			if (playMoneyRecord == null) {
				playMoneyRecord = Engine.getRecord("play_money_record");
			}
			if (playMoneyRecord != null) {
				int balance = playMoneyRecord.getInt("playMoney", 0);
				balance += price;
				// A charge above the balance is refused: balance 50 with price -80 gives -30, so
				// nothing is written and false comes back.
				if (balance >= 0) {
					passed = playMoneyRecord.putInt("playMoney", balance);
				}
			}
		}

		return passed;
	}

	public static boolean setShopSkillState(String oneName, boolean state) {
		boolean success = false;
		if (!oneName.equals("")) {
			if (shopSkillRecord == null) {
				shopSkillRecord = Engine.getRecord("shop_skill_record");
			}
			if (shopSkillRecord != null) {
				String oneNameState = oneName + "state";
				shopSkillRecord.putString(oneName, oneName);
				success = shopSkillRecord.putBoolean(oneNameState, state);
			}
		}
		return success;
	}

	/**
	 * Returns the stored money; on the first call the starting money is written.
	 */
	public static int grantStartingMoney() {
		int playMoney = 0;
		if (playMoneyRecord == null) {
			playMoneyRecord = Engine.getRecord("play_money_record");
		}
		if (playMoneyRecord != null) {
			int storedMoney = playMoneyRecord.getInt("playMoney", 0);
			// The first-play check runs only when the balance is zero or less; once playFirst is
			// false, an empty balance simply returns 0. Release mode starts at 0, other modes at
			// 9999999.
			if (storedMoney <= 0) {
				if (playMoneyRecord.getBoolean("playFirst", true)) {
					playMoneyRecord.putBoolean("playFirst", false);
					if (Engine.isReleaseMode()) {
						playMoneyRecord.putInt("playMoney", 0);
					} else {
						playMoneyRecord.putInt("playMoney", 9999999);
					}
					playMoney = playMoneyRecord.getInt("playMoney", 0);
				}
			} else {
				playMoney = storedMoney;
			}
		}

		return playMoney;
	}

	public static boolean initNewPlayer() {
		boolean passed = true;
		// The setup calls' own results are ignored; release mode grants 2 fire and 1 frost skill,
		// other modes 99 of each.
		if (consumeFirstRun()) {
			grantStartingMoney();
			unlockWeapon("weapon_0");
			unlockWeapon("weapon_5");
			if (Engine.isReleaseMode()) {
				addFireSkills(2);
				addFrostSkills(1);
			} else {
				addFireSkills(99);
				addFrostSkills(99);
			}
		} else {
			passed = false;
		}
		return passed;
	}

	/**
	 * Returns the last result (pass state, map index, pass index) and resets it.
	 */
	public static SafeList takeLastResult() {
		SafeList result;
		if (lastResult == null) {
			result = new SafeList(false, -1, -1);
		} else {
			// The returned list is built from lastResult before the reset, so the caller still
			// gets the pending values while the field returns to (false, -1, -1).
			result = new SafeList(lastResult);
			//Reset the status while removing it.
			lastResult.set(0, false);
			lastResult.set(1, -1);
			lastResult.set(2, -1);
		}
		return result;
	}

	public static boolean activateAllMapPass() {
		// Outside release mode, passes 0 to 19 of every map are marked passed; the loop goes on
		// after a failed write and returns false if any write failed, such as one for an empty map
		// name. Release mode writes nothing and returns false.
		if (!Engine.isReleaseMode()) {
			boolean passed = true;
			int mapCount = MapActivateLabels.names.length;
			for (int mapIndex = 0; mapIndex < mapCount; ++mapIndex) {
				for (int passIndex = 0; passIndex < 20; ++passIndex) {
					if (!ProgressRecords.setMapPassed(mapIndex, passIndex, true)) {
						Logger.logVerbose("DebugActivateAllMapPass error\n");
						passed = false;
					}
				}
			}
			return passed;
		}
		return false;
	}
}
