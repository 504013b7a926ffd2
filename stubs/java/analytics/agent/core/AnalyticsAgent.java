// Stand-in for the analytics SDK's AnalyticsAgent under the package analytics.agent.core (not served): records nothing.
package analytics.agent.core;

public class AnalyticsAgent extends analytics.sdk.core.AnalyticsAgent {
}
