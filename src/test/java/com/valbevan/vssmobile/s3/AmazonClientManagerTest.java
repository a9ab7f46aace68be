package com.valbevan.vssmobile.s3;

import android.graphics.Bitmap;

import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.valbevan.vssmobile.AppLauncher;
import com.valbevan.vssmobile.VssTestRunner;
import com.valbevan.vssmobile.utils.SystemUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stubs.cloud.CloudServer;

import static org.junit.Assert.*;

/**
 * The event table and the event pictures through the two AWS clients, as EventActivity,
 * MyEventAdapter and EventDetailActivity use them; events and pictures are put as a device would.
 */
@RunWith(VssTestRunner.class)
public class AmazonClientManagerTest {

    private CloudServer m_cloud;

    @Before
    public void setUp() throws Exception {
        m_cloud = AppLauncher.startCloud();
    }

    private static String time(int minute) {
        return String.format("2024-05-01 10:%02d:00", minute);
    }

    private static List<Map<String, AttributeValue>> at(String sn, int minute) {
        return DynamoDBManager.getListWithTimeByDevice(sn, time(minute), time(minute), null, 20).getItems();
    }

    @Test
    public void eventsComeNewestFirstByPageAndTimeAndAreMarkedFlaggedDeleted() {
        for (int m = 0; m < 25; m++) {
            Map<String, AttributeValue> item = new HashMap<>();
            item.put("devicesn", new AttributeValue("SN1"));
            item.put("alarmtime", new AttributeValue(time(m)));
            item.put("status", new AttributeValue().withN("0"));
            item.put("alarmlevel", new AttributeValue().withN("1"));
            AmazonClientManager.ddb().putItem(DynamoDBManager.TABLE, item);
        }
        QueryResult first = DynamoDBManager.getListByDevice(null, "SN1", null, 20);
        assertEquals(20, first.getCount().intValue());
        assertEquals(time(24), SystemUtils.getMapItemS("alarmtime", first.getItems().get(0)));
        assertEquals(time(5), SystemUtils.getMapItemS("alarmtime", first.getItems().get(19)));
        QueryResult rest = DynamoDBManager.getListByDevice(first.getLastEvaluatedKey(), "SN1", null, 20);
        assertEquals(5, rest.getCount().intValue());
        assertEquals(time(4), SystemUtils.getMapItemS("alarmtime", rest.getItems().get(0)));
        assertEquals(0, DynamoDBManager.getListByDevice(null, "SN2", null, 20).getCount().intValue());

        QueryResult range = DynamoDBManager.getListWithTimeByDevice("SN1", time(7), time(9), null, 20);
        assertEquals(3, range.getCount().intValue());
        assertEquals(time(9), SystemUtils.getMapItemS("alarmtime", range.getItems().get(0)));

        DynamoDBManager.updateStatus("SN1", time(8));
        DynamoDBManager.updateAlarmLevel("SN1", time(8), 101);
        assertEquals("1", SystemUtils.getMapItemN("status", at("SN1", 8).get(0)));
        assertEquals("101", SystemUtils.getMapItemN("alarmlevel", at("SN1", 8).get(0)));
        assertEquals("0", SystemUtils.getMapItemN("status", at("SN1", 7).get(0)));

        DynamoDBManager.deleteItem(time(8), "SN1");
        assertTrue(at("SN1", 8).isEmpty());
        assertEquals(1, at("SN1", 9).size());
    }

    @Test
    public void s3GivesBackThePictureThatWasPut() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(12, 7, BufferedImage.TYPE_INT_RGB), "png", png);
        // Put as the device's upload leaves it (the SDK's own putObject needs JAXB, gone from JDK 11).
        m_cloud.m_objects.put(S3.BUCKET + "/SN1_0_260_x_0.jpg", png.toByteArray());

        Bitmap b = S3.getDataForObject("SN1_0_260_x_0.jpg");
        assertEquals(12, b.getWidth());
        assertEquals(7, b.getHeight());
        assertNull(S3.getDataForObject("SN1_0_260_y_0.jpg"));
    }
}
