/*
 * Joins its fields with '#' in a fixed order into nine parts. A null extra becomes an empty part
 * and a null suffix becomes "0".
 */
package cn.org.bjca.c.common;

public class ServiceRecord
{
	private String serial;

	private String description;

	private String kind;

	private String tag;

	private String note;

	private String vendor;

	private String checksum;
	
	private String extra;
	
	private String suffix;

	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(serial);
		buf.append("#");
		buf.append(tag);
		buf.append("#");
		buf.append(note);
		buf.append("#");
		buf.append(vendor);
		buf.append("#");
		buf.append(description);
		buf.append("#");
		// The fields before extra have no fallback and print as "null" when unset.
		buf.append(kind);
		buf.append("#");
		buf.append(checksum);
		
		if(extra!=null) {
			buf.append("#");
			buf.append(extra);
		} else {
			buf.append("#");
			buf.append("");
		}
		
		if(suffix!=null) {
			buf.append("#");
			buf.append(suffix);
		} else {
			buf.append("#");
			buf.append("0");
		}
		
		return buf.toString();
	}
}
