// Stand-in for the analytics SDK's AnalyticsAgent under the package com.analytics.sdk (not served): records nothing.
package com.analytics.sdk;

public class AnalyticsAgent extends analytics.sdk.core.AnalyticsAgent {
}
