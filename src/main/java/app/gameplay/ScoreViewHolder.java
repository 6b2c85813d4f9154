/*
 * Caches the text views of one score row, looked up once by id, and fills them from a ScoreEntry.
 */
package app.gameplay;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class ScoreViewHolder {
		final TextView[] columns;
		/**
		 * Throws on any missing id, so a layout that does not match fails when the row is created
		 * rather than while binding.
		 */
		ScoreViewHolder(View view, int[] colIds)
		{
			columns= new TextView[colIds.length];
	        for(int i=0;i<colIds.length;i++)
	        {
	        	columns[i]= (TextView) view.findViewById(colIds[i]);
				if (columns[i] == null)
				{
					throw new IllegalArgumentException("Unable to locate view by id: " + colIds[i]);
				}
	        }
		}
		
		/**
		 * Needs at least five ids, in the order rank, name, score, date, location; rank 3 shows as
		 * "3. ". Highlighted rows turn every column yellow and others white.
		 */
		final void bind(ScoreEntry entry)
		{
			columns[0].setText(entry.rank + ". ");
			columns[1].setText(entry.name);
			columns[2].setText("" + entry.score);
			columns[3].setText(entry.getFormattedDate());
			columns[4].setText(entry.location);

			int color = Color.WHITE;
			int colorKey = Color.YELLOW;
			if (entry.highlighted)
				color = colorKey;
			for(int i=0;i<columns.length;i++)
				columns[i].setTextColor(color);
		}
	}
