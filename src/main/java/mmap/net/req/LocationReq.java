/*
 * Request body for a location upload: a user id and coordinates as doubles, added to the base
 * request fields.
 */
package mmap.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 上传定位
 */
public class LocationReq extends MBaseReq {
    public String userId;
    public double latitude;
    public double longitude;
}
