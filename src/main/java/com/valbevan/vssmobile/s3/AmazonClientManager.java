package com.valbevan.vssmobile.s3;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

/**
 * Holds the AWS clients of the alarm-event table (DynamoDB) and the event images (S3). When the
 * system property vss.cloud (host:port) is set, both go to http://vss.cloud, S3 path-style.
 */
public class AmazonClientManager {
    // Unsigned requests: the cloud stand-in checks no signatures (and S3's signer would need JAXB on
    // a JDK past 8).
    private static final AWSCredentials CREDENTIALS = new AnonymousAWSCredentials();
    private static AmazonDynamoDBClient m_ddb;
    private static AmazonS3Client m_s3;
    private static String m_ddbEndpoint, m_s3Endpoint;

    private static String endpoint(String aws) {
        String cloud = System.getProperty("vss.cloud");
        return (cloud != null && !cloud.isEmpty()) ? "http://" + cloud : aws;
    }

    static synchronized AmazonDynamoDBClient ddb() {
        String ep = endpoint("https://dynamodb.us-east-1.amazonaws.com");
        if (m_ddb == null)
            m_ddb = new AmazonDynamoDBClient(CREDENTIALS);
        if (!ep.equals(m_ddbEndpoint))
            m_ddb.setEndpoint(m_ddbEndpoint = ep);
        return m_ddb;
    }

    static synchronized AmazonS3Client s3() {
        String ep = endpoint("https://s3.amazonaws.com");
        if (m_s3 == null) {
            m_s3 = new AmazonS3Client(CREDENTIALS);
            m_s3.setS3ClientOptions(new S3ClientOptions().withPathStyleAccess(true));
        }
        if (!ep.equals(m_s3Endpoint))
            m_s3.setEndpoint(m_s3Endpoint = ep);
        return m_s3;
    }
}
