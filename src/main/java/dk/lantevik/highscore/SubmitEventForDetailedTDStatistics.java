/*
 * Decides whether this install is selected for detailed statistics reporting. The chance comes
 * from a frequency in OnlineProperties. The choice, and the frequency it was made under, are
 * stored in a KeyValueStore, so the choice holds across calls.
 */
package dk.lantevik.highscore;

import app.gameplay.Assertions;
import app.gameplay.CrashHandler;
import app.gameplay.KeyValueStore;
import app.gameplay.OnlineProperties;
import app.gameplay.PreferenceStores;

import dk.lantevik.util.XorShiftRandom;

public final class SubmitEventForDetailedTDStatistics
{
	public final OnlineProperties properties;
	private final KeyValueStore preferences;

	public SubmitEventForDetailedTDStatistics(OnlineProperties properties, KeyValueStore preferences)
	{
		this.properties = properties;
		this.preferences = preferences;
	}
	
	public SubmitEventForDetailedTDStatistics()
	{
		this.properties = OnlineProperties.instance;
		this.preferences = PreferenceStores.getDefaultStore();
	}
	
	public final boolean updateReportingSelection()
	{
		// A default frequency of 1 selects every install; a stored previous frequency of -1 means
		// no selection has been made yet.
		int frequency = this.properties.getIntPropertyWithDefault("prop.detailedreportingfrequency", 1);
		int previousFrequency = this.preferences.getInt("PREF_KEY_REPORTING_SELECTION_FREQUENCY", -1);
		try
		{
			Assertions.assertTrue(frequency > 0);

			if (frequency > 0)
			{
				// A fresh draw happens when no positive frequency is stored; with frequency 10,
				// nextInt(10) == 0 holds for one value in ten, a 10% chance.
				if (previousFrequency <= 0)
				{
					// 1 out of frequency times, set selected
					boolean selected = XorShiftRandom.random.nextInt(frequency) == 0;
					this.preferences.putBoolean("PREF_KEY_IS_SELECTED", selected);
					this.preferences.putInt("PREF_KEY_REPORTING_SELECTION_FREQUENCY", frequency);
				}
				else if (previousFrequency != frequency)
				{
					// If the reporting frequency has decreased since our last
					// request, lower the probability of selecting us
					// accordingly.
					boolean stillSelected = this.preferences.isFlagSet("PREF_KEY_IS_SELECTED");
					// With previous 10 and new 20, nextInt(20) < 10 keeps 10 of 20 values, so an
					// install first chosen at 1 in 10 ends up chosen at 1 in 20 overall. When the
					// install is not selected or the frequency fell, nothing is redrawn and the
					// old frequency stays stored.
					if (stillSelected && frequency > previousFrequency)
					{
						// previousFrequency out of frequency times, we keep
						// being selected.
						stillSelected = XorShiftRandom.random.nextInt(frequency) < previousFrequency;
						this.preferences.putBoolean("PREF_KEY_IS_SELECTED", stillSelected);
						this.preferences.putInt("PREF_KEY_REPORTING_SELECTION_FREQUENCY", frequency);
					}
				}
			}
			else
			{
				Exception e = new IllegalArgumentException("Illegal frequency in onlineProps: " + "prop.detailedreportingfrequency" + "=" + frequency + ". Ignoring change. ");
				CrashHandler.reportException(e);
			}
		}
		catch (Exception e)
		{
			// Failures, including the assertion, are reported, and the stored flag is still
			// returned below.
			CrashHandler.reportException(e);
		}

		boolean isItUs = this.preferences.isFlagSet("PREF_KEY_IS_SELECTED");
		return isItUs;
	}

    public enum CompletionStatus
    {
        Won,
        WonFirstTime,
        Lost,
        Abandoned;
    }
}
