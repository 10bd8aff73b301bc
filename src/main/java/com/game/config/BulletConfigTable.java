package com.game.config;

import com.game.battle.config.data.BulletConfig;
import com.og.Kernel.Engine;
import com.og.util.MathUtil2;
import com.og.xml.XmlTable;

/**
 * The bullets of weapons 0..12, read on first use from the WeaponConfig row of the same index:
 * speed and damage (columns 10, 11, as WeaponStructTable reads them), the interval between shots
 * (cooldown, 14), the gold per reload (cost, 15), and columns 18..22.
 */
public class BulletConfigTable
{
	private static BulletConfig[] bullets = load();

	/**
	 * The weapon's bullet, or null for an id that no row has.
	 */
	public static BulletConfig get(int id)
	{
		return (id >= 0 && id < bullets.length) ? bullets[id] : null;
	}

	private static BulletConfig[] load()
	{
		XmlTable table = Engine.getXml("WeaponConfig");
		BulletConfig[] read = new BulletConfig[(table == null) ? 0 : table.getRowCount()];
		for (int i = 0; i < read.length; i++)
		{
			BulletConfig bullet = new BulletConfig();
			bullet.speed = MathUtil2.parseFloat(table.getCell(i, 10));
			bullet.damage = MathUtil2.parseFloat(table.getCell(i, 11));
			bullet.fireInterval = MathUtil2.parseInt(table.getCell(i, 14));
			bullet.cost = MathUtil2.parseInt(table.getCell(i, 15));
			bullet.spriteName = MathUtil2.toSafeString(table.getCell(i, 18));
			bullet.textureName = MathUtil2.toSafeString(table.getCell(i, 19));
			bullet.battleType = MathUtil2.parseInt(table.getCell(i, 20));
			bullet.payType = MathUtil2.parseInt(table.getCell(i, 21));
			bullet.reloadFrames = MathUtil2.parseInt(table.getCell(i, 22));
			read[i] = bullet;
		}
		return read;
	}
}
