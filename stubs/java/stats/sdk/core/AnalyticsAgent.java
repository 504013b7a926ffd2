// Stand-in for the analytics SDK's AnalyticsAgent under the package stats.sdk.core (not served): records nothing.
package stats.sdk.core;

public class AnalyticsAgent extends analytics.sdk.core.AnalyticsAgent {
}
