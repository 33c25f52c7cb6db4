/*
 * Exercises AlarmRepository and the AlarmMsgSql statements on Robolectric's database, with a user
 * set on the Account singleton before each test. The first test saves three alarm messages plus a
 * duplicate. It reads back the alarm days and the grouped messages by device, day and type, marks
 * one message read and answered, and deletes rows by sequence number and by device. The second
 * test saves cameras, a base station with one channel, and an NVR for two users. It then reloads
 * them per user, reorders and updates the cameras, and deletes one.
 */
package com.zendevo.zendevo.db.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendevo.zendevo.entity.Account;
import com.zendevo.zendevo.entity.Camera;
import com.zendevo.zendevo.entity.CommenEntry;
import com.zendevo.zendevo.entity.MessageAlarm;
import com.zendevo.zendevo.entity.MessageAlarms;
import com.zendevo.zendevo.entity.basestation.BaseStation;
import com.zendevo.zendevo.entity.basestation.BpiInfo;
import com.zendevo.zendevo.entity.nvr.NVR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmRepositoryTest {

    /**
     * Runs before each test, so the repository always sees the same signed-in user, name and tag.
     */
    @Before
    public void signIn() {
        Account.getInstance().setUserName("user1");
        Account.getInstance().setUserId("id1");
        Account.getInstance().setUserTag("tag1");
    }

    /**
     * Every alarm gets the same media fields. The later getIsPic check of 1 is read for a message
     * built here.
     */
    private static MessageAlarm alarm(String msgId, String mac, String date, int type) {
        MessageAlarm alarm = new MessageAlarm();
        alarm.setMsgId(msgId);
        alarm.setMac(mac);
        alarm.setDate(date);
        alarm.setType(type);
        alarm.setMediaRes("gif,jpg");
        alarm.setMediaPre("1");
        return alarm;
    }

    /**
     * Derives the name and UID from the MAC. For example, "C1" gives "cam C1" and "UID-C1", which
     * the load checks compare against.
     */
    private static Camera camera(String mac, int priority) {
        Camera camera = new Camera();
        camera.setMacAddr(mac);
        camera.setDeviceName("cam " + mac);
        camera.setIpcUid("UID-" + mac);
        camera.setPriority(priority);
        return camera;
    }

    /**
     * Joins the grouped results into one list, keeping group order and the order within each
     * group.
     */
    private static List<MessageAlarm> flatten(List<MessageAlarms> groups) {
        List<MessageAlarm> all = new ArrayList<>();
        for (MessageAlarms group : groups) {
            all.addAll(group.getMessageAlarms());
        }
        return all;
    }

    @Test
    public void alarmMessagesAreQueriedMarkedAndDeleted() {
        // The returned id is kept and used later by deleteBySeqNo to remove this message.
        long first = AlarmRepository.saveAlarm(alarm("1", "MAC-A", "2026-12-14 08:00:00", 1));
        AlarmRepository.saveAlarm(alarm("2", "MAC-A", "2026-12-15 09:00:00", 2));
        AlarmRepository.saveAlarm(alarm("3", "MAC-B", "2026-12-15 10:00:00", 1));
        // a message that comes again (push and offline sync) is stored once
        assertEquals(-1, AlarmRepository.saveAlarm(alarm("3", "MAC-B", "2026-12-15 10:00:00", 1)));

        // Day keys come back as digits only, without separators, and newest first. The MAC-B
        // message does not appear under MAC-A.
        assertEquals(Arrays.asList("20261215", "20261214"), AlarmRepository.queryAlarmDates("MAC-A", "", 0));
        // With 1 as the last argument, only the earlier of MAC-A's two days is returned.
        assertEquals(Collections.singletonList("20261214"), AlarmRepository.queryAlarmDates("MAC-A", "", 1));

        CommenEntry deviceA = new CommenEntry();
        deviceA.setData(camera("MAC-A", 0));
        // The entry is marked checked, and it is the only device passed, so the MAC-B message is
        // left out of every query below.
        deviceA.setCheck(true);
        List<CommenEntry> devices = Collections.singletonList(deviceA);

        // An empty type list and an empty day string filter by neither. MAC-A's two messages come
        // back in two groups, and the first group starts with the newer message, "2".
        List<MessageAlarms> byDevice = AlarmRepository.queryMessageAlarms(new ArrayList<Integer>(), devices, "");
        assertEquals(2, byDevice.size());
        assertEquals("2", byDevice.get(0).getMessageAlarms().get(0).getMsgId());
        assertEquals(1, byDevice.get(0).getMessageAlarms().get(0).getIsPic());

        // A day key limits the result to that day, leaving message "1".
        List<MessageAlarm> byDay = flatten(AlarmRepository.queryMessageAlarms(new ArrayList<Integer>(), devices, "20261214"));
        assertEquals(1, byDay.size());
        assertEquals("1", byDay.get(0).getMsgId());

        // Type list [2] keeps only message "2", whose type is 2. Message "1" has type 1.
        List<MessageAlarm> byType = flatten(AlarmRepository.queryMessageAlarms(Collections.singletonList(2), devices, ""));
        assertEquals(1, byType.size());
        assertEquals("2", byType.get(0).getMsgId());

        MessageAlarm message = byType.get(0);
        // deleteByQuery runs the statements that AlarmMsgSql builds and returns true for both.
        // markAnswered takes the row id as a string.
        assertTrue(DeviceController.getInstance().deleteByQuery(AlarmMsgSql.markRead(message)));
        assertTrue(DeviceController.getInstance().deleteByQuery(AlarmMsgSql.markAnswered(String.valueOf(message.getDBID()))));
        // Reread from the database so that the checks see the stored flags, not the object that
        // was just marked.
        MessageAlarm reread = flatten(AlarmRepository.queryMessageAlarms(Collections.singletonList(2), devices, "")).get(0);
        assertTrue(reread.getRead());
        assertTrue(reread.getAnswer());

        // Removes message "1" by its saved id, so MAC-A is left with only the later day.
        DeviceController.getInstance().deleteByQuery(AlarmMsgSql.deleteBySeqNo(first));
        assertEquals(Collections.singletonList("20261215"), AlarmRepository.queryAlarmDates("MAC-A", "", 0));

        // Deleting by device uses the camera's MAC. MAC-A's rows must survive.
        DeviceController.getInstance().deleteByQuery(AlarmMsgSql.deleteByDevice(camera("MAC-B", 0)));
        assertTrue(AlarmRepository.queryAlarmDates("MAC-B", "", 0).isEmpty());
        assertFalse(AlarmRepository.queryAlarmDates("MAC-A", "", 0).isEmpty());
    }

    @Test
    public void savedDevicesLoadAgainForTheirUserInTheSavedOrder() {
        BaseStation station = new BaseStation();
        station.setMacAddr("STATION");
        station.setDeviceName("hub");
        station.setPriority(2);
        BpiInfo channel = new BpiInfo();
        channel.setMacAddr("BPI");
        channel.setChannel(1);
        channel.setOnline(1);
        station.getBpiInfos()[1] = channel;
        NVR nvr = new NVR();
        nvr.setMacAddr("NVR");
        nvr.setPriority(3);
        Camera first = camera("C1", 0);
        Camera second = camera("C2", 1);
        // Copies into ArrayLists, since Arrays.asList and singletonList give lists that cannot
        // grow or shrink. user2's call passes null for stations and NVRs, and the save must still
        // store its camera.
        AlarmRepository.saveDevices(new ArrayList<>(Arrays.asList(first, second)),
            new ArrayList<>(Collections.singletonList(station)), new ArrayList<>(Collections.singletonList(nvr)), "user1");
        AlarmRepository.saveDevices(new ArrayList<>(Collections.singletonList(camera("OTHER", 0))), null, null, "user2");

        // Only user1's two cameras come back, and C1, priority 0, comes before C2, priority 1.
        List<Camera> cameras = AlarmRepository.loadCameras("user1");
        assertEquals(2, cameras.size());
        assertEquals("C1", cameras.get(0).getMacAddr());
        assertEquals("cam C1", cameras.get(0).getDeviceName());
        assertEquals("UID-C1", cameras.get(0).getIpcUid());
        assertEquals("STATION", AlarmRepository.loadDeviceGroups("user1").get(0).getMacAddr());
        assertEquals("NVR", AlarmRepository.loadAccessories("user1").get(0).getMacAddr());
        // The channel was placed at index 1 of the station's array, yet it is the first entry
        // returned, since it is the only channel saved.
        BpiInfo loadedChannel = AlarmRepository.queryBpiInfos("STATION", "user1").get(0);
        assertEquals(1, loadedChannel.getChannel());
        assertEquals(1, loadedChannel.isOnline());

        second.setPriority(0);
        first.setPriority(1);
        // Priorities and list order both put C2 first, so after this save C2 loads first and C1
        // loads second with the connect type just set.
        AlarmRepository.saveOrder(new ArrayList<>(Arrays.asList(second, first)));
        AlarmRepository.saveConnectType(first, 1);
        cameras = AlarmRepository.loadCameras("user1");
        assertEquals("C2", cameras.get(0).getMacAddr());
        assertEquals(1, cameras.get(1).getConnectType());

        // Deleting C2 leaves user1 with C1 only. The camera stored for user2 is untouched.
        AlarmRepository.deleteCamera(second);
        assertEquals(1, AlarmRepository.loadCameras("user1").size());
        assertEquals("OTHER", AlarmRepository.loadCameras("user2").get(0).getMacAddr());
    }
}
