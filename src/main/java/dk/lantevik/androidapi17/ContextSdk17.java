/*
 * Builds a context for the given configuration from api level 17; below that the passed context
 * comes back unchanged, so callers cannot rely on the configuration being applied.
 */
package dk.lantevik.androidapi17;

import android.content.Context;
import android.content.res.Configuration;

import app.gameplay.SdkVersion;

public class ContextSdk17 {
	public static Context createConfigurationContext(Context context, Configuration configuration) {
		if (SdkVersion.apiLevel >= 17) {
			return InnerContext17.createConfigurationContext(context, configuration);
		}

		return context;
	}

	static final class InnerContext17 {
		static Context createConfigurationContext(Context context, Configuration configuration) {
			return context.createConfigurationContext(configuration);
		}
	}
}
