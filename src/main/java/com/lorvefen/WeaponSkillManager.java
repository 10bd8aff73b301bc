/*
 * Runs weapon and skill selection during a fight from the WeaponConfig and SkillConfig tables,
 * asking ProgressRecords which entries were bought. Weapon changes go through equipWeapon or
 * selectWeapon, which write the image name and key into the "FightLayerUI_bag" scene, keep column
 * 8 as currentWeapon and rebuild the view through GameResources. cycleWeapon reads those bag
 * params back to find the current row and asks findNeighborWeapon for the next bought one.
 * applySkill reads a skill row into the shared skillEffect and sets skillActive, while extras is a
 * separate list of objects read by position. Each method reloads config, so that field holds
 * whichever table was read last.
 */
package com.lorvefen;

import com.game.battle.logic.GameResources;
import com.game.battle.logic.MapActivateLabels;
import com.game.battle.config.data.Player;
import com.og.Kernel.Engine;
import com.og.Kernel.Scene;
import com.og.util.Logger;
import com.og.util.MathUtil2;
import com.og.util.SafeList;
import com.og.xml.XmlTable;

/**
 * Manages active weapon/skill state during a gameplay level.
 */
public class WeaponSkillManager implements MapActivateLabels {

	public static int loadedCount = 0;
	/**
	 * Overwritten by most methods, so it may hold the weapon or the skill table depending on the
	 * last call.
	 */
	protected static XmlTable config = null;
	/**
	 * Holds column 8 of the equipped weapon row, not the row index.
	 */
	private static int currentWeapon;

	/**
	 * Changed in place by applySkill and handed out by getSkillEffect, so holders of the reference
	 * see later changes.
	 */
	private static Player skillEffect = new Player();
	private static boolean skillActive = false;
	/**
	 * Built on first addExtras; getExtra and clearExtras treat null as empty.
	 */
	private static SafeList extras = null;

	/**
	 * Counts the skills that were bought in the shop.
	 */
	public static int countUnlockedSkills() {
		config = Engine.getXml("SkillConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(SkillConfig) error");
			return 0;
		} else {
			int rows = config.getRowCount();
			int count=0;
			for (int oneRow = 0; oneRow < rows; oneRow++) {
				String oneSkill = MathUtil2.toSafeString(config.getCell(oneRow,1));
				// isShopSkillBought also registers unseen names with an unbought state, so
				// counting writes to the skill store.
				if (!oneSkill.equals("") && ProgressRecords.isShopSkillBought(oneSkill)) {
					count++;
				}
			}
			return count;
		}
	}

	/**
	 * Finds the bought row next to row excluding among the bought rows, wrapping at the ends:
	 * forward moves to the lower row, backward to the higher. With bought rows [0, 2, 5],
	 * excluding 2 gives 0 forward and 5 backward, and excluding 0 forward wraps to 5. Returns -1
	 * when excluding is negative, not bought, or the only bought row.
	 */
	protected static int findNeighborWeapon(int excluding, boolean goForward) {
		if (excluding < 0) {
			return -1;
		} else {
			int i;
			config = Engine.getXml("WeaponConfig");
			if (config == null) {
				Logger.logError("Kernel.GetXml(WeaponConfig) error");
			}
			int rows = config.getRowCount();
			java.util.ArrayList<Integer> available = new java.util.ArrayList();
			for (int oneRow = 0; oneRow < rows; oneRow++) {
				String oneWeapon = MathUtil2.toSafeString(config.getCell(oneRow,1));
				if (!oneWeapon.equals("") && ProgressRecords.isShopWeaponBought(oneWeapon)) {
					available.add(oneRow);
				}
			}

			if (goForward) {
				for (i = available.size() - 1; i >= 0; --i) {
					if (excluding == available.get(i)) {
						// At the first entry the inner loop takes the last entry that differs from
						// excluding; if none differs, the outer loop continues and ends with -1.
						if (i - 1 < 0) {
							for (int j = available.size() - 1; j >= 0; --j) {
								int value = available.get(j);
								if (excluding != value) {
									return value;
								}
							}
							continue;
						}
						return available.get(i - 1);
					}
				}
				return -1;
			} else {
				for (i = 0; i < available.size(); ++i) {
					if (excluding == available.get(i)) {
						// Mirror of the forward wrap: at the last entry the first differing entry
						// is taken.
						if (i + 1 >= available.size()) {
							for (int j = 0; j < available.size(); ++j) {
								int value = available.get(j);
								if (excluding != value) {
									return value;
								}
							}
							continue;
						}
						return available.get(i + 1);
					}
				}
				return -1;
			}
		}
	}

	/**
	 * Returns the first weapon row that was bought in the shop, or -1.
	 */
	protected static int findFirstUsableWeapon() {
		int row;
		config = Engine.getXml("WeaponConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(WeaponConfig) error");
		}
		int rows = config.getRowCount();
		for (row = 0; row < rows; ++row) {
			String oneWeapon = MathUtil2.toSafeString(config.getCell(row,1));
			if (!oneWeapon.equals("") && ProgressRecords.isShopWeaponBought(oneWeapon)) {
				return row;
			}
		}
		return -1;
	}

	public static void selectWeapon(String targetName) {
		config = Engine.getXml("WeaponConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(WeaponConfig) error");
		} else {
			int row = config.findRow(targetName);
			if (row >= 0) {
				int newEquipedWeapon = MathUtil2.parseInt(config.getCell(row, 8));
				// Reselecting a weapon whose column-8 id is already current changes neither the
				// bag nor the view.
				if (currentWeapon != newEquipedWeapon) {
					currentWeapon = newEquipedWeapon;
					String weaponKey = MathUtil2.toSafeString(config.getCell(row,0));
					String imagesName = MathUtil2.toSafeString(config.getCell(row,1));
					WeaponSkillManager.updateBagUi(weaponKey, imagesName);
					// A negative id still updates the bag but leaves the weapon view untouched.
					if (currentWeapon >= 0) {
						refreshWeaponView(currentWeapon);
					}
				}

			}
		}
	}

	/**
	 * Equips the starting weapon.
	 */
	public static void giveInitialWeapon() {
		config = Engine.getXml("WeaponConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(WeaponConfig) error");
		} else {
			String firstWeapon = "weapon_0";
			int row = config.findRow(firstWeapon);
			if (row < 0) {
				Logger.logWarning("SwapToGiveLnitWeapon FindIndexRow invalid");
			} else {
				equipWeapon(row);
			}
		}
	}

	/**
	 * Equips the weapon of the given config row.
	 */
	public static void equipWeapon(int row) {
		config = Engine.getXml("WeaponConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(WeaponConfig) error");
		} else {
			String weaponKey = MathUtil2.toSafeString(config.getCell(row,0));
			String iconName = MathUtil2.toSafeString(config.getCell(row,1));
			WeaponSkillManager.updateBagUi(weaponKey, iconName);

			// Unlike selectWeapon, the view is refreshed even when the id is unchanged.
			currentWeapon = MathUtil2.parseInt(config.getCell(row, 8));

			// do the actual refresh
			if (currentWeapon >= 0) {
				refreshWeaponView(currentWeapon);
			}

		}
	}

	/**
	 * Attribute 1 holds the image name and attribute 2 the weapon key. cycleWeapon reads attribute 1 to
	 * tell whether a weapon is shown. An empty image name leaves the bag as it was.
	 */
	protected static void updateBagUi(String weaponKey,String imagesName) {
		if (!imagesName.equals("")) {
			Scene bag = Engine.getScene("FightLayerUI_bag");
			if (bag != null) {
				bag.setParam(1, imagesName);
				bag.setParam(2, weaponKey);
			}
		}
	}

	/**
	 * The weapon bank is reset first. It shows the weapon again only when weaponChoice exists, centred
	 * horizontally at screen height.
	 */
	protected static void refreshWeaponView(int newWeapon) {
		if (GameResources.weaponBank != null) {
			GameResources.weaponBank.release();
		}
		if (GameResources.weaponChoice != null) {
			GameResources.weaponChoice.setWeaponId(newWeapon);
			if (GameResources.weaponBank != null) {
				GameResources.weaponBank.select(newWeapon, Engine.getScreenWidth() / 2.0f, Engine.getScreenHeight());
			}
		}
	}

	/**
	 * Switches to another bought weapon, or to the first bought one when the bag shows none.
	 */
	public static void cycleWeapon(boolean goForward) {
		config = Engine.getXml("WeaponConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(WeaponConfig) error");
		} else {

			int nextWeapon;

			Scene bag = Engine.getScene("FightLayerUI_bag");
			if (bag != null) {
				String currentImage = MathUtil2.toSafeString(bag.getParam(1));
				// An empty image param means no weapon is shown; otherwise the key in param 2
				// gives the current row, and a negative row from findRow makes findNeighborWeapon
				// return -1, so nothing changes.
				if (currentImage.equals("")) {
					nextWeapon = WeaponSkillManager.findFirstUsableWeapon();
					if (nextWeapon >= 0) {
						equipWeapon(nextWeapon);
					}
				} else {
					nextWeapon = WeaponSkillManager.findNeighborWeapon(config.findRow(MathUtil2.toSafeString(bag.getParam(2))), goForward);
					if (nextWeapon >= 0) {
						equipWeapon(nextWeapon);
					}
				}
			}
		}
	}

	public static void addExtras(Object... newExtras) {
		if (extras == null) {
			extras = new SafeList();
		}
		if (newExtras != null && extras != null) {
			for (int i = 0; i != newExtras.length; ++i) {
				// Items are appended in order, so getExtra's index counts from the first item
				// added since the last clear.
				extras.add(newExtras[i]);
			}
			extras.trimToSize();
		}
	}

	public static Player getSkillEffect() {
		return skillEffect;
	}

	protected static SafeList loadSkillParams(String targetName) {

		config = Engine.getXml("SkillConfig");

		if (config == null) {
			Logger.logError("Kernel.GetXml(SkillConfig) error");
			// The fallback keeps the layout applySkill parses (damage, armor, speed, active) and
			// leaves the skill inactive.
			return new SafeList(0, 0, 0, false);
		}

		int row = config.findRow(targetName);
		if (row < 0) {
			return new SafeList(0, 0, 0, false);
		}

		// Columns 5, 7 and 8 hold the stats and column 6 the icon, which is shown as a side effect
		// of loading.
		Object damage = config.getCell(row, 5);
		Object armor = config.getCell(row, 7);
		Object speed = config.getCell(row, 8);
		String iconName = MathUtil2.toSafeString(config.getCell(row,6));
		showSkillIcon(iconName);
		return new SafeList(damage, armor, speed, true);
	}

	protected static void showSkillIcon(String iconName) {
		if (!iconName.equals("")) {
			Scene skillBox = Engine.getScene("FightLayerUI_Skill_0");
			if (skillBox != null) {
				skillBox.setParam(1, iconName);
			}
		}
	}

	public static boolean isSkillActive() {
		return skillActive;
	}

	public static boolean canAfford(int price) {
		// grantStartingMoney may write the starting balance on first play; with balance 100 a
		// price of 120 gives -20, so false, while a price equal to the balance is affordable.
		int temp = ProgressRecords.grantStartingMoney() - price;
		return temp >= 0;
	}

	public static Object getExtra(int location) {
		// Out-of-range or negative positions give null instead of an exception.
		if (extras == null || location >= extras.size() || location < 0) {
			return null;
		}
		return extras.get(location);
	}

	public static String getTopSkillKey() {
		config = Engine.getXml("SkillConfig");
		if (config == null) {
			Logger.logError("Kernel.GetXml(SkillConfig) error");
		} else {
			java.util.ArrayList<Integer> rowsUnlocked = new java.util.ArrayList();
			int rows = config.getRowCount();
			for (int oneRow = 0; oneRow < rows; ++oneRow) {
				String oneSkill = MathUtil2.toSafeString(config.getCell(oneRow,1));
				if (!oneSkill.equals("") && ProgressRecords.isShopSkillBought(oneSkill)) {
					rowsUnlocked.add(oneRow);
				}
			}

			if (rowsUnlocked.size() <= 0) {
				return "";
			}

			// Swaps whenever a later entry is larger, leaving the rows in descending order, so
			// index 0 is the highest bought row; bought rows [1, 4, 2] yield "skill_" followed by
			// 4 as text.
			for (int i = 0; i < rowsUnlocked.size(); ++i) {
				for (int j = i; j < rowsUnlocked.size(); ++j) {
					int one = rowsUnlocked.get(i);
					int two = rowsUnlocked.get(j);
					if (one < two) {
						rowsUnlocked.set(i, two);
						rowsUnlocked.set(j, one);
					}
				}
			}

			return "skill_" + MathUtil2.intToString(rowsUnlocked.get(0));
		}
		return "";
	}

	public static void applySkill(String configName) {
		if (configName.equals("")) {
			// An empty name clears the effect to zeros and marks no skill active.
			skillActive = false;
			skillEffect.setParams(0.0f, 0.0f, 0.0f, false);
			return;
		}

		// An unknown name gets the fallback list, so the effect becomes zeros with skillActive
		// false.
		SafeList param = loadSkillParams(configName);
		float damage = MathUtil2.parseFloat(param.get(0));
		float armor = MathUtil2.parseFloat(param.get(1));
		float speed = MathUtil2.parseFloat(param.get(2));
		skillActive = MathUtil2.parseBoolean(param.get(3));
		skillEffect.setParams(damage, armor, speed, skillActive);
	}

	public static void clearExtras() {
		if (extras != null) {
			// The list is emptied but kept, so addExtras reuses it.
			extras.clear();
		}
	}

}
