/*
 * A TextureDecoder that wraps its text into lines, lays them out over the helplabel background
 * with a white size-24 paint and no shadow, and renders the result to a bitmap. When
 * options.inJustDecodeBounds is set, it only reports the laid-out width and height and returns
 * null. Both scales come from Engine.settings.gameScale.
 */
package app.gameplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.privemex.tdfull2.R;
import com.google.common.collect.Lists;

import java.util.ArrayList;

final class TextLabelBitmap implements TextureDecoder {

	final String text;
	
	final int lineLength;
	
	TextLabelBitmap(String text, int lineLength) {
		this.text = text;
		this.lineLength = lineLength;
	}
	
	@Override public final Bitmap decode(Context ctx, int inSampleSize, BitmapFactory.Options options) {
		// Null or empty text is rejected with a RuntimeException.
		if (text == null || text.length() == 0) {
			throw new RuntimeException("error 0 length achievement text: " + text);
		}
		ArrayList<String> lines = Lists.newArrayList();
		char[] charArray = text.toCharArray();
		// The search starts lineLength characters past the section start and breaks at the first
		// space there or later, so words are not split and a line can be longer than lineLength.
		// With lineLength 30 and the next space at index 33, the first line is characters 0 to 32
		// and the search resumes at 64.
		int index = lineLength;
		int sectionStart = 0;
		while (index < charArray.length) {
			if (charArray[index] == ' ') {
				lines.add(text.substring(sectionStart, index));
				sectionStart = index + 1;
				index = sectionStart + lineLength;
			} else {
				index++;
			}
		}
		int end = Math.min(index, text.length());
		lines.add(text.substring(sectionStart, end));
		String[] lineArray = lines.toArray(new String[] { });
		
		Resources res = Engine.activity.getResources();
		Drawable backgroundDrawable = res.getDrawable(R.drawable.helplabel);
		
		Paint paint = HudTextures.createPaint(24);
		paint.setShadowLayer(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		TextRenderer textRenderer = new TextRenderer(AchievementTextures.textConfig, 0);
		textRenderer.markDirty();
		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[] {
				backgroundDrawable,
		});
		TextMetrics metrics = textRenderer.layoutText(layerDrawable, paint, 0, 0, new Rect(0, 0, 0, 0), lineArray);
		Bitmap bitmap = null;
		if (options.inJustDecodeBounds) {
			options.outWidth = metrics.width;
			options.outHeight = metrics.height;
		} else {
			bitmap =  textRenderer.renderBackground(layerDrawable, metrics.width, metrics.height);
			textRenderer.drawText(bitmap, paint, metrics, lineArray);
		}
		return bitmap;
	}

	@Override public final float getScaleX() {
		return Engine.settings.gameScale;
	}

	@Override public final float getScaleY() {
		return Engine.settings.gameScale;
	}

	@Override public final String toString() {
		return text;
	}
}
