/*
 * One help list row: an id and the title that HelpListAdapter displays.
 */
package maccount.net.res.help;

/**
 * 帮助列表项
 */
public class HelpRes {
    public String id;
    public String title;
}
