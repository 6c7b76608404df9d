/*
 * Plain holder for navigation endpoints. The coordinates are strings that are placed into URIs as
 * they are.
 */
package mmap.net;

/**
 * 导航参数：起点（当前位置的文字），终点地址和终点经纬度
 */
public class NavigationParams {
    //终点地址
    public String address;
    //起点地址
    public String startAddress;
    public String longitude;
    public String latitude;
}
