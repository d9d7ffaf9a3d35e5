/*
 * Drives the guardian list of the watch selected on the main screen against the test backend. The
 * owner renames and removes a follower through the pop-up of a row, screens left stale get failure
 * toasts once the follower is gone, and a follower account gets no pop-up at all. Each list is
 * reopened through the product function screen, and rows are read from the child views the list
 * has laid out, so only rows on screen count.
 */
package com.peltera.CaringStar.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.peltera.CaringStar.Activity.MainDrawerLayoutActivity;
import com.peltera.CaringStar.Activity.ProductFunctionActivity;
import com.peltera.CaringStar.Activity.ShareListActivity;
import com.peltera.CaringStar.JobTest;
import com.peltera.dibaole.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The guardian list of a watch ([Prod] → Guardian list). */
public class GuardianListTest extends JobTest
{
	@Test
	public void ownerRenamesAFollowerAndRemovesHim()
	{
		loginToMain();
		ShareListActivity list = openList();
		assertEquals(List.of("Mom", "Grandpa"), relations(list));

		more(list, "Grandpa");
		popupTap(R.id.UpdateRelationName_TextView);
		((TextView) popup().findViewById(R.id.Dialog_RelationName_EditText)).setText("Grandad");
		assertEquals(text(R.string.GuardianList_EditRelationSuccess), toastAfter(() -> popupTap(R.id.Confirm_TextView)));
		// Reopening the list, rather than reading the one already shown, proves the backend kept
		// the new name.
		list = openList();
		assertEquals(List.of("Mom", "Grandad"), relations(list));

		more(list, "Grandad");
		popupTap(R.id.Delete_TextView);
		// The removal message wraps the removed relation name between two string resources.
		assertEquals(text(R.string.GuardianList_RemoveShare_Success1) + "Grandad" + text(R.string.GuardianList_RemoveShare_Success2),
				toastAfter(() -> popupTap(R.id.Confirm_TextView)));
		assertEquals(List.of("Mom"), relations(openList()));
	}

	@Test
	public void emptyNameAndAFollowerGoneMeanwhileAreRefused()
	{
		loginToMain();
		// Two screens show the same list; the second removes the follower, so the first still
		// shows a row the backend no longer has.
		ShareListActivity stale = openList();
		ShareListActivity other = openList();
		more(stale, "Grandpa");
		popupTap(R.id.UpdateRelationName_TextView);
		// Confirming with the name field left empty is refused with the hint toast.
		assertEquals(text(R.string.GuardianList_EditRelationNameHint), toastAfter(() -> popupTap(R.id.Confirm_TextView)));

		more(other, "Grandpa");
		popupTap(R.id.Delete_TextView);
		// The toast is not checked here; the removal only sets up the stale screen.
		toastAfter(() -> popupTap(R.id.Confirm_TextView));
		more(stale, "Grandpa");
		popupTap(R.id.UpdateRelationName_TextView);
		((TextView) popup().findViewById(R.id.Dialog_RelationName_EditText)).setText("Grandad");
		assertEquals(text(R.string.GuardianList_EditRelationFailure), toastAfter(() -> popupTap(R.id.Confirm_TextView)));
		more(stale, "Grandpa");
		popupTap(R.id.Delete_TextView);
		assertEquals(text(R.string.app_OperationFailed), toastAfter(() -> popupTap(R.id.Confirm_TextView)));
	}

	@Test
	public void aFollowerCannotEditTheList()
	{
		MainDrawerLayoutActivity main = open(login("grandpa", "654321"), MainDrawerLayoutActivity.class);
		// Advancing the timer lets the main screen load this account's devices, with device 103
		// selected first.
		runTimer(10000);
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 103);
		((Gallery) main.findViewById(R.id.Device_Gallery)).setSelection(1); // Lily, whom he follows
		waitUntil(() -> prefs().getInt("DeviceID", -1) == 101);
		ShareListActivity list = openList();
		more(list, "Grandpa");
		// Without owner rights the more icon opens no pop-up window.
		assertNull(shadowOf(app()).getLatestPopupWindow());
	}

	/**
	 * The list loads asynchronously, so this waits until at least one relation row is laid out
	 * before handing the screen back.
	 */
	private ShareListActivity openList()
	{
		ProductFunctionActivity product = open(ProductFunctionActivity.class);
		tap(product, R.id.GuardianList_RelativeLayout);
		ShareListActivity list = open(nextStarted(), ShareListActivity.class);
		waitUntil(() -> !relations(list).isEmpty());
		return list;
	}

	private static ListView listView(ShareListActivity list)
	{
		return ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * Collects the relation names of the laid-out rows in screen order; children without a
	 * relation name view are skipped.
	 */
	private static List<String> relations(ShareListActivity list)
	{
		List<String> out = new ArrayList<>();
		ListView view = listView(list);
		for (int i = 0; i < view.getChildCount(); i++)
		{
			TextView name = view.getChildAt(i).findViewById(R.id.RelationName_TextView);
			if (name != null)
			{
				out.add(name.getText().toString());
			}
		}
		return out;
	}

	/** Taps the "more" icon of the row showing that relation. */
	private static void more(ShareListActivity list, String relation)
	{
		relations(list);
		ListView view = listView(list);
		for (int i = 0; i < view.getChildCount(); i++)
		{
			TextView name = view.getChildAt(i).findViewById(R.id.RelationName_TextView);
			if (name != null && name.getText().toString().equals(relation))
			{
				view.getChildAt(i).findViewById(R.id.More_ImageView).performClick();
				return;
			}
		}
		// Fails the test when no laid-out row shows the relation, instead of silently tapping
		// nothing.
		throw new AssertionError("no row " + relation);
	}

	/**
	 * The content view of the pop-up window shown last in the application.
	 */
	private static View popup()
	{
		return shadowOf(app()).getLatestPopupWindow().getContentView();
	}

	private static void popupTap(int id)
	{
		popup().findViewById(id).performClick();
	}
}
