package com.valbevan.vssmobile.s3;

import com.amazonaws.services.dynamodbv2.model.AttributeAction;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.AttributeValueUpdate;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.DeleteItemRequest;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarm-event table: hash key devicesn (S), range key alarmtime (S); attributes mediakey,
 * expiretime, mediaext, alarmdata (S) and status (0 unread, 1 read), alarmtype, alarmlevel,
 * medianum, channel (N). Devices put the events; the app reads, marks, flags and deletes them.
 * Queries give the newest first; a failed query gives null.
 */
public class DynamoDBManager {
    static final String TABLE = "vss_alarm_event";

    /** One page of a device's events; status "0" keeps only unread ones, null keeps all. */
    public static QueryResult getListByDevice(Map<String, AttributeValue> startKey, String devicesn, String status, int limit) {
        return query(devicesn, null, status, startKey, limit);
    }

    /** One page of a device's events with begin <= alarmtime <= end. */
    public static QueryResult getListWithTimeByDevice(String devicesn, String begin, String end,
                                                      Map<String, AttributeValue> startKey, int limit) {
        return query(devicesn, cond(ComparisonOperator.BETWEEN, new AttributeValue(begin), new AttributeValue(end)),
                null, startKey, limit);
    }

    public static void updateStatus(String devicesn, String alarmtime) {
        update(devicesn, alarmtime, "status", "1");
    }

    public static void updateAlarmLevel(String devicesn, String alarmtime, int level) {
        update(devicesn, alarmtime, "alarmlevel", "" + level);
    }

    public static void deleteItem(String alarmtime, String devicesn) {
        try {
            AmazonClientManager.ddb().deleteItem(new DeleteItemRequest(TABLE, key(devicesn, alarmtime)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The number of unread events of these devices, at most max (a failed query counts none). */
    public static int getUnReadEventTopCount(List<String> devicesns, int max) {
        int count = 0;
        for (String sn : devicesns) {
            Map<String, AttributeValue> startKey = null;
            do {
                QueryResult r = getListByDevice(startKey, sn, "0", max);
                if (r == null) break;
                count += r.getCount();
                startKey = r.getLastEvaluatedKey();
            } while (startKey != null && count < max);
            if (count >= max) return max;
        }
        return count;
    }

    private static QueryResult query(String devicesn, Condition range, String status,
                                     Map<String, AttributeValue> startKey, int limit) {
        QueryRequest q = new QueryRequest(TABLE).withScanIndexForward(false).withLimit(limit)
                .withExclusiveStartKey(startKey)
                .addKeyConditionsEntry("devicesn", cond(ComparisonOperator.EQ, new AttributeValue(devicesn)));
        if (range != null)
            q.addKeyConditionsEntry("alarmtime", range);
        if (status != null)
            q.addQueryFilterEntry("status", cond(ComparisonOperator.EQ, new AttributeValue().withN(status)));
        try {
            return AmazonClientManager.ddb().query(q);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void update(String devicesn, String alarmtime, String name, String n) {
        try {
            AmazonClientManager.ddb().updateItem(new UpdateItemRequest().withTableName(TABLE)
                    .withKey(key(devicesn, alarmtime))
                    .addAttributeUpdatesEntry(name, new AttributeValueUpdate(new AttributeValue().withN(n), AttributeAction.PUT)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Condition cond(ComparisonOperator op, AttributeValue... values) {
        return new Condition().withComparisonOperator(op).withAttributeValueList(values);
    }

    private static Map<String, AttributeValue> key(String devicesn, String alarmtime) {
        Map<String, AttributeValue> key = new HashMap<>();
        key.put("devicesn", new AttributeValue(devicesn));
        key.put("alarmtime", new AttributeValue(alarmtime));
        return key;
    }
}
