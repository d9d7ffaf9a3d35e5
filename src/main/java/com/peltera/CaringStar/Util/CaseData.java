/*
 * Maps raw codes to Android resources: head-image codes to drawables, relation numbers to
 * localized names, and position types to label strings. It also maps battery, signal and satellite
 * readings to icon drawables. All three reading methods go through returnLevel, which parses the
 * string, treats non-numbers as 0 and clamps the value, then scales it onto a static icon table
 * ordered from low to high. Unknown codes fall back to a default value.
 */
package com.peltera.CaringStar.Util;

import com.peltera.dibaole.R;

/**
 * 数据对应：头像、亲属关系名称、定位类型、电量/信号/卫星图标
 */
public class CaseData
{
	// 电量图标（0-12）、信号图标（0-5）、卫星图标（0-3），由低到高
	private static final int[] BattryIcons = {
		R.drawable.main_electricity_0, R.drawable.main_electricity_1, R.drawable.main_electricity_2,
		R.drawable.main_electricity_3, R.drawable.main_electricity_4, R.drawable.main_electricity_5,
		R.drawable.main_electricity_6, R.drawable.main_electricity_7, R.drawable.main_electricity_8,
		R.drawable.main_electricity_9, R.drawable.main_electricity_10, R.drawable.main_electricity_11,
		R.drawable.main_electricity_12
	};
	private static final int[] SinalIcons = {
		R.drawable.main_signal_0, R.drawable.main_signal_1, R.drawable.main_signal_2,
		R.drawable.main_signal_3, R.drawable.main_signal_4, R.drawable.main_signal_5
	};
	private static final int[] SatelliteIcons = {
		R.drawable.main_satellite_0, R.drawable.main_satellite_1, R.drawable.main_satellite_2,
		R.drawable.main_satellite_3
	};

	/**
	 * 头像图标（HeadListActivity 的头像编号）
	 */
	public int returnHeadIconID(String HeadImage)
	{
		if (HeadImage.equals("0"))
		{
			return R.drawable.father_headimage;
		}
		else if (HeadImage.equals("1"))
		{
			return R.drawable.mom_headimage;
		}
		else if (HeadImage.equals("2"))
		{
			return R.drawable.grandfather_headimage;
		}
		else if (HeadImage.equals("3"))
		{
			return R.drawable.grandmother_headimage;
		}
		else if (HeadImage.equals("4"))
		{
			return R.drawable.brother_headimage;
		}
		else if (HeadImage.equals("5"))
		{
			return R.drawable.sister_headimage;
		}
		// Any code other than "0" to "5" gets the default head image.
		return R.drawable.app_defult_headimage;
	}

	/**
	 * 亲属关系名称（指令2403，RoleListActivity 的编号）
	 */
	public String returnRelationName(Integer relation)
	{
		int nameID;
		switch (relation.intValue())
		{
		case 0:
			nameID = R.string.OrderSet_2403_mom;
			break;
		case 1:
			nameID = R.string.OrderSet_2403_father;
			break;
		case 2:
			nameID = R.string.OrderSet_2403_grandfather;
			break;
		case 3:
			nameID = R.string.OrderSet_2403_grandmother;
			break;
		case 4:
			nameID = R.string.OrderSet_2403_MaternalGrandfather;
			break;
		case 5:
			nameID = R.string.OrderSet_2403_MaternalGrandmother;
			break;
		case 6:
			nameID = R.string.OrderSet_2403_Uncle;
			break;
		case 7:
			nameID = R.string.OrderSet_2403_Aunt;
			break;
		case 8:
			nameID = R.string.OrderSet_2403_Auntie;
			break;
		case 9:
			nameID = R.string.OrderSet_2403_Uncles;
			break;
		case 10:
			nameID = R.string.OrderSet_2403_Family;
			break;
		default:
			// Numbers outside 0 to 10 return an empty name and skip the resource lookup.
			return "";
		}
		// The name is resolved through the application instance, so it follows the app's current
		// string resources.
		return SysApplication.getInstance().getString(nameID);
	}

	/**
	 * 定位类型名称：与地图上的定位图标一致（2=LBS，3=WIFI，其他=GPS）
	 */
	public int returnLocationType(int PositionType)
	{
		switch (PositionType)
		{
		case 2:
			return R.string.HomeMainFragment_LocationType1;
		case 3:
			return R.string.HomeMainFragment_LocationType2;
		default:
			return R.string.HomeMainFragment_LocationType0;
		}
	}

	/**
	 * 电量图标（电量百分比 0-100）
	 */
	public int returnBattryIconID(String Battery)
	{
		// Scales a 0-100 percentage to an index 0-12 with integer division. "50" gives 50*12/100 =
		// 6 and "99" gives 11; only 100 reaches 12. "abc" or "-5" gives 0.
		return BattryIcons[returnLevel(Battery, 100) * (BattryIcons.length - 1) / 100];
	}

	/**
	 * 信号图标（信号强度百分比 0-100）
	 */
	public int returnSinalIconID(String Signal)
	{
		// Same scaling onto six icons: "50" gives 50*5/100 = 2, and "100" gives 5.
		return SinalIcons[returnLevel(Signal, 100) * (SinalIcons.length - 1) / 100];
	}

	/**
	 * 卫星图标（卫星信号等级 0-3）
	 */
	public int returnSatelliteIconID(String Satellite)
	{
		// The clamped level itself is the index, so "7" shows the last of the four icons.
		return SatelliteIcons[returnLevel(Satellite, SatelliteIcons.length - 1)];
	}

	/**
	 * 数值限制在 0-max，非数字为 0
	 */
	private int returnLevel(String value, int max)
	{
		int level;
		try
		{
			// trim lets padded text such as " 42 " parse, and the clamp afterwards keeps every
			// caller's index inside its table.
			level = Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			level = 0;
		}
		return Math.max(0, Math.min(level, max));
	}
}
