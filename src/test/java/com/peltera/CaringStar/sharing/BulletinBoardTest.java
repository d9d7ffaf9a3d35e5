/*
 * Checks, inside the JobTest harness, that the bulletin board activity is declared and that the
 * board and the new-post page it starts put the logged-in user's id (and, for posting, the user
 * name) into the URL their WebView loads.
 */
package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.webkit.WebView;

import com.peltera.CaringStar.Activity.HtmlBulletinBoardActivity;
import com.peltera.CaringStar.Activity.HtmliBoneBoardActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;

/** The bulletin board pages, which Help in the drawer starts, are registered and build their page URLs (not loaded here). */
public class BulletinBoardTest extends JobTest
{
	@Test
	public void boardAndNewPostPagesBuildTheirUrls() throws Exception
	{
		login("parent", "123456");
		shadowOf(app()).checkActivities(true); // starting an unregistered activity fails
		// With activity checking on, getActivityInfo throws when the board is not declared, so the
		// test fails before any screen opens.
		app().getPackageManager().getActivityInfo(new ComponentName(app(), HtmlBulletinBoardActivity.class), 0);

		HtmlBulletinBoardActivity board = open(HtmlBulletinBoardActivity.class);
		assertEquals("http://app.example/AppH5/BbsList.html?appid=APP_ID_PLACEHOLDER&userid=1", shadowOf((WebView) board.findViewById(R.id.WebView)).getLastLoadedUrl());
		// The right title button of the board starts the new-post page.
		tap(board, R.id.main_title_button_right);
		HtmliBoneBoardActivity post = open(nextStarted(), HtmliBoneBoardActivity.class);
		assertEquals("http://manage.portal.example/AppH5/BbsCreate.html?appid=108&userid=1&username=parent",
				shadowOf((WebView) post.findViewById(R.id.WebView)).getLastLoadedUrl());
	}
}
