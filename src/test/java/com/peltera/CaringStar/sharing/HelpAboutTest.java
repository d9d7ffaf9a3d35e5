/*
 * Opens the drawer with the main screen's left title button, then checks that Help starts the
 * bulletin board activity and About shows a toast of the version label followed by 1.0.
 */
package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;

import com.peltera.CaringStar.Activity.HtmlBulletinBoardActivity;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;

/** Help in the drawer opens the help board, About shows the app's version. */
public class HelpAboutTest extends JobTest
{
	@Test
	public void helpOpensTheBoardAndAboutShowsTheVersion()
	{
		MainDrawerLayoutActivity main = loginToMain();
		tap(main, R.id.main_title_button_left);
		tap(main, R.id.Help_RelativeLayout);
		assertEquals(HtmlBulletinBoardActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertEquals(text(R.string.app_Version) + "1.0", toastAfter(() -> tap(main, R.id.About_RelativeLayout)));
	}
}
