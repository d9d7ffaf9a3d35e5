package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;

import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;

/** Job 68: Help and About in the drawer show the messages the code has for them. */
public class HelpAboutTest extends JobTest
{
	@Test
	public void helpAndAboutShowTheirMessages()
	{
		MainDrawerLayoutActivity main = loginToMain();
		tap(main, R.id.main_title_button_left);
		assertEquals("Help_RelativeLayout", toastAfter(() -> tap(main, R.id.Help_RelativeLayout)));
		assertEquals("About_RelativeLayout", toastAfter(() -> tap(main, R.id.About_RelativeLayout)));
	}
}
