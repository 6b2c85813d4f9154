/*
 * Plain data holder whose toString joins index, count, title, subtitle, owner and timestamp with
 * '|', leaving out url.
 */
package app.gameplay;

import android.text.TextUtils;

final class DataRecord {
	public int index;
	public int count;
	public String title;
	public String subtitle;
	public String owner;
	public long timestamp;
	public String url;

	@Override
	public final String toString() {
		return TextUtils.join(
				"|",
				new Object[] { Integer.valueOf(index), Integer.valueOf(count), title, subtitle, owner,
						Long.valueOf(timestamp) });
	}
}
