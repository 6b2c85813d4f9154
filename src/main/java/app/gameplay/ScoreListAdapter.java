/*
 * ArrayAdapter that draws ScoreEntry rows with a given row layout. A new row is inflated, given
 * the typeface if one is set, and wrapped in a ScoreViewHolder stored as the view's tag. A
 * recycled row reuses that holder, and every row is then bound to the entry at its position.
 */
package app.gameplay;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public final class ScoreListAdapter extends ArrayAdapter {
	private final List items;
	private final LayoutInflater inflater;

	private final int rowLayoutId;

	private final int[] columnIds;
	Typeface typeface;

	public ScoreListAdapter(LayoutInflater inflater, Context context, int popupView,
			int[] widgetIds, List scores, Typeface typeFace) {
		// The first column id is given to the base adapter as its text view id, and rows are read
		// from the same list passed to super.
		super(context, popupView, widgetIds[0], scores);
		this.inflater= inflater;
		this.rowLayoutId= popupView;
		this.columnIds= widgetIds;
		this.items= scores;
		this.typeface= typeFace;
	}

	@Override
	public final View getView(int position, View recycle, ViewGroup parent) {
		View view;
		ScoreViewHolder holder;

		// A recycled view must come from this adapter, since its tag is cast to ScoreViewHolder.
		if (recycle == null) {
            view = inflater.inflate(rowLayoutId, null);
            if (view == null)
            {
                throw new IllegalArgumentException("Unable to inflate view by id: " + rowLayoutId);
            }

			if (typeface != null)
			{
				// The font is applied only at inflation, so recycled rows keep it without being
				// restyled.
				FontApplier.apply(((ViewGroup) view), typeface);
			}

			holder= new ScoreViewHolder(view, columnIds);
            view.setTag(holder);
		}
		else
		{
			view= recycle;
			holder= (ScoreViewHolder) view.getTag();
		}
		
		
		ScoreEntry entry = (ScoreEntry) items.get(position);
		holder.bind(entry);

		

		return view;
	}



}
