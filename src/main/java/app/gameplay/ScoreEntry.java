/*
 * One row of a highscore list: rank, name, score, location, optional date and a highlight flag.
 * Entries sort by descending score. Equality and hash use only name, location and score. toString
 * renders the row as padded fixed-width text, and getFormattedDate gives a short locale date.
 */
package app.gameplay;

import android.util.Log;

import dk.lantevik.highscore.HighscorePreferenceManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScoreEntry implements Comparable{
	private static DateFormat dateFormat;

	static {
		dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
	}

	public int rank;
	public String name;
	public int score;
	public String location;
	public boolean highlighted;
	
	private Date date;

	@Override
	public final int compareTo(Object object) {
		ScoreEntry other= (ScoreEntry) object;
		// Reversed order puts the higher score first, so scores 50 and 80 sort as 80, 50; equal
		// scores compare as 0.
		return other.score < score ? -1 : other.score > score ? 1 : 0;
	}

	public ScoreEntry(String name, int score, String location, Date date)
	{
		this.name = name;
		this.score = score;
		this.location = location;
		this.date = date;
		// Entries built with this constructor always start highlighted.
		this.highlighted= true;
	}

	public ScoreEntry(String name2, int score2, String location2,
			String date2, int rank) {
		this.rank= rank;
		this.name= name2;
		this.score= score2;
		this.location= location2;
		

		String mostRecentHighscoreName = HighscorePreferenceManager.getHighscoreName("");
		HighscorePreferenceManager.getDefaultRank();
		// Highlighted only when a name is saved, this row's name equals it exactly and the score
		// is 0; otherwise the flag is false.
		if (mostRecentHighscoreName.length()>0 && name2.equals(mostRecentHighscoreName) && score2 == 0) {
			this.highlighted= true;
		}
		else
			this.highlighted= false;

		if (date2 == null) {
			date = null;
		}
		else {
			try {
				// Server dates are parsed as yyyy-MM-dd HH:mm:ss in the default time zone, and a
				// failed parse leaves date null so the row shows no date.
				DateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
				date = formatter.parse(date2);
			}
			catch(IllegalArgumentException e)
			{
				date = null;
				Log.e("GameStudio","DateFormatter does not accept server format!", e);				
			}
			catch(ParseException e) {
				date = null;
				Log.e("GameStudio","Unable to parse date from server!", e);
			}
		}
	}

	
	public final String getFormattedDate()
	{
		if (date != null)
			return dateFormat.format(date);
		else
			return "";
	}

	@Override
	public final String toString()
	{
		// Pads to fixed widths: name plus score fill 25 characters, location 10 and date 15. For
		// example, "Ann" and 120 get 25-3-3 = 19 spaces between them, and a 2-letter location is
		// preceded by 8 spaces.
		int fillSpaceName= 25;
		fillSpaceName-= name.length();
		fillSpaceName-= (score+"").length();
		
		int fillSpaceLoc= 10;
		fillSpaceLoc-= location.length();

		String date= getFormattedDate();
		final int dateLen= 15;
		int fillSpaceDate= dateLen-date.length();
		
		return name + spaces(fillSpaceName)+score+spaces(fillSpaceLoc)+location + spaces(fillSpaceDate)+getFormattedDate();
	}

	/**
	 * Zero or negative counts return an empty string, so an overlong field shifts the following
	 * columns right instead of being cut.
	 */
	private static String spaces(int fillSpaceDate) {
		if (fillSpaceDate<=0)
			return "";
		StringBuffer buffer= new StringBuffer(fillSpaceDate);
		for(int i=0;i<fillSpaceDate;i++)
		{
			buffer.append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Uses the same three fields as equals, so equal entries always share a hash code.
	 */
	@Override
	public final int hashCode()
	{
		final int prime= 31;
		int result= 1;
		result= prime*result+(location==null?0:location.hashCode());
		result= prime*result +(name==null?0:name.hashCode());
		result= prime*result+ score;
		return result;
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ScoreEntry other = (ScoreEntry) obj;
		if (location == null) {
			if (other.location != null)
				return false;
		} else if (!location.equals(other.location))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (score != other.score)
			return false;
		return true;
	}

}
