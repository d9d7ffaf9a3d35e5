/*
 * Checks the photo list: an expandable list with one group per day, whose child holds a grid of
 * that day's photos. The tests open one photo in the full-screen pager, compare it with the image
 * the server serves, and delete selected or all photos. NATIVE graphics mode makes Robolectric
 * decode real bitmaps, so sameAs compares actual pixels. openPhotos reopens the screen, refreshes
 * both fields and waits for loading. days builds group and child views through the adapter for
 * every day, while shownGrid only searches laid-out children and so finds the grid of an expanded
 * day.
 */
package com.peltera.CaringStar.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.peltera.CaringStar.Activity.ImagePagerActivity;
import com.peltera.CaringStar.Activity.PhotoListActivity;
import com.peltera.CaringStar.Adapter.PhotoExpandableListAdapter;
import com.peltera.CaringStar.Model.PhotoListModel;
import com.peltera.dibaole.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneOffset;

/** The watch's photos by day (past the activation check), full-screen view, select and delete. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends MessageJobTest
{
	private PhotoListActivity screen;
	private ExpandableListView list;

	private void openPhotos()
	{
		screen = open(PhotoListActivity.class);
		list = ((PullToRefreshExpandableListView) screen.findViewById(R.id.pull_refresh_expandable_list)).getRefreshableView();
		loaded();
	}

	/** Each day as the user sees it: its date and how many photos it shows. */
	private String days()
	{
		PhotoExpandableListAdapter adapter = (PhotoExpandableListAdapter) list.getExpandableListAdapter();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < adapter.getGroupCount(); i++)
		{
			// The child view is built through the adapter whether or not the group is expanded, so
			// every day is counted.
			GridView grid = (GridView) adapter.getChildView(i, 0, true, null, list).findViewById(R.id.ChildGridView);
			out.append(texts(adapter.getGroupView(i, false, null, list))).append(": ").append(grid.getAdapter().getCount()).append(" ");
		}
		// trim drops the trailing space; an album with no days gives "".
		return out.toString().trim();
	}

	/** The grid of photos the open day shows. */
	private GridView shownGrid()
	{
		for (int i = 0; i < list.getChildCount(); i++)
		{
			// Only an expanded group has a child laid out in the list, so the first grid found
			// belongs to the open day.
			View grid = list.getChildAt(i).findViewById(R.id.ChildGridView);
			if (grid != null)
			{
				return (GridView) grid;
			}
		}
		throw new AssertionError("no day is open");
	}

	private static String day(int before)
	{
		// Dates count back from today in UTC and print as yyyy-MM-dd, the form the group headers
		// show.
		return LocalDate.now(ZoneOffset.UTC).minusDays(before).toString();
	}

	@Test
	public void photosAreShownByDayAndOneFullScreen() throws Exception
	{
		loginToCoveredMain();
		openPhotos();
		// Three days: one day back with 2 photos, two days back with 1, and four days back with 1.
		assertEquals(day(1) + ": 2 " + day(2) + ": 1 " + day(4) + ": 1", days());
		assertTrue(list.isGroupExpanded(0));
		GridView grid = shownGrid();
		PhotoListModel photo = (PhotoListModel) grid.getAdapter().getItem(1);
		// Second photo of the first day, so the pager shows "2/2" with zero-based current item 1.
		grid.performItemClick(null, 1, 1);
		Intent next = nextStarted();
		assertEquals(ImagePagerActivity.class.getName(), next.getComponent().getClassName());
		ImagePagerActivity pager = open(next, ImagePagerActivity.class);
		assertEquals("2/2", ((TextView) pager.findViewById(R.id.indicator)).getText().toString());
		ViewPager pages = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(1, pages.getCurrentItem());
		// The reference image is fetched from the FileUrl stored in prefs followed by the photo's
		// FileName, then decoded for the pixel comparison.
		byte[] served = new URL(prefs().getString("FileUrl", "") + photo.FileName).openStream().readAllBytes();
		Bitmap expected = BitmapFactory.decodeByteArray(served, 0, served.length);
		ImageView shown = null;
		for (int i = 0; i < pages.getChildCount(); i++)
		{
			// ViewPager keeps neighbouring pages as children; the page on screen is the child
			// whose left edge equals the pager's scroll offset.
			if (pages.getChildAt(i).getLeft() == pages.getScrollX())
			{
				shown = (ImageView) pages.getChildAt(i);
			}
		}
		// Copied to an effectively final variable so the lambda below can read it.
		ImageView page = shown;
		waitUntil(() -> page.getDrawable() instanceof BitmapDrawable);
		assertTrue(expected.sameAs(((BitmapDrawable) page.getDrawable()).getBitmap()));
	}

	@Test
	public void selectedPhotosAreDeleted()
	{
		loginToCoveredMain();
		openPhotos();
		tap(screen, R.id.main_title_textview_right);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.PhotoList_Bottom).getVisibility());
		// With selection on and nothing chosen, the same title button answers with the no-choice
		// toast instead of deleting.
		assertEquals(text(R.string.PhotoList_NullChoice), toastAfter(() -> tap(screen, R.id.main_title_textview_right)));
		shownGrid().performItemClick(null, 0, 0);
		assertEquals(text(R.string.Messages_DeleteSuccess), toastAfter(() -> tap(screen, R.id.main_title_textview_right)));
		// Waits for the list's own reload, in which the first day drops from 2 photos to 1.
		waitUntil(() -> days().startsWith(day(1) + ": 1 "));
		openPhotos();
		assertEquals(day(1) + ": 1 " + day(2) + ": 1 " + day(4) + ": 1", days());
	}

	@Test
	public void allPhotosSelectedAreDeletedAndTheEmptyAlbumSaysSo()
	{
		loginToCoveredMain();
		openPhotos();
		tap(screen, R.id.main_title_textview_right);
		tap(screen, R.id.AllSelect);
		assertEquals(text(R.string.Messages_DeleteSuccess), toastAfter(() -> tap(screen, R.id.main_title_textview_right)));
		// Once every photo is gone, reopening raises the app_State_100 toast and shows no days.
		assertEquals(text(R.string.app_State_100), toastAfter(this::openPhotos));
		assertEquals("", days());
	}
}
