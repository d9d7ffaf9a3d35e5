package com.peltera.CaringStar.account;

import static org.junit.Assert.assertEquals;

import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.JobTest;

import org.junit.Test;

public class LoginTest extends JobTest
{
	@Test
	public void goodLoginOpensTheMainScreenWithTheWatches()
	{
		assertEquals(MainDrawerLayoutActivity.class.getName(), login("parent", "123456").getComponent().getClassName());
		assertEquals(1, prefs().getInt("UserID", -1));
	}
}
