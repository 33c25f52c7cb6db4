/*
 * Robolectric test of the SOS contact screen against a CloudServer that starts with one contact.
 * setUp starts the server, points ApiUrls at it, logs an account in, builds SosActivity and waits
 * until its list shows that one row, so the test always begins from a count of 1. Rows are read by
 * creating and binding a fresh ViewHolder through the adapter, and dialogs are filled and
 * confirmed through fill. The test takes a contact through a refused add, an add, an edit,
 * deletion of the starting entry and a dial.
 */
package com.zendevo.zendevo.module.cloudvideo;

import static com.zendevo.zendevo.BackgroundWork.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zendevo.zendevo.AppConfig;
import com.zendevo.zendevo.BackgroundWork;
import com.zendevo.zendevo.LoadGate;
import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.net.request.ApiUrls;
import com.generalcomp.pixelshome.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.CloudServer;

/** The SOS contacts against the cloud stand-in (which starts with one, "Neighbour"). */
@RunWith(RobolectricTestRunner.class)
public class SosTest {
    private CloudServer cloud;
    private SosActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        cloud = CloudServer.start(0);
        ApiUrls.setServerUrl(cloud.getBaseUrl());
        LoadGate.getInstance().setLoadState(1);
        // activityList is static, so it is emptied before the activity is built.
        AppConfig.activityList.clear();
        Account.getInstance().setUserName("demo@zendevo.test");
        Account.getInstance().setIsLogin(true);
        activity = Robolectric.buildActivity(SosActivity.class).setup().get();
        list = activity.findViewById(R.id.rcl_list_contacter);
        // The contacts load in the background; waiting here keeps every test from starting before
        // the list is filled.
        waitFor(() -> count() == 1);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private int count() {
        // The adapter may not be set before the first load, so a null adapter counts as zero
        // rather than throwing inside waitFor.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private RecyclerView.ViewHolder row(int position) {
        // Every row is built as view type 0; binding a new holder yields the row as the adapter
        // fills it, whatever the RecyclerView has laid out.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    private static void fill(Dialog dialog, String name, String number) {
        ((EditText) dialog.findViewById(R.id.et_sos_add_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_sos_add_num)).setText(number);
        dialog.findViewById(R.id.tv_sos_add_confirm).performClick();
    }

    @Test
    public void contactsAreAddedEditedDeletedAndDialled() {
        // an empty number is refused: nothing is sent
        activity.findViewById(R.id.btn_navigate_add_contacter).performClick();
        fill(ShadowDialog.getLatestDialog(), "Doctor", "");
        // No change is expected to wait for, so pending background work is settled first, then the
        // count must still be 1.
        BackgroundWork.settle();
        assertEquals(1, count());

        activity.findViewById(R.id.btn_navigate_add_contacter).performClick();
        fill(ShadowDialog.getLatestDialog(), "Doctor", "5550199");
        waitFor(() -> count() == 2);
        // The new contact follows the starting one, at position 1.
        assertEquals("Doctor", ((TextView) row(1).itemView.findViewById(R.id.tv_sos_name)).getText().toString());

        row(1).itemView.findViewById(R.id.tv_sos_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("5550199", ((EditText) edit.findViewById(R.id.et_sos_add_num)).getText().toString());
        fill(edit, "Doctor Who", "5550199");
        // Both conditions are needed: the count is already 2 before the edit arrives, so only the
        // new name shows it was applied.
        waitFor(() -> count() == 2 && "Doctor Who".equals(((TextView) row(1).itemView.findViewById(R.id.tv_sos_name)).getText().toString()));

        // Deleting the starting contact at row 0 leaves the edited one alone at position 0.
        row(0).itemView.findViewById(R.id.tv_sos_delete).performClick();
        waitFor(() -> count() == 1);
        assertEquals("Doctor Who", ((TextView) row(0).itemView.findViewById(R.id.tv_sos_name)).getText().toString());

        row(0).itemView.findViewById(R.id.ll_sos_contacter).performClick();
        // Tapping a row opens the dialler with a tel: URI of the contact's number rather than
        // placing a call.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550199", dial.getData().toString());
    }
}
